/*
 * Maps rows of the News table to NewsItem objects and back. The nested schema registers eight
 * columns, gives the create statement and table name, and fills an item from the cursor's current
 * row. toContentValues goes the other way and writes the same eight columns under the same names.
 * A column changed in one place must therefore change in the schema constructor, the create
 * statement, fromCursor and toContentValues alike.
 */
package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A news item, from the News table. Items come from the data package ("News") and from push
 * notifications. Dates are in seconds.
 */
public class NewsItem extends Model {

    public static final ModelSchema SCHEMA = new NewsItemSchema();

    /**
     * Private, so only the six-argument constructor or fromCursor sets it.
     */
    private long newsId;
    public String title;
    public String body;
    public long releaseDate;
    public long createdAt;
    public long festId;
    public String lisnrContentType;
    public String lisnrContentUrl;

    public NewsItem() {
    }

    /**
     * Sets every field except lisnrContentType and lisnrContentUrl, which stay null until
     * assigned.
     */
    public NewsItem(long id, String title, String body, long releaseDate, long createdAt, long festId) {
        this.newsId = id;
        this.title = title;
        this.body = body;
        this.releaseDate = releaseDate;
        this.createdAt = createdAt;
        this.festId = festId;
    }

    @Override
    public long getId() {
        return newsId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.NEWS_ITEM;
    }

    @Override
    public String getName() {
        return title;
    }

    /** Puts this item's columns into values and returns it. */
    public ContentValues toContentValues(ContentValues values) {
        // Every column is put, including the id, and any key already in values is overwritten. The
        // same object is returned so the call can be chained.
        values.put("NewsId", newsId);
        values.put("NewsTitle", title);
        values.put("NewsBody", body);
        values.put("ReleaseDate", releaseDate);
        values.put("CreatedDate", createdAt);
        values.put("FestivalId", festId);
        // Null fields are put as null values, so the columns are written as null rather than left
        // out.
        values.put("LisnrContentType", lisnrContentType);
        values.put("LisnrContentUrl", lisnrContentUrl);
        return values;
    }

    private static final class NewsItemSchema extends ModelSchema {

        private NewsItemSchema() {
            addColumn("NewsId", new IntegerColumn("NewsId"));
            addColumn("NewsTitle", new TextColumn("NewsTitle"));
            addColumn("NewsBody", new TextColumn("NewsBody"));
            addColumn("ReleaseDate", new IntegerColumn("ReleaseDate"));
            addColumn("CreatedDate", new IntegerColumn("CreatedDate"));
            addColumn("FestivalId", new IntegerColumn("FestivalId"));
            addColumn("LisnrContentType", new TextColumn("LisnrContentType"));
            addColumn("LisnrContentUrl", new TextColumn("LisnrContentUrl"));
        }

        @Override
        public String getCreateStatement() {
            // NewsId is INTEGER PRIMARY KEY, so a plain insert of an id already present conflicts
            // with the existing row instead of adding a second one.
            return "CREATE TABLE IF NOT EXISTS News(NewsId INTEGER PRIMARY KEY,NewsTitle TEXT,NewsBody TEXT,ReleaseDate INTEGER,CreatedDate INTEGER,FestivalId INTEGER,LisnrContentType TEXT,LisnrContentUrl TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "NewsId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("News");
        }

        @Override
        public String getTableName() {
            return "News";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.NEWS_ITEM;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            NewsItem item = new NewsItem();
            item.newsId = getLong(cursor, "NewsId");
            item.title = getString(cursor, "NewsTitle");
            item.body = getString(cursor, "NewsBody");
            item.releaseDate = getLong(cursor, "ReleaseDate");
            // The column is CreatedDate but the field is createdAt; toContentValues uses the same
            // pairing.
            item.createdAt = getLong(cursor, "CreatedDate");
            item.festId = getLong(cursor, "FestivalId");
            item.lisnrContentType = getString(cursor, "LisnrContentType");
            item.lisnrContentUrl = getString(cursor, "LisnrContentUrl");
            return item;
        }
    }
}
