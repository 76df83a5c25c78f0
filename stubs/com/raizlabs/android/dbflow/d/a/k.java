/* Stand-in for DBFlow's Method (obfuscated d.a.k): the SQL function COUNT as a selected column. */
package com.raizlabs.android.dbflow.d.a;

import com.raizlabs.android.dbflow.d.a.a.b_2;

public class k implements b_2 {

    private final b_2[] properties;

    private k(b_2[] properties) {
        this.properties = properties;
    }

    /** COUNT of the given columns, or COUNT(*) when none are given. */
    public static k a(b_2... properties) {
        return new k(properties);
    }

    @Override
    public String getQuery() {
        if (properties.length == 0) {
            return "COUNT(*)";
        }
        StringBuilder query = new StringBuilder("COUNT(");
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            query.append(properties[i].getQuery());
        }
        return query.append(')').toString();
    }
}
