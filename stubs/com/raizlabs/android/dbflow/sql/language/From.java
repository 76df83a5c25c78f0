/* Stand-in for DBFlow's From: the table part of a SELECT. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class From<T> {

    final String columns;
    final ModelAdapter adapter;

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.adapter = ModelAdapter.forModel(table);
    }

    /** WHERE all the conditions hold. */
    public Where<T> where(SQLCondition... conditions) {
        return new Where<T>(this, conditions);
    }
}
