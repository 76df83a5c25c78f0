/*
 * Records which events are featured and in what order, with one FeaturedEvents row per entry. The
 * nested schema describes the table and builds objects from cursor rows. getFeaturedEvents uses
 * that same SCHEMA to read the whole table from the app database, ordered by SortOrder.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An event picked to be featured, with its place in the featured list, from the FeaturedEvents
 * table.
 */
public class FeaturedEvent extends Model {

    public static final ModelSchema SCHEMA = new FeaturedEventSchema();

    private long featuredEventId;
    public long eventId;
    /**
     * Position in the featured list; lower values come first in getFeaturedEvents because the
     * query sorts ascending.
     */
    public long sortOrder;

    public FeaturedEvent() {
    }

    @Override
    public long getId() {
        return featuredEventId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.FEATURED_EVENT;
    }

    /** Every featured event of the app database, in sort order. */
    public static List<FeaturedEvent> getFeaturedEvents() {
        // An empty table returns this empty list, never null.
        List<FeaturedEvent> featuredEvents = new ArrayList<FeaturedEvent>();
        // Rows with equal SortOrder come back in an order SQL does not fix, so ties can appear in
        // any order.
        Cursor cursor = DatabaseProvider.getAppDatabase().select("SELECT * FROM FeaturedEvents ORDER BY SortOrder");
        // The finally block closes the cursor even when fromCursor throws, so a failed read does
        // not leave it open.
        try {
            while (cursor.moveToNext()) {
                // The cast holds because this schema's fromCursor always returns a FeaturedEvent.
                featuredEvents.add((FeaturedEvent) SCHEMA.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return featuredEvents;
    }

    private static final class FeaturedEventSchema extends ModelSchema {

        private FeaturedEventSchema() {
            addColumn("FeaturedEventId", new IntegerColumn("FeaturedEventId"));
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("SortOrder", new IntegerColumn("SortOrder"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS FeaturedEvents(FeaturedEventId INTEGER PRIMARY KEY,EventId INTEGER,SortOrder INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "FeaturedEventId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("FeaturedEvents");
        }

        @Override
        public String getTableName() {
            return "FeaturedEvents";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.FEATURED_EVENT;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            FeaturedEvent featuredEvent = new FeaturedEvent();
            featuredEvent.featuredEventId = getLong(cursor, "FeaturedEventId");
            featuredEvent.eventId = getLong(cursor, "EventId");
            featuredEvent.sortOrder = getLong(cursor, "SortOrder");
            return featuredEvent;
        }
    }
}
