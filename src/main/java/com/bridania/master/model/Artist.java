/*
 * Maps rows of the Artists table to Artist objects and back to their column definitions. Queries
 * runs SQL against the app database and turns each cursor row into an Artist through
 * SCHEMA.fromCursor. ArtistSchema both registers the columns and reads them by name, so the same
 * column names appear in the constructor, the create statement and fromCursor. isScheduled reaches
 * across tables: it asks EventQuery for the artist's event ids, then checks a ScheduleEntry for
 * each. Artists are built by fromCursor, which is the only code shown that sets the private
 * artistId.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.discover.DiscoverItem;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;
import com.bridania.master.userdata.ScheduleEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A row of the Artists table. The package carries artists under "Artists", one key per column.
 */
public class Artist extends Model implements DiscoverItem {

    /** Queries that return whole artists. */
    public static final Queries queries = new Queries();

    /**
     * Holds the query methods; its private constructor means the static queries field is the only
     * instance.
     */
    public static final class Queries {

        private Queries() {
        }

        /**
         * The artists matching the SQL condition, in the SQL order, at most limit of them; a null
         * condition, order or limit leaves that part out.
         */
        public List<Artist> query(String where, String orderBy, String limit) {
            // A fresh list per call; when no row matches, an empty list is returned, not null.
            List<Artist> artists = new ArrayList<Artist>();
            Cursor cursor = DatabaseProvider.getAppDatabase().query("Artists", null, where, null, orderBy, limit);
            // The finally block closes the cursor even if fromCursor throws partway; the exception
            // then propagates and the rows read so far are dropped.
            try {
                while (cursor.moveToNext()) {
                    // The cast holds because ArtistSchema.fromCursor always builds an Artist;
                    // fromCursor reads the current row without moving the cursor, so moveToNext
                    // alone drives the loop.
                    artists.add((Artist) SCHEMA.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return artists;
        }

        /** The artists with the most likes, at most limit of them, most liked first if descending. */
        public List<Artist> getMostLiked(String limit, boolean descending) {
            // ArtistName is the second sort key in both directions, so ties keep name order: two
            // artists with 10 likes each sort A before B whether descending is true or false.
            return query(null, descending ? "Likes DESC, ArtistName" : "Likes ASC, ArtistName", limit);
        }
    }

    @Override
    public String getDisplayName() {
        // DiscoverItem label: the artist's name column.
        return name;
    }

    @Override
    public String getImageUrl() {
        // DiscoverItem picture: the BigImage column, not one of the other image columns.
        return bigImage;
    }


    /** The event type the artist is listed under in a lineup sorted by type; not stored. */
    public EventType eventType;

    /**
     * Returns the likes count as read when this object was built; it is not re-read from the
     * database.
     */
    public long getLikeCount() {
        return likes;
    }

    /** Whether the user has put any of the artist's events on their schedule. */
    public boolean isScheduled() {
        // One query per call for the artist's event ids, then one ScheduleEntry per id until the
        // first scheduled one; an artist with no events gives false.
        for (long eventId : EventQuery.getEventIdsForArtist(DatabaseProvider.getAppDatabase(), artistId)) {
            if (new ScheduleEntry(eventId).isScheduled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Declared after queries, which is fine: the Queries constructor does not touch SCHEMA, and
     * query() only reads it once class initialization has finished.
     */
    public static final ModelSchema SCHEMA = new ArtistSchema();

    /**
     * No setter: a new Artist() keeps 0 here, and fromCursor, nested in this class, is the only
     * code shown that assigns it.
     */
    private long artistId;
    public String name;
    public String title;
    public String company;
    public long likes;
    public boolean isLiked;
    public boolean isDirty;
    public long likedTime;
    public boolean isFeatured;
    public long featuredSortOrder;
    public String bio;
    public String shoutOut;
    public String twitter;
    public String soundCloud;
    public String spotifyTrackUri;
    public String instagramUrl;
    public boolean isRemoved;
    public String video;
    public String website;
    public String originalImage;
    public String masterImage;
    public String listViewImage;
    public String smallImage;
    public String bigImage;
    public long timelineArtistId;
    public long timelineLineupId;
    public boolean isLineup;
    public boolean isMultiArtist;
    public String facebook;

    /**
     * Leaves every field at its default; fromCursor fills them all from a row.
     */
    public Artist() {
    }

    @Override
    public long getId() {
        return artistId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.ARTIST;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Each column is registered under its own name; adding a column needs an addColumn line, a
     * field, a fromCursor line and a matching entry in the create statement.
     */
    private static final class ArtistSchema extends ModelSchema {

        private ArtistSchema() {
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("ArtistName", new TextColumn("ArtistName"));
            addColumn("ArtistTitle", new TextColumn("ArtistTitle"));
            addColumn("ArtistCompany", new TextColumn("ArtistCompany"));
            addColumn("Likes", new IntegerColumn("Likes"));
            addColumn("IsLiked", new BooleanColumn("IsLiked"));
            addColumn("IsDirty", new BooleanColumn("IsDirty"));
            addColumn("LikedTime", new IntegerColumn("LikedTime"));
            addColumn("IsFeatured", new BooleanColumn("IsFeatured"));
            addColumn("FeaturedSortOrder", new IntegerColumn("FeaturedSortOrder"));
            addColumn("ArtistBio", new TextColumn("ArtistBio"));
            addColumn("ShoutOut", new TextColumn("ShoutOut"));
            addColumn("Twitter", new TextColumn("Twitter"));
            addColumn("SoundCloud", new TextColumn("SoundCloud"));
            addColumn("SpotifyTrackUri", new TextColumn("SpotifyTrackUri"));
            addColumn("InstagramUrl", new TextColumn("InstagramUrl"));
            addColumn("IsRemoved", new BooleanColumn("IsRemoved"));
            addColumn("Video", new TextColumn("Video"));
            addColumn("Website", new TextColumn("Website"));
            addColumn("OriginalImage", new TextColumn("OriginalImage"));
            addColumn("MasterImage", new TextColumn("MasterImage"));
            addColumn("ListViewImage", new TextColumn("ListViewImage"));
            addColumn("SmallImage", new TextColumn("SmallImage"));
            addColumn("BigImage", new TextColumn("BigImage"));
            addColumn("TimelineArtistId", new IntegerColumn("TimelineArtistId"));
            addColumn("TimelineLineupId", new IntegerColumn("TimelineLineupId"));
            addColumn("IsLineup", new BooleanColumn("IsLineup"));
            addColumn("IsMultiArtist", new BooleanColumn("IsMultiArtist"));
            addColumn("Facebook", new TextColumn("Facebook"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS Artists(ArtistId INTEGER PRIMARY KEY,ArtistName TEXT,ArtistTitle TEXT,ArtistCompany TEXT,Likes INTEGER,IsLiked INTEGER,IsDirty INTEGER,LikedTime INTEGER,IsFeatured BOOLEAN,FeaturedSortOrder INTEGER,ArtistBio TEXT,ShoutOut TEXT,Twitter TEXT,SoundCloud TEXT,SpotifyTrackUri TEXT,InstagramUrl TEXT,IsRemoved INTEGER,Video TEXT,Website TEXT,OriginalImage TEXT,MasterImage TEXT,ListViewImage TEXT,SmallImage TEXT,BigImage TEXT,TimelineArtistId INTEGER,TimelineLineupId INTEGER,IsLineup INTEGER,IsMultiArtist INTEGER,Facebook TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "ArtistId";
        }

        @Override
        public Collection<String> getTableNames() {
            // A single table, the same one getTableName returns.
            return Arrays.asList("Artists");
        }

        @Override
        public String getTableName() {
            return "Artists";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.ARTIST;
        }

        /**
         * Reads by column name, so it works with any column order, such as the SELECT * rows
         * Queries produces; the caller must already have the cursor on a row.
         */
        @Override
        public Model fromCursor(Cursor cursor) {
            Artist artist = new Artist();
            artist.artistId = getLong(cursor, "ArtistId");
            artist.name = getString(cursor, "ArtistName");
            artist.title = getString(cursor, "ArtistTitle");
            artist.company = getString(cursor, "ArtistCompany");
            artist.likes = getLong(cursor, "Likes");
            artist.isLiked = getBoolean(cursor, "IsLiked");
            artist.isDirty = getBoolean(cursor, "IsDirty");
            artist.likedTime = getLong(cursor, "LikedTime");
            artist.isFeatured = getBoolean(cursor, "IsFeatured");
            artist.featuredSortOrder = getLong(cursor, "FeaturedSortOrder");
            artist.bio = getString(cursor, "ArtistBio");
            artist.shoutOut = getString(cursor, "ShoutOut");
            artist.twitter = getString(cursor, "Twitter");
            artist.soundCloud = getString(cursor, "SoundCloud");
            artist.spotifyTrackUri = getString(cursor, "SpotifyTrackUri");
            artist.instagramUrl = getString(cursor, "InstagramUrl");
            artist.isRemoved = getBoolean(cursor, "IsRemoved");
            artist.video = getString(cursor, "Video");
            artist.website = getString(cursor, "Website");
            artist.originalImage = getString(cursor, "OriginalImage");
            artist.masterImage = getString(cursor, "MasterImage");
            artist.listViewImage = getString(cursor, "ListViewImage");
            artist.smallImage = getString(cursor, "SmallImage");
            artist.bigImage = getString(cursor, "BigImage");
            artist.timelineArtistId = getLong(cursor, "TimelineArtistId");
            artist.timelineLineupId = getLong(cursor, "TimelineLineupId");
            artist.isLineup = getBoolean(cursor, "IsLineup");
            artist.isMultiArtist = getBoolean(cursor, "IsMultiArtist");
            artist.facebook = getString(cursor, "Facebook");
            return artist;
        }
    }
}
