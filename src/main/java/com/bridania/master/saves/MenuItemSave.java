package com.bridania.master.saves;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;

import java.util.List;

/**
 * The user's save of a vendor (a POI), from the POISaves table of the user database: whether the
 * vendor is on the user's menu, has been tried, and is changed but not yet sent (dirty).
 */
public class MenuItemSave {

    public final Database database;

    public long mapPinId;
    public boolean isUserMenu;
    public boolean isTried;
    public boolean isDirty;

    /** Reads the save of mapPinId; a vendor without a row is on no menu and not tried. */
    public MenuItemSave(long mapPinId) {
        this.database = DatabaseProvider.getUserDatabase();
        this.mapPinId = mapPinId;

        Cursor cursor = database.rawQuery("SELECT IsUserMenu, IsTried, IsDirty FROM POISaves WHERE MapPinId=?",
                new String[] { String.valueOf(mapPinId) });
        try {
            if (cursor.moveToFirst()) {
                isUserMenu = cursor.getInt(0) != 0;
                isTried = cursor.getInt(1) != 0;
                isDirty = cursor.getInt(2) != 0;
            }
        } finally {
            cursor.close();
        }
    }

    /** Whether the user has written a review of this vendor. */
    public boolean hasReview() {
        return UserReview.find(database, UserReview.POI_TABLE, mapPinId) != null;
    }

    /** The vendors on the user's menu. */
    public static List<Long> getUserMenuIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT DISTINCT MapPinId FROM POISaves WHERE IsUserMenu=1", null));
    }

    /** The vendors that have a row in POISaves. */
    public static List<Long> getSavedIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT DISTINCT MapPinId FROM POISaves", null));
    }
}
