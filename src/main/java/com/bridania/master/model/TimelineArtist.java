/*
 * Maps rows of the TimelineArtists table to TimelineArtist objects. The nested schema registers
 * the id and name columns, gives the create statement and table name, and builds an artist from
 * the cursor's current row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * An artist of the timeline service, from the TimelineArtists table.
 */
public class TimelineArtist extends Model {

    public static final ModelSchema SCHEMA = new TimelineArtistSchema();

    /**
     * Private with no setter, so only fromCursor sets it; an artist made with the public
     * constructor has id 0.
     */
    private long id;
    public String name;

    public TimelineArtist() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TIMELINE_ARTIST;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class TimelineArtistSchema extends ModelSchema {

        private TimelineArtistSchema() {
            addColumn("id", new IntegerColumn("id"));
            addColumn("name", new TextColumn("name"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS TimelineArtists(id INTEGER PRIMARY KEY,name TEXT)";
        }

        @Override
        public String getIdColumnName() {
            // Must stay the same as the primary key column in the create statement.
            return "id";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("TimelineArtists");
        }

        @Override
        public String getTableName() {
            return "TimelineArtists";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TIMELINE_ARTIST;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            TimelineArtist timelineArtist = new TimelineArtist();
            // Reads the current row only, using the same lower-case names the constructor
            // registers.
            timelineArtist.id = getLong(cursor, "id");
            timelineArtist.name = getString(cursor, "name");
            return timelineArtist;
        }
    }
}
