/* Stand-in for DBFlow's NameAlias: a column's name as written in SQL. */
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /** The quoted name, e.g. `id`. */
    public String getQuery() {
        return "`" + name + "`";
    }
}
