/*
 * Maps rows of the Events table to Event objects, each tied to an artist, a stage and an event
 * type by id. Queries builds SQL text, runs it with rawQuery and converts every row through
 * SCHEMA.fromCursor, closing the cursor afterwards. EventSchema registers the columns and reads
 * them back by name. getImageUrl fetches the event's artist through ModelManager. isScheduled
 * checks a ScheduleEntry rather than either schedule column stored in the row. getDateString turns
 * the stored start time into a calendar day.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.discover.DiscoverItem;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;
import com.bridania.master.userdata.ScheduleEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A row of the Events table: one performance of an artist on a stage. Start and end times are in
 * seconds. The package carries events under "Events", one key per column.
 */
public class Event extends Model implements DiscoverItem {

    /** Queries that return whole events. */
    public static final Queries queries = new Queries();

    /**
     * The private constructor leaves the static queries field as the only instance.
     */
    public static final class Queries {

        private Queries() {
        }

        /**
         * Runs raw SQL with positional ? arguments; the cursor is closed in finally, so a failing
         * row conversion still releases it and the exception propagates.
         */
        private List<Event> select(String sql, String[] args) {
            List<Event> events = new ArrayList<Event>();
            Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    events.add((Event) SCHEMA.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return events;
        }

        /**
         * The events scheduled most (the Scheduled count), at most limit of them (null: all), most
         * scheduled first if descending.
         */
        public List<Event> getMostScheduled(String limit, boolean descending) {
            // The limit is bound to the ? of LIMIT; null becomes "-1", which SQLite treats as no
            // upper bound, so every row comes back. IFNULL makes a null Scheduled sort as 0, first
            // when ascending and last when descending. StartTime breaks ties, always ascending.
            // Example: limit "5" with descending gives the five highest Scheduled values, earlier
            // events first among equals.
            return select("SELECT * FROM Events ORDER BY IFNULL(Scheduled,0) " + (descending ? "DESC" : "ASC")
                    + ", StartTime LIMIT ?", new String[] { limit != null ? limit : "-1" });
        }

        /** The events of the FeaturedEvents table, in its order. */
        public List<Event> getFeatured() {
            // An inner join: events with no FeaturedEvents row are left out, FeaturedEvents rows
            // with no matching event yield nothing, and an event listed twice in FeaturedEvents
            // comes back twice.
            return select("SELECT Events.* FROM Events JOIN FeaturedEvents ON FeaturedEvents.EventId=Events.EventId"
                    + " ORDER BY FeaturedEvents.SortOrder", null);
        }
    }

    @Override
    public String getDisplayName() {
        // DiscoverItem label: the event title.
        return title;
    }

