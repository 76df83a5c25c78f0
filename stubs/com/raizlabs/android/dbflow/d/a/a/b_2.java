/* Stand-in for DBFlow's IProperty (obfuscated d.a.a.b): something that can be selected or grouped by. */
package com.raizlabs.android.dbflow.d.a.a;

public interface b_2 {

    /** The SQL text of this column or expression. */
    String getQuery();
}
