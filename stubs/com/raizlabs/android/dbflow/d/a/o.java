/* Stand-in for DBFlow's Select (obfuscated d.a.o): SELECT of the given columns, or of all when none are given. */
package com.raizlabs.android.dbflow.d.a;

import com.raizlabs.android.dbflow.d.a.a.b_2;

public class o {

    private final b_2[] properties;

    public o(b_2... properties) {
        this.properties = properties;
    }

    /** FROM the table of a model class. */
    public <T> From<T> a(Class<T> table) {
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
