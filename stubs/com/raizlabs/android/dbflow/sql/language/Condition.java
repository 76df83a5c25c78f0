/* Stand-in for DBFlow's Condition: "column = value"; an enum value is stored by its name. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

    private final NameAlias column;
    private Object value;

    private Condition(NameAlias column) {
        this.column = column;
    }

    /** A condition on a column. */
    public static Condition column(NameAlias column) {
        return new Condition(column);
    }

    /** The column equals value. */
    public Condition is(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery());
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append("=?");
            args.add(value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
        }
    }
}
