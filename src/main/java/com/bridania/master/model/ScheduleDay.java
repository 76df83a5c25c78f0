/*
 * Represents one schedule day: a name, a begin and end time in seconds and a color. Rows come from
 * the ScheduleDays table, and a day can be passed between Android components as a Parcelable. The
 * static query methods get the day ids from EventQuery, load each day through ModelManager and
 * keep the days whose span holds matching rows in the Events table. They then collapse days that
 * fall on the same calendar date and sort the result by begin time. The begin-time column's name
 * depends on a festival-name setting, which both the create statement and the row reader read
 * through getBeginColumnName.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bridania.master.AppResources;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScheduleDay extends Model implements Parcelable {
    public static final String TAG = ScheduleDay.class.getSimpleName();
    public static final ModelSchema SCHEMA = new ScheduleDaySchema();

    /**
     * Rebuilds a day through the private Parcel constructor, which must read fields in the same
     * order that writeToParcel writes them.
     */
    public static final Parcelable.Creator<ScheduleDay> CREATOR
            = new Parcelable.Creator<ScheduleDay>() {
        @Override
        public ScheduleDay createFromParcel(Parcel in) {
            return new ScheduleDay(in);
        }

        @Override
        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };

    private long   id;
    public String name;
    public long   beginTime;
    public long endTime;
    private String color;
    /**
     * isActive travels only through parcels; fromCursor never sets it, so days loaded from the
     * database have it false.
     */
    private boolean isActive;

    public ScheduleDay() {
        // Used when reading from the database
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel exactly: id, name, begin, end, color, then isActive
     * as an int where 1 means true. Changing one side without the other shifts every later field.
     */
    private ScheduleDay(final Parcel in) {
        id = in.readLong();
        name = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        color = in.readString();
        isActive = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(color);
        dest.writeInt(isActive ? 1 : 0);
    }

    /**
     * Returns ScheduleDayBegin only when the configured festival name equals one specific literal,
     * and ScheduleDayStart otherwise. The create statement and fromCursor both call this, so the
     * setting must hold the same value when the table is created and when rows are read. SCHEMA is
     * built during class initialization and its constructor calls this method, so
     * ActiveAppSettings must be ready before ScheduleDay is first touched.
     */
    public static String getBeginColumnName() {
        final String appName = ActiveAppSettings.getInstance()
                .getString(AppResources.StringIds.GP_FESTIVAL_NAME);
        return (appName.equals("BET Experience '13"))
                ? ScheduleDaySchema.BEGIN
                : ScheduleDaySchema.START;
    }

    @Override
    public final long getId() { return id; }

    @Override
    public final ModelType getModelType() { return ModelType.SCHEDULE_DAY; }

    /**
     * Days are equal when their ids match, or when their begin times, read as epoch seconds in the
     * default time zone, fall on the same month and day of month; the year is ignored. For
     * example, in UTC the begin times 86400 and 90000 are both 2 January, so they compare equal
     * even with different ids. Otherwise it defers to Model's equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof ScheduleDay) {
            final ScheduleDay other = (ScheduleDay) o;
            final Date otherDay = new Date(other.beginTime * 1000);
            final Date thisDay = new Date(beginTime * 1000);
            if (id == other.id) {
                return true;
            } else if (thisDay.getMonth() == otherDay.getMonth() &&
                    thisDay.getDate() == otherDay.getDate()) {
                return true;
            }
        }

        return super.equals(o);
    }

    public static List<ScheduleDay> getAll() {
        return queryDays(false, false, false, 0, 0);
    }

    /**
     * Keeps only the days whose span holds at least one event start.
     */
    public static List<ScheduleDay> getDaysWithEvents() {
        final List<ScheduleDay> days = queryDays(true, false, false, 0, 0);
        new StringBuilder("getDaysWithEvents(): retrieved ")
                .append(days.size())
                .append(" days");

        return days;
    }

    /**
     * Keeps only the days that have at least one event starting on the given stage.
     */
    public static List<ScheduleDay> getDaysByStage(final long stageId) {
        return queryDays(false, true, false, stageId, 0);
    }

    /**
     * Keeps only the days that have at least one event of the given type starting within them.
     */
    public static List<ScheduleDay> getDaysByEventType(final long eventTypeId) {
        return queryDays(false, false, true, 0, eventTypeId);
    }

    /**
     * The flags pick the filter, and each caller sets at most one. The chain tests byType first,
     * then byStage, then withEvents. A day that fails its active filter reaches the last branch,
     * which adds a day only when no flag is set, so that day is dropped. stageId and eventTypeId
     * matter only when their flag is on.
     */
    private static List<ScheduleDay> queryDays(final boolean withEvents, final boolean byStage,
            final boolean byType, final long stageId, final long eventTypeId) {
        // Candidate ids come from EventQuery over the app database. Filtering happens only after
        // each day has been loaded.
        final List<Long> ids = EventQuery.getScheduleDayIds(DatabaseProvider.getAppDatabase());

        final List<ScheduleDay> days = new ArrayList<ScheduleDay>();
        for (final long id : ids) {
            final ScheduleDay day;
            // Any exception from the load, including a ClassCastException from a model of another
            // class, is logged and that id is skipped, so one bad id does not abort the list.
            try {
                day = (ScheduleDay) ModelManager.getInstance()
                        .getModel(Model.ModelType.SCHEDULE_DAY, id, true);
            } catch (final Exception e) {
                Log.e(TAG, "Null ScheduleDay model returned from id " + id, e);
                continue;
            }

            if (byType && hasEventsOfTypeBetween(eventTypeId, day.beginTime, day.endTime)) {
                // contains uses equals, so a later day on the same calendar date as a day already
                // kept is skipped even when its id differs; the first one loaded wins.
                if (!days.contains(day)) {
                    days.add(day);
                }
            } else if (byStage && hasEventsInStageBetween(stageId, day.beginTime, day.endTime)) {
                if (!days.contains(day)) {
                    days.add(day);
                }
            } else if (withEvents && hasEventsBetween(day.beginTime, day.endTime)) {
                if (!days.contains(day)) {
                    days.add(day);
                }
            } else if (!withEvents && !byStage && !byType && !days.contains(day)) {
                days.add(day);
            }
        }

        new StringBuilder("Schedule day filtering finished ")
                .append("/n Retrieved ")
                .append(days.size())
                .append(" days with events");

        // Sorts ascending by begin time. The long difference is cast to int, which keeps its sign
        // only while begin times differ by less than 2^31 seconds.
        Collections.sort(days, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                ScheduleDay one = (ScheduleDay) o;
                ScheduleDay two = (ScheduleDay) o2;

                return (int) (one.beginTime - two.beginTime);
            }
        });

        return days;
    }

    /**
     * Checks the half-open range [begin, end): an event starting exactly at end belongs to the
     * next day. moveToFirst is true exactly when the query returned at least one row. The finally
     * block closes the cursor even though the result is returned from inside try.
     */
    private static boolean hasEventsBetween(final long begin, final long end) {
        final Database adb = DatabaseProvider.getAppDatabase();

        final Cursor eventsCursor =
                adb.rawQuery(
                        "SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ?",
                        new String[] { String.valueOf(begin), String.valueOf(end) }

                );

        try {
            return eventsCursor.moveToFirst();
        } finally {
            eventsCursor.close();
        }
    }

    /**
     * Same half-open range test as hasEventsBetween, but the event must also be on the given
     * stage.
     */
    private static boolean hasEventsInStageBetween(final long stageId, final long start, final long end) {
        final Database adb = DatabaseProvider.getAppDatabase();

        final Cursor eventsCursor =
                adb.rawQuery(
                        "SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ? AND StageId=?",
                        new String[] { String.valueOf(start), String.valueOf(end), String.valueOf(stageId) }
                );

        try {
            return eventsCursor.moveToFirst();
        } finally {
            eventsCursor.close();
        }
    }

    /**
     * Same half-open range test, but the event must also be of the given type.
     */
    private static boolean hasEventsOfTypeBetween(final long eventTypeId, final long start, final long end) {
        final Database adb = DatabaseProvider.getAppDatabase();

        final Cursor eventsCursor =
                adb.rawQuery(
                        "SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ? AND EventTypeId=?",
                        new String[] { String.valueOf(start), String.valueOf(end), String.valueOf(eventTypeId) }
                );

        try {
            return eventsCursor.moveToFirst();
        } finally {
            eventsCursor.close();
        }
    }

    private static final class ScheduleDaySchema extends ModelSchema {
        private static final String ID     = "ScheduleDayId";
        private static final String NAME   = "ScheduleDayName";
        private static final String BEGIN  = "ScheduleDayBegin";
        private static final String START = "ScheduleDayStart";
        private static final String END    = "ScheduleDayEnd";
        private static final String COLOR  = "ScheduleDayColor";

        private ScheduleDaySchema() {
            super();
            addColumn(ID, new IntegerColumn(ID));
            addColumn(NAME, new TextColumn(NAME));
            // The key is the BEGIN constant, but the SQL column name comes from the setting, so it
            // may actually be ScheduleDayStart.
            addColumn(BEGIN, new IntegerColumn(ScheduleDay.getBeginColumnName()));
            addColumn(END, new IntegerColumn(END));
            addColumn(COLOR, new TextColumn(COLOR));
        }

        @Override
        public final String getIdColumnName() {
            return ID;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.SCHEDULE_DAY;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ScheduleDays");
        }

        @Override
        public final String getCreateStatement() {
            return new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName()).append("(")
                    .append(ID).append(" INTEGER PRIMARY KEY,")
                    .append(NAME).append(" TEXT,")
                    .append(
                            // The begin column name depends on the festival
                            ScheduleDay.getBeginColumnName()
                    )
                    .append(" INTEGER,")
                    .append(END).append(" INTEGER,")
                    .append(COLOR).append(" TEXT")
                    .append(")")
                    .toString();
        }

        @Override
        public final String getTableName() {
            return "ScheduleDays";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final ScheduleDay day = new ScheduleDay();
            day.id = getLong(cursor, ID);
            day.name = getString(cursor, NAME);
            // Reads the begin time under the same settings-dependent name used when the table was
            // created; if the setting has changed since then, this column name will not be found
            // in the row.
            day.beginTime = getLong(cursor, ScheduleDay.getBeginColumnName());
            day.endTime = getLong(cursor, END);
            day.color = getString(cursor, COLOR);
            return day;
        }
    }
}
