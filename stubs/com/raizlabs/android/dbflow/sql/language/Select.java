/* Stand-in for DBFlow's Select: SELECT of the given columns, or of all when none are given. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    /** FROM the table of a model class. */
    public <T> From<T> from(Class<T> table) {
        StringBuilder columns = new StringBuilder();
        if (properties.length == 0) {
            columns.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                columns.append(',');
            }
            columns.append(properties[i].getQuery());
        }
        return new From<T>(columns.toString(), table);
    }
}
