/* Stand-in for DBFlow's From: the table part of a SELECT. */
package com.raizlabs.android.dbflow.d.a;

import com.raizlabs.android.dbflow.e.h;

public class From<T> {

    final String columns;
    final h adapter;

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.adapter = h.forModel(table);
    }

    /** WHERE all the conditions hold. */
    public Where<T> a(SQLCondition... conditions) {
        return new Where<T>(this, conditions);
    }
}
