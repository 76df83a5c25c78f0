package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * A user's review of a vendor (a POI), from the VendorReviews table, which VendorReviewFetcher
 * fills from the server. As a ModelRecord the title is the name, the text the handle and the
 * star rating the user id; the time is in seconds.
 */
public class VendorReview implements ModelRecord {

    public static final String TABLE = "VendorReviews";
    public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS VendorReviews(ReviewId INTEGER PRIMARY KEY,MapPinId INTEGER,Title TEXT,ReviewText TEXT,Rating INTEGER,ReviewTime INTEGER)";

    public long reviewId;
    public long mapPinId;
    public String title;
    public String text;
    public int rating;
    public long time;

    @Override
    public long getId() {
        return reviewId;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public int getUserId() {
        return rating;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getHandle() {
        return text;
    }

    public static VendorReview fromCursor(Cursor cursor) {
        VendorReview review = new VendorReview();
        review.reviewId = cursor.getLong(cursor.getColumnIndexOrThrow("ReviewId"));
        review.mapPinId = cursor.getLong(cursor.getColumnIndexOrThrow("MapPinId"));
        review.title = cursor.getString(cursor.getColumnIndexOrThrow("Title"));
        review.text = cursor.getString(cursor.getColumnIndexOrThrow("ReviewText"));
        review.rating = cursor.getInt(cursor.getColumnIndexOrThrow("Rating"));
        review.time = cursor.getLong(cursor.getColumnIndexOrThrow("ReviewTime"));
        return review;
    }

    /**
     * A review as the server sends it: {"ReviewId", "Title", "ReviewText", "Rating", "ReviewTime"}.
     * A missing title or text is kept as the text "null", which the review list skips or hides.
     */
    public static ContentValues valuesFromJson(long mapPinId, JSONObject json) {
        ContentValues values = new ContentValues();
        values.put("ReviewId", json.optLong("ReviewId"));
        values.put("MapPinId", mapPinId);
        values.put("Title", json.optString("Title", "null"));
        values.put("ReviewText", json.optString("ReviewText", "null"));
        values.put("Rating", json.optInt("Rating"));
        values.put("ReviewTime", json.optLong("ReviewTime"));
        return values;
    }
}
