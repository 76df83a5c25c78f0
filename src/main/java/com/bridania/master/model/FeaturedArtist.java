/*
 * Maps a row of the FeaturedArtists table to an artist feature: an artist key, intro text, start
 * and end values, two image URLs and up to two similar artists held in numbered flat columns. The
 * nested schema gives the create statement, reads rows back by column name and registers the
 * columns. Some registry keys differ from the stored names, and a JSON array column flattens a
 * list of similar artists into the SimilarId, SimilarName and SimilarImageUrl columns. Instances
 * are made only by that schema, since the constructor is private.
 */
package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public final class FeaturedArtist extends Model {

    public static final ModelSchema SCHEMA = new FeaturedArtistTable();

    private long featuredArtistId;
    private long artistId;
    private String introText;
    private long beginDate;
    private long endDate;
    private String mainImageUrl;
    private String previewImageUrl;

    /**
     * First similar artist; these three fields come from the columns suffixed 1, which the JSON
     * array column writes.
     */
    private long similarId1;
    private String similarName1;
    private String similarImageUrl1;

    /**
     * Second similar artist, from the columns suffixed 2; when the array holds fewer than two
     * entries, the parser puts no values for these columns.
     */
    private long similarId2;
    private String similarName2;
    private String similarImageUrl2;

    private FeaturedArtist() {
    }

    @Override
    public final long getId() {
        return featuredArtistId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FEATURED_ARTIST;
    }

    private static final class FeaturedArtistTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("FeaturedArtists");
        }

        @Override
        public final String getTableName() {
            return "FeaturedArtists";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final FeaturedArtist featuredArtist = new FeaturedArtist();

            featuredArtist.featuredArtistId = getLong(cursor, "FeaturedArtistId");
            featuredArtist.artistId = getLong(cursor, "ArtistId");
            featuredArtist.introText = getString(cursor, "IntroText");
            // The stored columns are Start and End, while the registry keys them as BeginDate and
            // EndDate.
            featuredArtist.beginDate = getLong(cursor, "Start");
            featuredArtist.endDate = getLong(cursor, "End");
            featuredArtist.mainImageUrl = getString(cursor, "MainImageUrl");
            featuredArtist.previewImageUrl = getString(cursor, "PreviewImageUrl");
            featuredArtist.similarId1 = getLong(cursor, "SimilarId1");
            featuredArtist.similarName1 = getString(cursor, "SimilarName1");
            featuredArtist.similarImageUrl1 = getString(cursor, "SimilarImageUrl1");
            featuredArtist.similarId2 = getLong(cursor, "SimilarId2");
            featuredArtist.similarName2 = getString(cursor, "SimilarName2");
            featuredArtist.similarImageUrl2 = getString(cursor, "SimilarImageUrl2");

            return featuredArtist;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FEATURED_ARTIST;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS FeaturedArtists" +
                    "(FeaturedArtistId INTEGER PRIMARY KEY," +
                    "ArtistId INTEGER," +
                    "IntroText TEXT," +
                    "Start INTEGER," +
                    "End INTEGER," +
                    "MainImageUrl TEXT," +
                    "PreviewImageUrl TEXT," +
                    "SimilarId1 INTEGER," +
                    "SimilarName1 INTEGER," +
                    "SimilarImageUrl1 TEXT," +
                    "SimilarId2 INTEGER," +
                    "SimilarName2 INTEGER," +
                    "SimilarImageUrl2 TEXT)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FeaturedArtistId";
        }

        private FeaturedArtistTable() {
            addColumn("FeaturedArtistId", new IntegerColumn("FeaturedArtistId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("IntroText", new TextColumn("IntroText"));
            // Here the key and the stored column name differ: key BeginDate stores into Start,
            // EndDate into End and MenuImageUrl into PreviewImageUrl, and fromCursor reads the
            // stored names.
            addColumn("BeginDate", new IntegerColumn("Start"));
            addColumn("EndDate", new IntegerColumn("End"));
            addColumn("MainImageUrl", new TextColumn("MainImageUrl"));
            addColumn("MenuImageUrl", new TextColumn("PreviewImageUrl"));

            // The first two similar artists go into the numbered SimilarX1 / SimilarX2 columns.
            addColumn("SimilarArtists", new JsonArrayColumn() {
                @Override
                public final void parseJson(final JsonReader reader, final ContentValues values) throws IOException {
                    String key;
                    reader.beginArray();

                    // The i <= 2 bound caps the loop at two objects, and hasNext stops it early;
                    // for example, an array of one object sets only the columns suffixed 1, and an
                    // empty array sets none.
                    for (int i = 1; i <= 2 && reader.hasNext(); i++) {
                        reader.beginObject();

                        while (reader.hasNext()) {
                            key = reader.nextName();

                            // Only these three names are copied; a missing name leaves its column
                            // out of values, and a repeated name overwrites the earlier put for
                            // the same index.
                            if (key.equals("ArtistId")) {
                                values.put("SimilarId" + i, reader.nextLong());
                            } else if (key.equals("ArtistName")) {
                                values.put("SimilarName" + i, reader.nextString());
                            } else if (key.equals("ImageUrl")) {
                                values.put("SimilarImageUrl" + i, reader.nextString());
                            } else {
                                // Unknown fields must be skipped, because JsonReader only yields
                                // the next name once the current value has been consumed.
                                reader.skipValue();
                            }
                        }

                        // Closes the object before moving to the next index; an array of three
                        // objects thus yields the columns suffixed 1 and 2, with the third object
                        // skipped below.
                        reader.endObject();
                    }

                    // Similar artists after the second have no columns and are skipped.
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }

                    // endArray requires every element to be consumed, which is why the loop above
                    // skips the rest.
                    reader.endArray();
                }
            });
        }
    }
}
