/* Stand-in for DBFlow's DatabaseDefinition (obfuscated config.b): the SQLite database that model adapters work on. */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

public class b_2 {

    private final SQLiteDatabase database;

    public b_2(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }
}
