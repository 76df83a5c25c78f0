/*
 * Maps a row of the Feeds table to a feed record: a key, name, URL, image URL, app key, two time
 * values, flags for RSS, active and slug feeds, and an XPath query string. The nested schema
 * supplies the create statement, registers one column per field and rebuilds objects from cursor
 * rows, requesting each value by column name. The private constructor keeps that schema as the
 * only source of instances, and only feedName is public.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class Feed extends Model {

    public static final ModelSchema SCHEMA = new FeedTable();

    /**
     * Primary key value, read from AppFeedId and returned by getId.
     */
    private long appFeedId;
    public String feedName;

    private boolean isRssFeed;
    private long lastUpdated;
    private String feedUrl;
    private boolean isActive;
    private long appId;
    private String feedImageUrl;
    private long addDate;
    private boolean isSlugFeed;
    private String xPathQuery;

    private Feed() {
    }

    private static final class FeedTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Feeds");
        }

        @Override
        public final String getTableName() {
            return "Feeds";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final Feed feed = new Feed();

            feed.appFeedId = getLong(cursor, "AppFeedId");
            feed.feedName = getString(cursor, "FeedName");

            // The three flags are read with getBoolean from columns created as INTEGER and
            // registered as BooleanColumn.
            feed.isRssFeed = getBoolean(cursor, "IsRssFeed");
            feed.lastUpdated = getLong(cursor, "LastUpdated");
            feed.feedUrl = getString(cursor, "FeedUrl");
            feed.isActive = getBoolean(cursor, "IsActive");
            feed.appId = getLong(cursor, "AppId");
            feed.feedImageUrl = getString(cursor, "FeedImageUrl");
            feed.addDate = getLong(cursor, "AddDate");
            feed.isSlugFeed = getBoolean(cursor, "IsSlugFeed");
            feed.xPathQuery = getString(cursor, "XPathQuery");
            return feed;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FEED;
        }

        @Override
        public final String getCreateTableSql() {
            // FeedName is last in the table but second in the registry and the reads; every read
            // passes the column name, so this ordering holds together.
            return "CREATE TABLE IF NOT EXISTS Feeds(" +
                    "AppFeedId INTEGER PRIMARY KEY," +
                    "IsRssFeed INTEGER," +
                    "LastUpdated INTEGER," +
                    "FeedUrl TEXT," +
                    "IsActive INTEGER," +
                    "AppId INTEGER," +
                    "FeedImageUrl TEXT," +
                    "AddDate INTEGER," +
                    "IsSlugFeed INTEGER," +
                    "XPathQuery TEXT," +
                    "FeedName TEXT)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "AppFeedId";
        }

        /**
         * Registers the eleven columns of the create statement, each under its own name.
         */
        private FeedTable() {
            addColumn("AppFeedId", new IntegerColumn("AppFeedId"));
            addColumn("FeedName", new TextColumn("FeedName"));

            addColumn("IsRssFeed", new BooleanColumn("IsRssFeed"));
            addColumn("LastUpdated", new IntegerColumn("LastUpdated"));
            addColumn("FeedUrl", new TextColumn("FeedUrl"));
            addColumn("IsActive", new BooleanColumn("IsActive"));
            addColumn("AppId", new IntegerColumn("AppId"));
            addColumn("FeedImageUrl", new TextColumn("FeedImageUrl"));
            addColumn("AddDate", new IntegerColumn("AddDate"));
            addColumn("IsSlugFeed", new BooleanColumn("IsSlugFeed"));
            addColumn("XPathQuery", new TextColumn("XPathQuery"));
        }
    }

    @Override
    public final long getId() {
        return appFeedId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FEED;
    }
}
