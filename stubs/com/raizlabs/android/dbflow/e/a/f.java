/* Stand-in for DBFlow's DatabaseStatement (obfuscated e.a.f): binds values to a compiled SQLite statement. */
package com.raizlabs.android.dbflow.e.a;

import android.database.sqlite.SQLiteStatement;

public class f {

    private final SQLiteStatement statement;

    public f(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    public void a(int index) {
        statement.bindNull(index);
    }
}
