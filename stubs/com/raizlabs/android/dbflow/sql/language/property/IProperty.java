/* Stand-in for DBFlow's IProperty: something that can be selected or grouped by. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The SQL text of this column or expression. */
    String getQuery();
}
