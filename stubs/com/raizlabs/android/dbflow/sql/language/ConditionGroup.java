/* Stand-in for DBFlow's ConditionGroup: conditions joined with AND. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<SQLCondition>();

    /** An empty group. */
    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    /** Adds a condition with AND. */
    public ConditionGroup and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // An empty group writes 1=1, which matches every row, whereas DBFlow's empty group writes
        // nothing.
        if (conditions.isEmpty()) {
            query.append("1=1");
            return;
        }
        query.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
