/* Stand-in for DBFlow's Where: runs the built SELECT on SQLite and reads the rows through the model adapter. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final SQLCondition[] conditions;
    private final List<IProperty> groupBy = new ArrayList<IProperty>();

    Where(From<T> from, SQLCondition[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    /** GROUP BY the given columns. */
    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property);
        }
        return this;
    }

    /** The matching rows as models. */
    @SuppressWarnings("unchecked")
    public List<T> queryList() {
        List<String> args = new ArrayList<String>();
        String query = query(args);
        List<T> models = new ArrayList<T>();
        Cursor cursor = from.adapter.getWritableDatabase().rawQuery(query, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                Model model = from.adapter.newInstance();
                from.adapter.loadFromCursor(cursor, model);
                models.add((T) model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first column of the first row, as for a SELECT COUNT(*), run on the given database. */
    public long count(DatabaseWrapper databaseWrapper) {
        List<String> args = new ArrayList<String>();
        String query = query(args);
        SQLiteDatabase database = databaseWrapper.getDatabase();
        // When the query gives no row, DatabaseUtils.longForQuery throws SQLiteDoneException here,
        // whereas DBFlow catches it and returns 0.
        return DatabaseUtils.longForQuery(database, query, args.toArray(new String[0]));
    }

    private String query(List<String> args) {
        StringBuilder query = new StringBuilder("SELECT ").append(from.columns)
                .append(" FROM ").append(from.adapter.getTableName());
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query, args);
        }
        for (int i = 0; i < groupBy.size(); i++) {
            query.append(i == 0 ? " GROUP BY " : ",").append(groupBy.get(i).getQuery());
        }
        return query.toString();
    }
}
