/*
 * Maps rows of the Performances table to Performance objects; each row pairs an event id with an
 * artist id. The nested schema registers the three integer columns, gives the create statement and
 * table name, and builds a performance from the cursor's current row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A performance of an artist at an event, from the Performances table.
 */
public class Performance extends Model {

    public static final ModelSchema SCHEMA = new PerformanceSchema();

    /**
     * Private and set only by fromCursor, so it is 0 on an object made with the public
     * constructor.
     */
    private long performanceId;
    public long eventId;
    public long artistId;

    public Performance() {
    }

    @Override
    public long getId() {
        return performanceId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.PERFORMANCE;
    }

    private static final class PerformanceSchema extends ModelSchema {

        private PerformanceSchema() {
            addColumn("PerformanceId", new IntegerColumn("PerformanceId"));
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
        }

        @Override
        public String getCreateStatement() {
            // No foreign keys are declared, so the table accepts event and artist ids that have no
            // matching row elsewhere.
            return "CREATE TABLE IF NOT EXISTS Performances(PerformanceId INTEGER PRIMARY KEY,EventId INTEGER,ArtistId INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "PerformanceId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Performances");
        }

        @Override
        public String getTableName() {
            return "Performances";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.PERFORMANCE;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Performance performance = new Performance();
            // Reads the current row only; moving the cursor is left to the caller.
            performance.performanceId = getLong(cursor, "PerformanceId");
            performance.eventId = getLong(cursor, "EventId");
            performance.artistId = getLong(cursor, "ArtistId");
            return performance;
        }
    }
}
