/*
 * Stand-in for DBFlow's ModelAdapter: maps one model class to its table. Creating an
 * adapter creates its table in the definition's database and registers the adapter for its model
 * class, so queries over that class find it, and inserts models into that table.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelAdapter {

    private static final Map<Class<?>, ModelAdapter> ADAPTERS = new HashMap<Class<?>, ModelAdapter>();

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
        databaseDefinition.getWritableDatabase().execSQL(getCreationQuery());
        synchronized (ADAPTERS) {
            ADAPTERS.put(getModelClass(), this);
        }
    }

    /**
     * The adapter registered for a model class; throws when none was created.
     */
    public static ModelAdapter forModel(Class<?> modelClass) {
        synchronized (ADAPTERS) {
            ModelAdapter adapter = ADAPTERS.get(modelClass);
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
    public void insert(Model model) {
        SQLiteStatement statement = getWritableDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(new DatabaseStatement(statement), model);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    /** The model class. */
    public abstract Class<?> getModelClass();

    /** The quoted table name. */
    public abstract String getTableName();

    /** The insert statement, with one parameter per bound column. */
    public abstract String getInsertStatementQuery();

    /** The table's creation statement. */
    public abstract String getCreationQuery();

    /** Binds a model to the insert statement. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, Model model);

    public abstract void bindToContentValues(ContentValues contentValues, Model model);

    /** Fills a model from the cursor's current row. */
    public abstract void loadFromCursor(Cursor cursor, Model model);

    /** Stores the id the database assigned. */
    public abstract void updateAutoIncrement(Model model, Number id);

    /** The condition that picks this model's row. */
    public abstract ConditionGroup getPrimaryConditionClause(Model model);

    public abstract boolean exists(Model model, DatabaseWrapper databaseWrapper);

    /** A new, empty model. */
    public abstract Model newInstance();
}
