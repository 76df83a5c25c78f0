package com.bridania.master.userdata;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;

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

    /** Ids of the artists whose like has not been sent yet. */
    public static List<Long> getIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT ArtistId FROM ArtistLikes WHERE IsDirty=1", null));
    }
}
