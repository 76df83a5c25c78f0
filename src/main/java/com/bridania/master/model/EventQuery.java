package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Id queries over the app database.
 */
public class EventQuery {

    /** The events starting in [begin, end) (seconds), by start time. */
    public static List<Event> getEvents(Database database, long begin, long end) {
        return getEventRows(database.rawQuery("SELECT * FROM Events WHERE StartTime>=? AND StartTime<? ORDER BY StartTime, EventId",
                new String[] { String.valueOf(begin), String.valueOf(end) }));
    }

    /** The events of the event type (a lineup filter) starting in [begin, end), by start time. */
    public static List<Event> getFilteredEvents(Database database, long begin, long end, long eventTypeId) {
        return getEventRows(database.rawQuery("SELECT * FROM Events WHERE StartTime>=? AND StartTime<? AND EventTypeId=? ORDER BY StartTime, EventId",
                new String[] { String.valueOf(begin), String.valueOf(end), String.valueOf(eventTypeId) }));
    }

    /** The events of the cursor's rows. Closes the cursor. */
    public static List<Event> getEventRows(Cursor cursor) {
        List<Event> events = new ArrayList<Event>();
        try {
            while (cursor.moveToNext()) {
                events.add((Event) Event.SCHEMA.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** Every stage, in stage order. */
    public static List<Long> getAllStageIds(Database database) {
        return getIds(database.rawQuery("SELECT StageId FROM Stages ORDER BY StageOrder, StageId", null));
    }

    /** The stages of a map's stage group: those grouped under the parent (see getStageIdsByParent). */
    public static List<Long> getStageIdsForGroup(Database database, long stageGroupId) {
        return getStageIdsByParent(database, stageGroupId);
    }

    /** Every pin category, in category order. */
    public static List<Long> getCategoryIds(Database database) {
        return getIds(database.rawQuery("SELECT MapPinCategoryId FROM MapPinCategories ORDER BY SortOrder, MapPinCategoryId", null));
    }

    /** The pin types of the pin category, in id order. */
    public static List<Long> getPinTypeIdsForCategory(Database database, long categoryId) {
        return getIds(database.rawQuery("SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinCategoryId=? ORDER BY MapPinTypeId",
                new String[] { String.valueOf(categoryId) }));
    }

    /** The names of the pin types of the pin category, in id order. */
    public static List<String> getPinTypeNamesForCategory(Database database, long categoryId) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT MapPinTypeName FROM MapPinTypes WHERE MapPinCategoryId=? ORDER BY MapPinTypeId",
                new String[] { String.valueOf(categoryId) });
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /** Every pin type, in id order. */
    public static List<Long> getAllPinTypeIds(Database database) {
        return getIds(database.rawQuery("SELECT MapPinTypeId FROM MapPinTypes ORDER BY MapPinTypeId", null));
    }

    /** The pin type's name, or null when there is no such type. */
    public static String getPinTypeName(Database database, long pinTypeId) {
        Cursor cursor = database.rawQuery("SELECT MapPinTypeName FROM MapPinTypes WHERE MapPinTypeId=?",
                new String[] { String.valueOf(pinTypeId) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The id of the pin type with the name, or -1 when there is none. */
    public static long getPinTypeId(Database database, String pinTypeName) {
        List<Long> ids = getIds(database.rawQuery("SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinTypeName=? ORDER BY MapPinTypeId",
                new String[] { pinTypeName }));
        return ids.isEmpty() ? -1 : ids.get(0);
    }

    /** The pins not removed of the pin type, by name. */
    public static List<Long> getPoiIdsForPinType(Database database, long pinTypeId) {
        return getIds(database.rawQuery("SELECT MapPinId FROM POI WHERE MapPinTypeId=? AND IFNULL(IsRemoved,0)=0 ORDER BY MapPinName",
                new String[] { String.valueOf(pinTypeId) }));
    }

    /** The pins not removed of the pin types with the name, by name. */
    public static List<Long> getPoiIdsForPinTypeName(Database database, String pinTypeName) {
        return getIds(database.rawQuery("SELECT POI.MapPinId FROM POI JOIN MapPinTypes ON MapPinTypes.MapPinTypeId=POI.MapPinTypeId"
                        + " WHERE MapPinTypes.MapPinTypeName=? AND IFNULL(POI.IsRemoved,0)=0 ORDER BY POI.MapPinName",
                new String[] { pinTypeName }));
    }

    /** The FAQs not removed, by their category's order, then their own order. */
    public static List<Long> getAllFaqs(Database database) {
        return getIds(database.rawQuery("SELECT Faq.FaqId FROM Faq LEFT JOIN FaqCategory ON FaqCategory.FaqCategoryId=Faq.FaqCategoryId"
                + " WHERE IFNULL(Faq.IsRemoved, 0)=0 ORDER BY FaqCategory.SortOrder, Faq.FaqCategoryId, Faq.SortOrder, Faq.FaqId", null));
    }

    /** The news items, newest release first. */
    public static List<Long> getNewsIds(Database database) {
        return getIds(database.rawQuery("SELECT NewsId FROM News ORDER BY ReleaseDate DESC, NewsId DESC", null));
    }

    /** The news items from push notifications (stored with negative ids), newest first. */
    public static List<Long> getNotificationIds(Database database) {
        return getIds(database.rawQuery("SELECT NewsId FROM News WHERE NewsId<0 ORDER BY ReleaseDate DESC, NewsId", null));
    }

    /** Every event, by start time. */
    public static List<Long> query(Database database) {
        return getIds(database.rawQuery("SELECT EventId FROM Events ORDER BY StartTime, EventId", null));
    }

    /** The events of an event type, by start time. */
    public static List<Long> query(Database database, long eventTypeId) {
        return getIds(database.rawQuery("SELECT EventId FROM Events WHERE EventTypeId=? ORDER BY StartTime, EventId",
                new String[] { String.valueOf(eventTypeId) }));
    }

    /** The events of an event type starting in [begin, end) (seconds), by start time. */
    public static List<Long> query(Database database, long begin, long end, long eventTypeId) {
        return getIds(database.rawQuery("SELECT EventId FROM Events WHERE StartTime>=? AND StartTime<? AND EventTypeId=? ORDER BY StartTime, EventId",
                new String[] { String.valueOf(begin), String.valueOf(end), String.valueOf(eventTypeId) }));
    }

    /** The events starting in [begin, end) (seconds), by start time. */
    public static List<Long> queryBetween(Database database, long begin, long end) {
        return getIds(database.rawQuery("SELECT EventId FROM Events WHERE StartTime>=? AND StartTime<? ORDER BY StartTime, EventId",
                new String[] { String.valueOf(begin), String.valueOf(end) }));
    }

    /** The events of an event type on the stage, by start time. */
    public static List<Long> getEventsForStageWithFilter(Database database, long stageId, long eventTypeId) {
        return getIds(database.rawQuery("SELECT EventId FROM Events WHERE StageId=? AND EventTypeId=? ORDER BY StartTime",
                new String[] { String.valueOf(stageId), String.valueOf(eventTypeId) }));
    }

    /** The event types that have events, in id order. */
    public static List<Long> getEventTypeIds(Database database) {
        return getIds(database.rawQuery("SELECT EventTypeId FROM EventTypes WHERE EventTypeId IN (SELECT EventTypeId FROM Events) ORDER BY EventTypeId", null));
    }

    /** Every event type, in id order. */
    public static List<Long> getAllEventTypeIds(Database database) {
        return getIds(database.rawQuery("SELECT EventTypeId FROM EventTypes ORDER BY EventTypeId", null));
    }

    /** The artists of the lineup: those marked as in it and not removed. */
    public static List<Long> getArtistIds(Database database) {
        return getIds(database.rawQuery("SELECT ArtistId FROM Artists WHERE IsLineup=1 AND IFNULL(IsRemoved,0)=0", null));
    }

    /** The events the artist plays in. */
    public static List<Long> getEventIdsForArtist(Database database, long artistId) {
        return getIds(database.rawQuery("SELECT EventId FROM EventArtists WHERE ArtistId=?",
                new String[] { String.valueOf(artistId) }));
    }

    /** The artists playing in events of the event type. */
    public static List<Long> getArtistIdsForEventType(Database database, long eventTypeId) {
        return getIds(database.rawQuery("SELECT DISTINCT EventArtists.ArtistId FROM EventArtists"
                        + " JOIN Events ON Events.EventId=EventArtists.EventId WHERE Events.EventTypeId=?",
                new String[] { String.valueOf(eventTypeId) }));
    }

    /** The artist of the event, or -1 if there is no such event. */
    public static long getArtistIdForEvent(Database database, long eventId) {
        List<Long> ids = getIds(database.rawQuery("SELECT ArtistId FROM Events WHERE EventId=?",
                new String[] { String.valueOf(eventId) }));
        return ids.isEmpty() ? -1 : ids.get(0);
    }

    /** The stage's name, or null if there is no such stage. */
    public static String getStageName(Database database, long stageId) {
        Cursor cursor = database.rawQuery("SELECT StageName FROM Stages WHERE StageId=?",
                new String[] { String.valueOf(stageId) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The stage's address, or null if it has none. */
    public static StageAddress getStageAddress(Database database, long stageId) {
        Cursor cursor = database.rawQuery("SELECT * FROM Address WHERE StageId=?",
                new String[] { String.valueOf(stageId) });
        try {
            return cursor.moveToFirst() ? (StageAddress) StageAddress.SCHEMA.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The events on the user's schedule, from the user database. */
    public static List<Long> getScheduledEventIds(Database userDatabase) {
        return getIds(userDatabase.rawQuery("SELECT EventId FROM ScheduledEvents WHERE IsScheduled=1", null));
    }

    /** Every sponsor, in sponsor order. */
    public static List<Long> getSponsorIds(Database database) {
        return getIds(database.rawQuery("SELECT SponsorId FROM Sponsors ORDER BY SponsorOrder", null));
    }

    /** The reviews of the vendor poiId that VendorReviewFetcher kept, in id order. */
    public static List<ModelRecord> getVendorReviews(Database database, long poiId) {
        List<ModelRecord> reviews = new ArrayList<ModelRecord>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + VendorReview.TABLE + " WHERE MapPinId=? ORDER BY ReviewId",
                new String[] { String.valueOf(poiId) });
        try {
            while (cursor.moveToNext()) {
                reviews.add(VendorReview.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return reviews;
    }

    /** The menu items (MapPinItem ids) of the map pin poiId, in menu order. */
    public static List<Long> getMenuPinIds(Database database, long poiId) {
        return getIds(database.rawQuery("SELECT MapPinItemId FROM MapPinItem WHERE MapPinId=? AND (IsRemoved IS NULL OR IsRemoved=0)"
                        + " ORDER BY MapPinItemSort, MapPinItemId",
                new String[] { String.valueOf(poiId) }));
    }

    /** The address row of the location id (a stage or a pin), or null when it has none. */
    public static StageAddress getAddress(Database database, long locationId) {
        Cursor cursor = database.rawQuery("SELECT * FROM Address WHERE StageId=? AND (IsRemoved IS NULL OR IsRemoved=0)",
                new String[] { String.valueOf(locationId) });
        try {
            return cursor.moveToFirst() ? (StageAddress) StageAddress.SCHEMA.createFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The pins whose type belongs to the pin category, by name. */
    public static List<Long> getPinIdsForCategory(Database database, long categoryId) {
        return getIds(database.rawQuery("SELECT POI.MapPinId FROM POI JOIN MapPinTypes ON MapPinTypes.MapPinTypeId=POI.MapPinTypeId"
                        + " WHERE MapPinTypes.MapPinCategoryId=? AND (POI.IsRemoved IS NULL OR POI.IsRemoved=0) ORDER BY POI.MapPinName",
                new String[] { String.valueOf(categoryId) }));
    }

    /** The pins the user made a favorite, by name. */
    public static List<Long> getFavoritePinIds(Database database) {
        return getIds(database.rawQuery("SELECT MapPinId FROM POI WHERE IsFavorited=1 AND (IsRemoved IS NULL OR IsRemoved=0) ORDER BY MapPinName", null));
    }

    /** Every sub type that is not removed, in id order. */
    public static List<SubType> getSubTypes(Database database) {
        List<SubType> subTypes = new ArrayList<SubType>();
        Cursor cursor = database.rawQuery("SELECT * FROM SubType WHERE IsRemoved IS NULL OR IsRemoved=0 ORDER BY SubTypeId", null);
        try {
            while (cursor.moveToNext()) {
                subTypes.add((SubType) SubType.SCHEMA.createFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return subTypes;
    }

    /** The sub type names of the menu items of the map pin, joined by ", "; "" when it has none. */
    public static String getSubTypeNames(Database database, long mapPinId) {
        Cursor cursor = database.rawQuery("SELECT DISTINCT SubType.SubTypeName FROM SubType"
                        + " JOIN MapPinItemType ON MapPinItemType.SubTypeId=SubType.SubTypeId"
                        + " JOIN MapPinItem ON MapPinItem.MapPinItemId=MapPinItemType.MapPinItemId"
                        + " WHERE MapPinItem.MapPinId=? ORDER BY SubType.SubTypeId",
                new String[] { String.valueOf(mapPinId) });
        StringBuilder names = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names.toString();
    }

    /** The name of the pin category, or null when there is no such category. */
    public static String getCategoryName(Database database, long categoryId) {
        Cursor cursor = database.rawQuery("SELECT MapPinCategoryName FROM MapPinCategories WHERE MapPinCategoryId=?",
                new String[] { String.valueOf(categoryId) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The pin categories that hold at least one pin, in category order: the retail tabs. */
    public static List<Long> getRetailCategoryIds(Database database) {
        return getIds(database.rawQuery("SELECT MapPinCategories.MapPinCategoryId FROM MapPinCategories"
                + " WHERE EXISTS (SELECT 1 FROM POI JOIN MapPinTypes ON MapPinTypes.MapPinTypeId=POI.MapPinTypeId"
                + " WHERE MapPinTypes.MapPinCategoryId=MapPinCategories.MapPinCategoryId AND (POI.IsRemoved IS NULL OR POI.IsRemoved=0))"
                + " ORDER BY MapPinCategories.SortOrder, MapPinCategories.MapPinCategoryId", null));
    }

    /**
     * The 1-based position of the pin category among the retail tabs (getRetailCategoryIds);
     * 0 when it is not one of them.
     */
    public static int getPositionById(Database database, long categoryId) {
        return getRetailCategoryIds(database).indexOf(categoryId) + 1;
    }

    /** The weather reports of the active app's database, in id order. */
    public static List<Weather> getWeatherList() {
        List<Weather> list = new ArrayList<Weather>();
        Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT * FROM Weather ORDER BY WeatherId", null);
        try {
            while (cursor.moveToNext()) {
                list.add((Weather) Weather.SCHEMA.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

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

    /** The sub types of the menu items of the map pin mapPinId. */
    public static List<Long> getSubTypeIds(Database database, long mapPinId) {
        return getIds(database.rawQuery("SELECT DISTINCT MapPinItemType.SubTypeId FROM MapPinItemType"
                        + " JOIN MapPinItem ON MapPinItem.MapPinItemId=MapPinItemType.MapPinItemId WHERE MapPinItem.MapPinId=?",
                new String[] { String.valueOf(mapPinId) }));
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
