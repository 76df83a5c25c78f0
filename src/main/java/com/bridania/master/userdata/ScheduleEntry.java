package com.bridania.master.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.ModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the user has put an event on their schedule, from the ScheduledEvents table of the user
 * database. IsDirty marks a change not yet sent to the server; ScheduledTime is in seconds.
 */
public class ScheduleEntry {

    public final Database database;

    public long eventId;
    public boolean isScheduled;
    public long timestamp;
    public boolean isDirty;

    /** Reads the entry of eventId; an event without a row is not scheduled. */
    public ScheduleEntry(long eventId) {
        this.database = DatabaseProvider.getUserDatabase();
        this.eventId = eventId;

        Cursor cursor = database.rawQuery("SELECT IsScheduled, ScheduledTime, IsDirty FROM ScheduledEvents WHERE EventId=?",
                new String[] { String.valueOf(eventId) });
        try {
            if (cursor.moveToFirst()) {
                isScheduled = cursor.getInt(0) != 0;
                timestamp = cursor.getLong(1);
                isDirty = cursor.getInt(2) != 0;
            }
        } finally {
            cursor.close();
        }
    }

    /** Puts the event on the user's schedule or takes it off, to be sent to the server. */
    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
        timestamp = System.currentTimeMillis() / 1000L;
        isDirty = true;

        ContentValues values = new ContentValues();
        values.put("EventId", eventId);
        values.put("IsScheduled", scheduled ? 1 : 0);
        values.put("ScheduledTime", timestamp);
        values.put("IsDirty", 1);
        ModelManager.insertOrUpdate(database, "ScheduledEvents", "EventId", values);
    }

    /**
     * The events on the user's schedule (from userDatabase) that start in [begin, end) (seconds),
     * read from appDatabase, by start time.
     */
    public static List<Event> getEvents(Database userDatabase, Database appDatabase, long begin, long end) {
        List<Long> scheduled = EventQuery.getScheduledEventIds(userDatabase);
        List<Event> events = new ArrayList<Event>();
        for (Event event : EventQuery.getEvents(appDatabase, begin, end)) {
            if (scheduled.contains(event.getId())) {
                events.add(event);
            }
        }
        return events;
    }

    /** Ids of the events whose entry has not been sent yet. */
    public static List<Long> getIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT EventId FROM ScheduledEvents WHERE IsDirty=1", null));
    }
}
