package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Id queries over the app database.
 */
public class EventQuery {

    private EventQuery() {
    }

    /** The first column of every row, as longs. Closes the cursor. */
    public static List<Long> getIds(Cursor cursor) {
        List<Long> ids = new ArrayList<Long>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** Every stage, in stage order. */
    public static List<Long> getStageIds(Database database) {
        return getIds(database.rawQuery("SELECT StageId FROM Stages ORDER BY StageOrder", null));
    }

    /** The stages that hold events of the event type parentId (a lineup filter). */
    public static List<Long> getStageIdsByParent(Database database, Long parentId) {
        return getIds(database.rawQuery("SELECT DISTINCT StageId FROM Events WHERE EventTypeId=? ORDER BY StageId",
                new String[] { String.valueOf(parentId) }));
    }

    /** The sub types of the menu items of the map pin systemMapId. */
    public static List<Long> getSubTypeIds(Database database, long systemMapId) {
        return getIds(database.rawQuery("SELECT DISTINCT MapPinItemType.SubTypeId FROM MapPinItemType"
                        + " JOIN MapPinItem ON MapPinItem.MapPinItemId=MapPinItemType.MapPinItemId WHERE MapPinItem.MapPinId=?",
                new String[] { String.valueOf(systemMapId) }));
    }

    public static List<Long> getScheduleDayIds(Database database) {
        return getIds(database.rawQuery("SELECT ScheduleDayId FROM ScheduleDays", null));
    }

    public static List<Long> getAllArtistIds(Database database) {
        return getIds(database.rawQuery("SELECT ArtistId FROM Artists", null));
    }

    /** The events on the stage, by start time. */
    public static List<Long> getEventIdsForStage(Database database, long stageId) {
        return getIds(database.rawQuery("SELECT EventId FROM Events WHERE StageId=? ORDER BY StartTime",
                new String[] { String.valueOf(stageId) }));
    }
}
