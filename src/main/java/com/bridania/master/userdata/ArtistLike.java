package com.bridania.master.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.ModelManager;

import java.util.List;

/**
 * The user's like of an artist, from the ArtistLikes table of the user database. IsDirty marks a
 * like not yet sent to the server; LikedTime is in seconds.
 */
public class ArtistLike {

    public final Database database;

    public long artistId;
    public boolean isLiked;
    public long timestamp;
    public boolean isDirty;

    /** Reads the like of artistId; an artist without a row is not liked. */
    public ArtistLike(long artistId) {
        this.database = DatabaseProvider.getUserDatabase();
        this.artistId = artistId;

        Cursor cursor = database.rawQuery("SELECT IsLiked, LikedTime, IsDirty FROM ArtistLikes WHERE ArtistId=?",
                new String[] { String.valueOf(artistId) });
        try {
            if (cursor.moveToFirst()) {
                isLiked = cursor.getInt(0) != 0;
                timestamp = cursor.getLong(1);
                isDirty = cursor.getInt(2) != 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps the user's like or unlike, to be sent to the server, and counts it in the artist's
     * likes (the Likes of the Artists table). Setting the state the like already has changes
     * nothing.
     */
    public void setLiked(boolean liked) {
        if (liked == isLiked) {
            return;
        }
        isLiked = liked;
        timestamp = System.currentTimeMillis() / 1000L;
        isDirty = true;

        ContentValues values = new ContentValues();
        values.put("ArtistId", artistId);
        values.put("IsLiked", liked ? 1 : 0);
        values.put("LikedTime", timestamp);
        values.put("IsDirty", 1);
        ModelManager.insertOrUpdate(database, "ArtistLikes", "ArtistId", values);
        DatabaseProvider.getAppDatabase().getWritableDatabase().execSQL(
                "UPDATE Artists SET Likes=Likes+? WHERE ArtistId=?", new Object[] { liked ? 1 : -1, artistId });
    }

    /** Ids of the artists whose like has not been sent yet. */
    public static List<Long> getIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT ArtistId FROM ArtistLikes WHERE IsDirty=1", null));
    }
}
