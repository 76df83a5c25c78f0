/*
 * Stand-in for DBFlow's generated column properties (Property/LongProperty): one column of a model's
 * table, for the column classes of the models (e.g. developer/RecordedRuleColumns).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

public class Property implements IProperty {

    private final NameAlias nameAlias;

    public Property(String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    /** The column's name. */
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    /** The column equals value. */
    public Condition is(long value) {
        return Condition.column(nameAlias).is(Long.valueOf(value));
    }

    /** The column equals value. */
    public Condition eq(long value) {
        return Condition.column(nameAlias).is(Long.valueOf(value));
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }
}