    /** The big image of the event's artist, or null when the artist can't be loaded. */
    @Override
    public String getImageUrl() {
        // Looks up the artist by artistId. A null model makes the field access throw
        // NullPointerException, and a non-Artist model throws ClassCastException; the catch turns
        // both, and any lookup failure, into null.
        try {
            return ((Artist) ModelManager.getInstance().getModel(ModelType.ARTIST, artistId, true)).bigImage;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the user has put the event on their schedule. */
    public boolean isScheduled() {
        // Builds a new ScheduleEntry on each call; it does not read the scheduled or isScheduled
        // fields of this object.
        return new ScheduleEntry(eventId).isScheduled;
    }


    public static final ModelSchema SCHEMA = new EventSchema();

    /**
     * No setter: only fromCursor, nested in this class, assigns it; a new Event() keeps 0.
     */
    private long eventId;
    public long eventTypeId;
    public long stageId;
    public long artistId;
    public String title;
    /**
     * Seconds; getDateString multiplies by 1000 before building a Date.
     */
    public long startTime;
    public long endTime;
    /**
     * Read from the Scheduled column, which getMostScheduled sorts on; kept separate from
     * isScheduled, which comes from the IsScheduled column.
     */
    public boolean scheduled;
    public boolean isScheduled;
    public boolean isDirty;
    public long scheduledTime;
    public boolean isMultiArtist;
    public String ticketingUrl;
    public String showInfo;
    public String alertMessage;
    public boolean isFeatured;
    public String ticketStatus;
    public boolean isPaidEvent;
    public long numberOfReviews;
    public double averageRating;
    public long doorDate;
    public String venueName;
    public String venueAddress;
    public String venueCity;
    public String venueState;
    public String venueZip;
    public double eventCapacity;
    public double ticketsAvailable;
    public boolean waitlisted;
    public long schedulingServiceEventId;
    public long absoluteStartTime;
    public long absoluteEndTime;
    public String registrationUrl;

    /**
     * Leaves every field at its default; fromCursor fills them from a row.
     */
    public Event() {
    }

    @Override
    public long getId() {
        return eventId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.EVENT;
    }

    @Override
    public String getName() {
        return title;
    }

    public long getStageId() {
        return stageId;
    }

    public long getArtistId() {
        return artistId;
    }

    public long getEventTypeId() {
        return eventTypeId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Where the event takes place: its venue's name. */
    public String getLocationName() {
        return venueName;
    }

    /** The day the event starts, as "yyyy-MM-dd". */
    public String getDateString() {
        // startTime * 1000 converts seconds to milliseconds. The formatter uses the default time
        // zone, so the day depends on the device: startTime 0 gives "1970-01-01" in UTC but
        // "1969-12-31" west of it. Locale.US keeps ASCII digits, and building a formatter per call
        // avoids sharing a mutable SimpleDateFormat.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(startTime * 1000));
    }

    private static final class EventSchema extends ModelSchema {

        /**
         * Each key must match the exact column spelling fromCursor reads, including the lowercase
         * venue columns.
         */
        private EventSchema() {
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("EventTypeId", new IntegerColumn("EventTypeId"));
            addColumn("StageId", new IntegerColumn("StageId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("EventTitle", new TextColumn("EventTitle"));
            addColumn("StartTime", new IntegerColumn("StartTime"));
            addColumn("EndTime", new IntegerColumn("EndTime"));
            addColumn("Scheduled", new BooleanColumn("Scheduled"));
            addColumn("IsScheduled", new BooleanColumn("IsScheduled"));
            addColumn("IsDirty", new BooleanColumn("IsDirty"));
            addColumn("ScheduledTime", new IntegerColumn("ScheduledTime"));
            addColumn("IsMultiArtist", new BooleanColumn("IsMultiArtist"));
            addColumn("TicketingUrl", new TextColumn("TicketingUrl"));
            addColumn("ShowInfo", new TextColumn("ShowInfo"));
            addColumn("AlertMessage", new TextColumn("AlertMessage"));
            addColumn("IsFeatured", new BooleanColumn("IsFeatured"));
            addColumn("TicketStatus", new TextColumn("TicketStatus"));
            addColumn("IsPaidEvent", new BooleanColumn("IsPaidEvent"));
            addColumn("NumberOfReviews", new IntegerColumn("NumberOfReviews"));
            // Real columns are read back with getDouble into double fields.
            addColumn("AverageRating", new RealColumn("AverageRating"));
            addColumn("DoorDate", new IntegerColumn("DoorDate"));
            addColumn("venueName", new TextColumn("venueName"));
            addColumn("venueAddress", new TextColumn("venueAddress"));
            addColumn("venueCity", new TextColumn("venueCity"));
            addColumn("venueState", new TextColumn("venueState"));
            addColumn("venueZip", new TextColumn("venueZip"));
            addColumn("EventCapacity", new RealColumn("EventCapacity"));
            addColumn("TicketsAvailable", new RealColumn("TicketsAvailable"));
            addColumn("Waitlisted", new BooleanColumn("Waitlisted"));
            addColumn("SchedulingServiceEventId", new IntegerColumn("SchedulingServiceEventId"));
            addColumn("AbsoluteStartTime", new IntegerColumn("AbsoluteStartTime"));
            addColumn("AbsoluteEndTime", new IntegerColumn("AbsoluteEndTime"));
            addColumn("RegistrationUrl", new TextColumn("RegistrationUrl"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS Events(EventId INTEGER PRIMARY KEY,EventTypeId \t\t\tINTEGER,StageId \t\t\t\tINTEGER,ArtistId \t\t\tINTEGER,EventTitle \t\t\tTEXT,StartTime \t\t\tINTEGER,EndTime \t\t\t\tINTEGER,Scheduled \t\t\tINTEGER,IsScheduled \t\t\tINTEGER,IsDirty \t\t\t\tINTEGER,ScheduledTime \t\tINTEGER,IsMultiArtist \t\tINTEGER,TicketingUrl\t\t\tSTRING,ShowInfo TEXT,AlertMessage TEXT,IsFeatured INTEGER,TicketStatus TEXT,IsPaidEvent INTEGER,NumberOfReviews INTEGER,AverageRating DOUBLE,DoorDate INTEGER,venueName TEXT,venueAddress TEXT,venueCity TEXT,venueState TEXT,venueZip TEXT,EventCapacity DOUBLE,TicketsAvailable DOUBLE,Waitlisted INTEGER,SchedulingServiceEventId INTEGER,AbsoluteStartTime INTEGER,AbsoluteEndTime INTEGER,RegistrationUrl)";
        }

        @Override
        public String getIdColumnName() {
            // The primary key column of the create statement, which getId exposes as eventId.
            return "EventId";
        }

        @Override
        public Collection<String> getTableNames() {
            // A single table, the same one getTableName returns.
            return Arrays.asList("Events");
        }

        @Override
        public String getTableName() {
            return "Events";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.EVENT;
        }

        /**
         * Reads the current row by column name, so any column order works, such as the SELECT *
         * and Events.* rows used by Queries; the cursor must already be on a row and is not moved.
         */
        @Override
        public Model fromCursor(Cursor cursor) {
            Event event = new Event();
            event.eventId = getLong(cursor, "EventId");
            event.eventTypeId = getLong(cursor, "EventTypeId");
            event.stageId = getLong(cursor, "StageId");
            event.artistId = getLong(cursor, "ArtistId");
            event.title = getString(cursor, "EventTitle");
            event.startTime = getLong(cursor, "StartTime");
            event.endTime = getLong(cursor, "EndTime");
            event.scheduled = getBoolean(cursor, "Scheduled");
            event.isScheduled = getBoolean(cursor, "IsScheduled");
            event.isDirty = getBoolean(cursor, "IsDirty");
            event.scheduledTime = getLong(cursor, "ScheduledTime");
            event.isMultiArtist = getBoolean(cursor, "IsMultiArtist");
            event.ticketingUrl = getString(cursor, "TicketingUrl");
            event.showInfo = getString(cursor, "ShowInfo");
            event.alertMessage = getString(cursor, "AlertMessage");
            event.isFeatured = getBoolean(cursor, "IsFeatured");
            event.ticketStatus = getString(cursor, "TicketStatus");
            event.isPaidEvent = getBoolean(cursor, "IsPaidEvent");
            event.numberOfReviews = getLong(cursor, "NumberOfReviews");
            event.averageRating = getDouble(cursor, "AverageRating");
            event.doorDate = getLong(cursor, "DoorDate");
            event.venueName = getString(cursor, "venueName");
            event.venueAddress = getString(cursor, "venueAddress");
            event.venueCity = getString(cursor, "venueCity");
            event.venueState = getString(cursor, "venueState");
            event.venueZip = getString(cursor, "venueZip");
            event.eventCapacity = getDouble(cursor, "EventCapacity");
            event.ticketsAvailable = getDouble(cursor, "TicketsAvailable");
            event.waitlisted = getBoolean(cursor, "Waitlisted");
            event.schedulingServiceEventId = getLong(cursor, "SchedulingServiceEventId");
            event.absoluteStartTime = getLong(cursor, "AbsoluteStartTime");
            event.absoluteEndTime = getLong(cursor, "AbsoluteEndTime");
            event.registrationUrl = getString(cursor, "RegistrationUrl");
            return event;
        }
    }
}
