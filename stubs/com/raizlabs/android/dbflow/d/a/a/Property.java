/*
 * Stand-in for DBFlow's generated column properties (Property/LongProperty): one column of a model's
 * table, for the column classes of the models (e.g. developer/RecordedRuleColumns).
 */
package com.raizlabs.android.dbflow.d.a.a;

import com.raizlabs.android.dbflow.d.a.NameAlias;
import com.raizlabs.android.dbflow.d.a.d_2;

public class Property implements b_2 {

    private final NameAlias nameAlias;

    public Property(String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    /** The column's name. */
    public NameAlias b() {
        return nameAlias;
    }

    /** The column equals value. */
    public d_2 a(long value) {
        return d_2.a(nameAlias).a(Long.valueOf(value));
    }

    /** The column equals value. */
    public d_2 b(long value) {
        return d_2.a(nameAlias).a(Long.valueOf(value));
    }

    @Override
    public String getQuery() {
        return nameAlias.a();
    }
}
