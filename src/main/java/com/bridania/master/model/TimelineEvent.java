/*
 * Maps rows of the TimelineEvents table to TimelineEvent objects. The nested schema registers the
 * id and name columns, gives the create statement and table name, and builds an event from the
 * cursor's current row; getName returns that name.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * An event of the timeline service, from the TimelineEvents table.
 */
public class TimelineEvent extends Model {

    public static final ModelSchema SCHEMA = new TimelineEventSchema();

    /**
     * Private with no setter, so only fromCursor sets it; an event made with the public
     * constructor has id 0.
     */
    private long id;
    public String name;

    public TimelineEvent() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TIMELINE_EVENT;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class TimelineEventSchema extends ModelSchema {

        private TimelineEventSchema() {
            addColumn("id", new IntegerColumn("id"));
            addColumn("name", new TextColumn("name"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS TimelineEvents(id INTEGER PRIMARY KEY,name TEXT)";
        }

        @Override
        public String getIdColumnName() {
            // Must name the same primary key column as the create statement.
            return "id";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("TimelineEvents");
        }

        @Override
        public String getTableName() {
            return "TimelineEvents";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TIMELINE_EVENT;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            TimelineEvent timelineEvent = new TimelineEvent();
            // Reads the current row only, without moving the cursor.
            timelineEvent.id = getLong(cursor, "id");
            timelineEvent.name = getString(cursor, "name");
            return timelineEvent;
        }
    }
}
