/* Stand-in for DBFlow's ConditionGroup (obfuscated d.a.e): conditions joined with AND. */
package com.raizlabs.android.dbflow.d.a;

import java.util.ArrayList;
import java.util.List;

public class e_2 implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<SQLCondition>();

    /** An empty group. */
    public static e_2 h() {
        return new e_2();
    }

    /** Adds a condition with AND. */
    public e_2 a(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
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
