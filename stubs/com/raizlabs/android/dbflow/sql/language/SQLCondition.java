/* Stand-in for DBFlow's SQLCondition: one part of a WHERE clause, written with its values as parameters. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
