/*
 * Maps one row of MapPinItemReviews, a rating and text for a menu item, to a MapPinItemReview
 * object. The nested schema, reached through SCHEMA, describes the four columns and the table and
 * builds a review from the current cursor row. Its mapPinItemId field holds the MapPinItemId of
 * the reviewed item.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A rating of a menu item (MapPinItem), from the MapPinItemReviews table.
 */
public class MapPinItemReview extends Model {

    public static final ModelSchema SCHEMA = new MapPinItemReviewSchema();

    /**
     * Set only by fromCursor from MapPinItemReviewId; a review made with the public constructor
     * has id 0.
     */
    private long reviewId;
    public long mapPinItemId;
    /**
     * Declared REAL and held as a double, so the column type does not cut a value such as 3.5 to
     * an integer.
     */
    public double rating;
    /**
     * Filled from ReviewText; the field name and the column name differ.
     */
    public String text;

    public MapPinItemReview() {
    }

    @Override
    public long getId() {
        return reviewId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_PIN_ITEM_REVIEW;
    }

    private static final class MapPinItemReviewSchema extends ModelSchema {

        private MapPinItemReviewSchema() {
            addColumn("MapPinItemReviewId", new IntegerColumn("MapPinItemReviewId"));
            addColumn("MapPinItemId", new IntegerColumn("MapPinItemId"));
            addColumn("Rating", new RealColumn("Rating"));
            addColumn("ReviewText", new TextColumn("ReviewText"));
        }

        @Override
        public String getCreateStatement() {
            // The table name here, MapPinItemReviews, differs from the MapPinItem table it refers
            // to, and it must match getTableName and getTableNames.
            return "CREATE TABLE IF NOT EXISTS MapPinItemReviews(MapPinItemReviewId INTEGER PRIMARY KEY,MapPinItemId INTEGER,Rating REAL,ReviewText TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinItemReviewId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("MapPinItemReviews");
        }

        @Override
        public String getTableName() {
            return "MapPinItemReviews";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_PIN_ITEM_REVIEW;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MapPinItemReview mapPinItemReview = new MapPinItemReview();
            mapPinItemReview.reviewId = getLong(cursor, "MapPinItemReviewId");
            mapPinItemReview.mapPinItemId = getLong(cursor, "MapPinItemId");
            mapPinItemReview.rating = getDouble(cursor, "Rating");
            mapPinItemReview.text = getString(cursor, "ReviewText");
            return mapPinItemReview;
        }
    }
}
