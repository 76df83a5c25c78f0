package com.bridania.master.saves;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;

/**
 * The user's own review of a vendor or a menu item. It is kept in the user database row of the
 * pin (POISaves) or of the menu item (MapPinSaves), in the spare columns: KeyAdd1 the star rating,
 * KeyAdd2 the title, KeyAdd3 the text and KeyAdd4 the time in seconds.
 */
public final class UserReview {

    public static final String POI_TABLE = "POISaves";
    public static final String ITEM_TABLE = "MapPinSaves";

    public int rating;
    public String title;
    public String text;
    public long time;

    public UserReview(int rating, String title, String text) {
        this.rating = rating;
        this.title = title;
        this.text = text;
        this.time = System.currentTimeMillis() / 1000;
    }

    /** The review kept in the row of id, or null when there is none. */
    public static UserReview find(Database database, String table, long id) {
        Cursor cursor = database.rawQuery("SELECT KeyAdd1, KeyAdd2, KeyAdd3, KeyAdd4 FROM " + table
                + " WHERE MapPinId=? AND KeyAdd1 IS NOT NULL", new String[] { String.valueOf(id) });
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserReview review = new UserReview(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2));
            review.time = cursor.isNull(3) ? 0 : Long.parseLong(cursor.getString(3));
            return review;
        } finally {
            cursor.close();
        }
    }

    /** Keeps this review in the row of id, adding the row if there is none. */
    public void save(Database database, String table, long id) {
        ContentValues values = new ContentValues();
        values.put("KeyAdd1", String.valueOf(rating));
        values.put("KeyAdd2", title);
        values.put("KeyAdd3", text);
        values.put("KeyAdd4", String.valueOf(time));

        String[] args = new String[] { String.valueOf(id) };
        if (database.update(table, values, "MapPinId=?", args) == 0) {
            values.put("MapPinId", id);
            database.insert(table, values);
        }
    }
}
