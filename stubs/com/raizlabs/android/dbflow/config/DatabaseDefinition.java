/* Stand-in for DBFlow's DatabaseDefinition: the SQLite database that model adapters work on. */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseDefinition {

    private final SQLiteDatabase database;

    public DatabaseDefinition(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }
}
