/* Stand-in for DBFlow's DatabaseWrapper (obfuscated e.a.g): the database a query runs on. */
package com.raizlabs.android.dbflow.e.a;

import android.database.sqlite.SQLiteDatabase;

public class g {

    private final SQLiteDatabase database;

    public g(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
