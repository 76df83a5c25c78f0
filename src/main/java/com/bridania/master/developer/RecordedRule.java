package com.bridania.master.developer;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * A proximity rule that fired, as kept in the RecordedRuleObject table for the developer log.
 * timestamp is in seconds.
 */
public class RecordedRule implements Model {

    /** The proximity frameworks whose rules are recorded. */
    public enum RecordedRuleType {
        BEACON, GEOFENCE
    }

    public long id;
    public long ruleId;
    public String name;
    public RecordedRuleType type;
    public long timestamp;

    public RecordedRule() {
    }
}
