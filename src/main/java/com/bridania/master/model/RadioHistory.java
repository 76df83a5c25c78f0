/*
 * Maps rows of the RadioHistory table, which hold a song name, an artist name, an album name and
 * an integer date, onto model objects. The nested schema, exposed through SCHEMA, supplies the
 * table name, the create statement and the row-to-object conversion; unlike the other schemas
 * here, its constructor registers no columns. The constructor is private, so objects come only
 * from fromCursor.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class RadioHistory extends Model {
    public static final ModelSchema SCHEMA = new RadioHistorySchema();

    private long id;

    private String songName;
    private String artistName;
    private String albumName;

    private int date;

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final ModelType getModelType() { return ModelType.RADIO_HISTORY; }

    private RadioHistory() {}

    private static final class RadioHistorySchema extends ModelSchema {
        /**
         * The _id name is the id column that Android's cursor adapters expect.
         */
        private static final String ID     = "_id";
        private static final String SONG = "SongName";
        private static final String ARTIST  = "ArtistName";
        private static final String ALBUM  = "AlbumName";
        private static final String DATE = "Date";

        private RadioHistorySchema() {
            super();
        }

        @Override
        public final String getIdColumnName() { return ID; }

        @Override
        public final ModelType getModelType() {
            return ModelType.RADIO_HISTORY;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("RadioHistory");
        }

        @Override
        public final String getCreateStatement() {
            // AUTOINCREMENT makes SQLite assign ids that are not reused after a row is deleted,
            // unlike the plain INTEGER PRIMARY KEY used by the other tables in this package.
            return new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(")
                    .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(SONG).append(" TEXT,")
                    .append(ARTIST).append(" TEXT,")
                    .append(ALBUM).append(" TEXT,")
                    .append(DATE).append(" INTEGER")
                    .append(")")
                    .toString();
        }

        @Override
        public final String getTableName() { return "RadioHistory"; }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final RadioHistory history = new RadioHistory();
            history.id = getLong(cursor, ID);
            history.songName = getString(cursor, SONG);
            history.artistName = getString(cursor, ARTIST);
            history.albumName = getString(cursor, ALBUM);

            // The date is read as a 32-bit int, so stored values must fit in int range.
            history.date = getInt(cursor, DATE);
            return history;

        }
    }
}
