/*
 * Maps a row of the EventTypes table, an id and a name, to an EventType object. Its nested schema
 * lists the columns, gives the create statement and table name, and turns a cursor row into an
 * EventType. Callers reach it through SCHEMA.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A kind of event (for example concert or talk), from the EventTypes table. Events link to
 * it through EventTypeId.
 */
public class EventType extends Model {

    public static final ModelSchema SCHEMA = new EventTypeSchema();

    /**
     * Only fromCursor assigns this, so an EventType built with the public constructor has id 0 and
     * a null name until filled.
     */
    private long eventTypeId;
    public String name;

    public EventType() {
    }

    @Override
    public long getId() {
        return eventTypeId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.EVENT_TYPE;
    }

    /**
     * Returns the name field, which fromCursor fills from the EventTypeName column.
     */
    @Override
    public String getName() {
        return name;
    }

    private static final class EventTypeSchema extends ModelSchema {

        private EventTypeSchema() {
            addColumn("EventTypeId", new IntegerColumn("EventTypeId"));
            addColumn("EventTypeName", new TextColumn("EventTypeName"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS EventTypes(EventTypeId INTEGER PRIMARY KEY,EventTypeName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "EventTypeId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("EventTypes");
        }

        @Override
        public String getTableName() {
            return "EventTypes";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.EVENT_TYPE;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            EventType eventType = new EventType();
            eventType.eventTypeId = getLong(cursor, "EventTypeId");
            // The column key is EventTypeName, not the field name, and it must match addColumn and
            // the create statement.
            eventType.name = getString(cursor, "EventTypeName");
            return eventType;
        }
    }
}
