/* Stand-in for DBFlow's NameAlias: a column's name as written in SQL. */
package com.raizlabs.android.dbflow.d.a;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /** The quoted name, e.g. `id`. */
    public String a() {
        return "`" + name + "`";
    }
}
