/*
 * Maps rows of the EventArtists table, which pair an artist's id, name, title and company with an
 * event's id and title, onto model objects. The nested schema, held in the static SCHEMA field,
 * registers seven columns, supplies the create statement and builds instances from cursor rows.
 * The constructor is private, so that schema is the only place that makes instances. Each model
 * object keeps only the row id.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class EventArtist extends Model {
    /**
     * Built once when the class is initialized and shared by every caller that needs this table's
     * columns, name or create statement.
     */
    public static final ModelSchema SCHEMA = new EventArtistSchema();

    private long id;

    @Override
    public final long getId() { return id; }

    @Override
    public final ModelType getModelType() {
        return ModelType.EVENT_ARTIST;
    }

    private EventArtist() {}

    private static final class EventArtistSchema extends ModelSchema {
        private static final String ID      = "EventArtistId";
        private static final String ARTIST_ID     = "ArtistId";
        private static final String ARTIST_NAME   = "ArtistName";
        private static final String ARTIST_TITLE  = "ArtistTitle";
        private static final String ARTIST_COMPANY = "ArtistCompany";
        private static final String EVENT_ID      = "EventId";
        private static final String EVENT_TITLE   = "EventTitle";

        /**
         * Each column is registered with its own SQL name as the key: integer columns for the
         * three ids and text columns for the names and titles.
         */
        private EventArtistSchema() {
            super();
            addColumn(ID, new IntegerColumn(ID));
            addColumn(ARTIST_ID, new IntegerColumn(ARTIST_ID));
            addColumn(ARTIST_NAME, new TextColumn(ARTIST_NAME));
            addColumn(ARTIST_TITLE, new TextColumn(ARTIST_TITLE));
            addColumn(ARTIST_COMPANY, new TextColumn(ARTIST_COMPANY));
            addColumn(EVENT_ID, new IntegerColumn(EVENT_ID));
            addColumn(EVENT_TITLE, new TextColumn(EVENT_TITLE));
        }

        @Override
        public final String getIdColumnName() {
            return ID;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.EVENT_ARTIST;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("EventArtists");
        }

        @Override
        public final String getCreateStatement() {
            // Declares the same seven columns the constructor registers. IF NOT EXISTS lets the
            // statement run on an existing database without failing, and in SQLite an INTEGER
            // PRIMARY KEY column is an alias for the rowid.
            return new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName()).append("(")
                    .append(ID).append(" INTEGER PRIMARY KEY,")
                    .append(ARTIST_ID).append(" INTEGER,")
                    .append(ARTIST_NAME).append(" TEXT,")
                    .append(ARTIST_TITLE).append(" TEXT,")
                    .append(ARTIST_COMPANY).append(" TEXT,")
                    .append(EVENT_ID).append(" INTEGER,")
                    .append(EVENT_TITLE).append(" TEXT")
                    .append(")")
                    .toString();
        }

        @Override
        public final String getTableName() {
            return "EventArtists";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final EventArtist eventArtist = new EventArtist();
            // Only the id column is copied into the object; the artist and event values in the row
            // are not read here.
            eventArtist.id = getLong(cursor, ID);
            return eventArtist;
        }
    }
}
