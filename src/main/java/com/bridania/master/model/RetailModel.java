package com.bridania.master.model;

import com.bridania.master.database.DatabaseProvider;

import java.util.List;

/**
 * The retail section of the app: its items are the pin categories that hold at least one pin,
 * in category order, one retail tab each.
 */
public final class RetailModel {

    public static final Accessor accessor = new Accessor();

    private RetailModel() {
    }

    public static final class Accessor {

        private Accessor() {
        }

        /** The ids of the retail pin categories, read from the active app's database. */
        public List<Long> getItems() {
            return EventQuery.getRetailCategoryIds(DatabaseProvider.getAppDatabase());
        }
    }
}
