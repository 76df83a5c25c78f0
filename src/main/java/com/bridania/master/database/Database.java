package com.bridania.master.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's SQLite databases. A subclass names the file, gives its version and creates
 * and upgrades its tables through execSql. The file is opened on first use.
 */
public abstract class Database {

    private final Context context;
    private final String name;

    private SQLiteOpenHelper helper;

    /**
     * The database being created or upgraded, while onCreate/onUpgrade run. execSql must use it
     * then, because the helper cannot hand out the database while it is still opening it.
     */
    private SQLiteDatabase openingDatabase;

    public Database(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Creates every table of a new database. */
    protected abstract void onCreate();

    /** Brings a database from previousVersion to currentVersion and returns the version reached. */
    protected abstract int onUpgrade(int previousVersion, int currentVersion);

    public abstract int getVersion();

    /**
     * The open database, opened (and created or upgraded) on the first call.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openingDatabase != null) {
            return openingDatabase;
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, name, null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    openingDatabase = db;
                    try {
                        Database.this.onCreate();
                    } finally {
                        openingDatabase = null;
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    openingDatabase = db;
                    try {
                        Database.this.onUpgrade(oldVersion, newVersion);
                    } finally {
                        openingDatabase = null;
                    }
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // The subclasses decide what a higher stored version means.
                    onUpgrade(db, oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Drops every table and creates them again.
     */
    public void resetDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        List<String> tables = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        onCreate();
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getWritableDatabase().rawQuery(sql, args);
    }

    public Cursor select(String sql) {
        return rawQuery(sql, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /** Deletes the rows matching where; null deletes every row. Returns the number deleted. */
    public int delete(String table, String where) {
        return getWritableDatabase().delete(table, where, null);
    }

    /** Returns the new row id, or -1 on failure. */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where) {
        return update(table, values, where, null);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getWritableDatabase().update(table, values, where, whereArgs);
    }
}
