/*
 * Maps rows of the TimelineLineups table to TimelineLineup objects. The nested schema registers
 * the id and name columns, gives the create statement and table name, and builds a lineup from the
 * cursor's current row; getName returns that name.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A lineup of the timeline service, from the TimelineLineups table.
 */
public class TimelineLineup extends Model {

    public static final ModelSchema SCHEMA = new TimelineLineupSchema();

    /**
     * Private with no setter, so only fromCursor sets it; a lineup made with the public
     * constructor has id 0.
     */
    private long id;
    public String name;

    public TimelineLineup() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TIMELINE_LINEUP;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class TimelineLineupSchema extends ModelSchema {

        private TimelineLineupSchema() {
            addColumn("id", new IntegerColumn("id"));
            addColumn("name", new TextColumn("name"));
        }

        @Override
        public String getCreateStatement() {
            // The id and name columns here must match those registered in the constructor and read
            // in fromCursor.
            return "CREATE TABLE IF NOT EXISTS TimelineLineups(id INTEGER PRIMARY KEY,name TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "id";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("TimelineLineups");
        }

        @Override
        public String getTableName() {
            return "TimelineLineups";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TIMELINE_LINEUP;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            TimelineLineup timelineLineup = new TimelineLineup();
            timelineLineup.id = getLong(cursor, "id");
            // Reads the current row only; moving to the next row is left to the caller.
            timelineLineup.name = getString(cursor, "name");
            return timelineLineup;
        }
    }
}
