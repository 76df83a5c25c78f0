/*
 * Holds one DBFlow Property per column of the RecordedRuleObject table. Each name must match the
 * column it stands for, or queries built from it miss.
 */
package com.bridania.master.developer;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RecordedRuleObject table.
 */
public final class RecordedRuleColumns {

    public static final Property id = new Property("id");
    public static final Property ruleId = new Property("ruleId");
    public static final Property name = new Property("name");
    public static final Property type = new Property("type");
    public static final Property timestamp = new Property("timestamp");

    private RecordedRuleColumns() {}
}
