/*
 * Maps one row of the EventRatings table to an EventRating object. The nested schema names the
 * three columns, supplies the create statement and table name, and builds an EventRating from the
 * current cursor row. Callers reach that schema through the public SCHEMA constant.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A rating of an event, from the EventRatings table.
 */
public class EventRating extends Model {

    /**
     * Built once when the class loads; the schema constructor is private, so this is the only
     * EventRatingSchema created here.
     */
    public static final ModelSchema SCHEMA = new EventRatingSchema();

    /**
     * Private with no setter, so only fromCursor assigns it; an EventRating made with the public
     * constructor reports getId() of 0.
     */
    private long eventRatingId;
    public long eventId;
    public double rating;

    public EventRating() {
    }

    @Override
    public long getId() {
        return eventRatingId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.EVENT_RATING;
    }

    private static final class EventRatingSchema extends ModelSchema {

        private EventRatingSchema() {
            // These column names must match the create statement and the names fromCursor reads;
            // renaming one means changing all three places.
            addColumn("EventRatingId", new IntegerColumn("EventRatingId"));
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("Rating", new RealColumn("Rating"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS EventRatings(EventRatingId INTEGER PRIMARY KEY,EventId INTEGER,Rating REAL)";
        }

        @Override
        public String getIdColumnName() {
            return "EventRatingId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("EventRatings");
        }

        @Override
        public String getTableName() {
            return "EventRatings";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.EVENT_RATING;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            EventRating eventRating = new EventRating();
            eventRating.eventRatingId = getLong(cursor, "EventRatingId");
            eventRating.eventId = getLong(cursor, "EventId");
            eventRating.rating = getDouble(cursor, "Rating");
            return eventRating;
        }
    }
}
