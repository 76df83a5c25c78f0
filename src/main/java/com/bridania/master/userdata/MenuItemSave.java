package com.bridania.master.userdata;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.saves.UserReview;

import java.util.List;

/**
 * Whether the user has tried a menu item, from the MapPinSaves table of the user database (its
 * MapPinId column holds the menu item id). IsDirty marks a change not yet sent to the server;
 * TriedTime is in seconds.
 */
public class MenuItemSave {

    public final Database database;

    public long menuItemId;
    public boolean isTried;
    public long timestamp;
    public boolean isDirty;

    /** Reads the save of menuItemId; an item without a row is not tried. */
    public MenuItemSave(long menuItemId) {
        this.database = DatabaseProvider.getUserDatabase();
        this.menuItemId = menuItemId;

        Cursor cursor = database.rawQuery("SELECT IsTried, TriedTime, IsDirty FROM MapPinSaves WHERE MapPinId=?",
                new String[] { String.valueOf(menuItemId) });
        try {
            if (cursor.moveToFirst()) {
                isTried = cursor.getInt(0) != 0;
                timestamp = cursor.getLong(1);
                isDirty = cursor.getInt(2) != 0;
            }
        } finally {
            cursor.close();
        }
    }

    /** Whether the user has written a review of this menu item. */
    public boolean hasReview() {
        return UserReview.find(database, UserReview.ITEM_TABLE, menuItemId) != null;
    }

    /** Ids of the menu items whose save has not been sent yet. */
    public static List<Long> getIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT DISTINCT MapPinId FROM MapPinSaves WHERE IsDirty=1", null));
    }
}
