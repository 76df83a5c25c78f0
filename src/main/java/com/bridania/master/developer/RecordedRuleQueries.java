package com.bridania.master.developer;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *    Used for retrieving rules and performing specific queries.
 */
public final class RecordedRuleQueries {

    /**
     *    Used for getting Records based on a certain criteria or subset.
     */
    public static List<RecordedRule> getRecordsByIds(long[] ruleIds) {

        // Each id gets its own query and the results are merged. The final order comes only from
        // the sort below. An empty array gives an empty list, and a repeated id adds its records
        // again.
        List<RecordedRule> results = new ArrayList<RecordedRule>();

        for(long id: ruleIds) {
            results.addAll(
                    new Select()
                            .from(RecordedRule.class)
                            .where(RecordedRuleColumns.ruleId
                                    .is((int)id))
                            .groupBy(RecordedRuleColumns.id).queryList());
        }

        // sort by id, highest first
        Collections.sort(results, new IdDescendingComparator());
        return results;
    }

    /**
     * Returns the records of the given type. Unlike getRecordsByIds, no sort is applied in
     * memory.
     */
    public static List<RecordedRule> getRecordsByType(RecordedRule.RecordedRuleType type) {

        return new Select()
                        .from(RecordedRule.class)
                        .where(Condition
                                .column(RecordedRuleColumns.type.getNameAlias())
                                .is(type))
                        .groupBy(RecordedRuleColumns.id).queryList();

    }

    /**
     *  Orders records by id, highest first.
     */
    public static final class IdDescendingComparator implements Comparator {

        public IdDescendingComparator() {
        }

        /**
         * A positive result puts o1 after o2. For example, o1 id 3 and o2 id 7 give 7 - 3 = 4, so
         * 7 comes first.
         */
        public final int compare(Object o1, Object o2) {

            //in descending order
            return (int)((RecordedRule)o2).id - (int)((RecordedRule)o1).id;
        }
    }
}
