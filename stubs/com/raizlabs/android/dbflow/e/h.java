/*
 * Stand-in for DBFlow's ModelAdapter (obfuscated e.h): maps one model class to its table. Creating an
 * adapter creates its table in the definition's database and registers the adapter for its model
 * class, so queries over that class find it, and inserts models into that table.
 */
package com.raizlabs.android.dbflow.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.d.a.e_2;
import com.raizlabs.android.dbflow.e.a.f;

import java.util.HashMap;
import java.util.Map;

public abstract class h {

    private static final Map<Class<?>, h> ADAPTERS = new HashMap<Class<?>, h>();

    private final b_2 databaseDefinition;

    public h(b_2 databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
        databaseDefinition.getWritableDatabase().execSQL(d());
        synchronized (ADAPTERS) {
            ADAPTERS.put(a(), this);
        }
    }

    /**
     * The adapter registered for a model class; throws when none was created.
     */
    public static h forModel(Class<?> modelClass) {
        synchronized (ADAPTERS) {
            h adapter = ADAPTERS.get(modelClass);
            if (adapter == null) {
                throw new IllegalArgumentException("No model adapter for " + modelClass.getName());
            }
            return adapter;
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    /** Inserts the model as a new row and stores the id the database assigned. */
    public void insert(g model) {
        SQLiteStatement statement = getWritableDatabase().compileStatement(c());
        try {
            a(new f(statement), model);
            a(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    /** The model class. */
    public abstract Class<?> a();

    /** The quoted table name. */
    public abstract String b();

    /** The insert statement, with one parameter per bound column. */
    public abstract String c();

    /** The table's creation statement. */
    public abstract String d();

    /** Binds a model to the insert statement. */
    public abstract void a(f statement, g model);

    public abstract void a(ContentValues contentValues, g model);

    /** Fills a model from the cursor's current row. */
    public abstract void a(Cursor cursor, g model);

    /** Stores the id the database assigned. */
    public abstract void a(g model, Number id);

    /** The condition that picks this model's row. */
    public abstract e_2 a(g model);

    public abstract boolean a(g model, com.raizlabs.android.dbflow.e.a.g databaseWrapper);

    /** A new, empty model. */
    public abstract g e();
}
