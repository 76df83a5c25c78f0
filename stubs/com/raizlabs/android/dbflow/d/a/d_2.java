/* Stand-in for DBFlow's Condition (obfuscated d.a.d): "column = value"; an enum value is stored by its name. */
package com.raizlabs.android.dbflow.d.a;

import java.util.List;

public class d_2 implements SQLCondition {

    private final NameAlias column;
    private Object value;

    private d_2(NameAlias column) {
        this.column = column;
    }

    /** A condition on a column. */
    public static d_2 a(NameAlias column) {
        return new d_2(column);
    }

    /** The column equals value. */
    public d_2 a(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.a());
        if (value == null) {
            query.append(" IS NULL");
        } else {
            query.append("=?");
            args.add(value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
        }
    }
}
