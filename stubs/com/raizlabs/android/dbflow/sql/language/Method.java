/* Stand-in for DBFlow's Method: the SQL function COUNT as a selected column. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final IProperty[] properties;

    private Method(IProperty[] properties) {
        this.properties = properties;
    }

    /** COUNT of the given columns, or COUNT(*) when none are given. */
    public static Method count(IProperty... properties) {
        return new Method(properties);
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
