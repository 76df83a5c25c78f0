/*
 * Converts between the device clock, the fixed America/Chicago server zone and the configured
 * festival zone. All times are in epoch seconds, and the zone offsets used for each conversion are
 * looked up at the instant being converted. The getters build on getUserTime and toServerTime.
 * compareTimes maps its arguments through the same conversion before comparing them with a
 * CompareOp code.
 */
package com.bridania.master.util;

import com.bridania.master.preferences.AppSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    public static final TimeZone CHICAGO_ZONE = TimeZone.getTimeZone("America/Chicago");
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");

    public static final class CompareOp {

        public static final int EQUAL = 1;
        public static final int LESS = 2;
        public static final int GREATER = 3;
        public static final int LESS_EQUAL = 4;
        public static final int GREATER_EQUAL = 5;
        /**
         * values returns a clone, so callers cannot alter this array.
         */
        private static final int[] ALL = {EQUAL, LESS, GREATER, LESS_EQUAL, GREATER_EQUAL};

        public static int[] values() {
            return ALL.clone();
        }

        protected CompareOp() {
            //no public constructor
        }
    }

    public static long getServerTime() {
        return toServerTime(getUserTime());
    }

    public static long getServerTimeMillis() {
        // toServerTime returns whole seconds, so the millisecond part of this result is always
        // zero.
        return toServerTime(getUserTime()) * 1000;
    }

    // Returns the current time in the festival's timezone being offset by the user's time
    public static long getFestivalTime() {
        long userTime = getUserTime();

        // For example, with the device on UTC and Chicago at -6 h, the offset is -21600000 ms, so
        // this adds 21600 s to the device time.
        long userChicagoTime = toServerTime(userTime);

        long userTimeDate = System.currentTimeMillis() / 1000;
        long userToFestOffset = getFestivalOffset(userTimeDate) - getDeviceOffset(userTimeDate);

        // The festival-minus-device offset is in milliseconds; for a festival at -5 h on a UTC
        // device it is -18000000, which subtracts 18000 s after the seconds are scaled back.
        long combinedTime = (userChicagoTime * 1000) + userToFestOffset;
        return combinedTime / 1000;
    }

    public static Date getServerDate() {
        return new Date(getServerTime() * 1000);
    }

    public static Calendar getServerCalendar() {
        // The calendar is set to Chicago, and its time comes from getServerTime, which is already
        // shifted by toServerTime.
        Calendar calendar = Calendar.getInstance(CHICAGO_ZONE, Locale.getDefault());

        calendar.setTime(getServerDate());

        return calendar;
    }

    private static long toServerTime(long userTime) {
        long userTimeMillis = userTime * 1000;
        // Chicago's offset minus the device's, both in ms at the given instant; a device already
        // in Chicago gives 0 and returns userTime unchanged.
        long offset = CHICAGO_ZONE.getOffset(userTimeMillis) - TimeZone.getDefault().getOffset(userTimeMillis);
        return userTime - offset / 1000;
    }

    public static long chicagoToUserTime(long chicagoTime){
        // With the device on UTC and Chicago at -6 h, the difference is 21600000 ms, so 21600 s is
        // subtracted. This reverses toServerTime when both offsets are the same at the two
        // instants.
        return chicagoTime - (getDeviceOffset(chicagoTime) - getChicagoOffset(chicagoTime)) / 1000L;
    }

    public static long getUserTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * These take seconds. They return the zone offset in
     * milliseconds.
     */
    private static int getChicagoOffset(long timeInSeconds) {
        return CHICAGO_ZONE.getOffset(timeInSeconds * 1000L);
    }

    private static int getDeviceOffset(long timeInSeconds) {
        return TimeZone.getDefault().getOffset(timeInSeconds * 1000L);
    }

    private static int getFestivalOffset(long timeInSeconds) {
        return AppSettings.getAppPreferences().getFestivalTimeZone().getOffset(timeInSeconds * 1000L);
    }

    /**
     * -222 marks an argument meaning "now"; it is replaced by the current server time. compareTime
     * is otherwise passed through toServerTime, while serverTodayTime is compared as passed. An op
     * outside CompareOp returns false.
     */
    public static boolean compareTimes(long serverTodayTime, int op, long compareTime) {

        long compareTimeUTC = -222;

        if (compareTimeUTC != -222) {
            serverTodayTime = toServerTime(compareTimeUTC);
        }

        if (compareTime != -222) {
            compareTime = toServerTime(compareTime);
        }

        if (serverTodayTime == -222) {
            serverTodayTime = toServerTime(getUserTime());
        }

        if (compareTime == -222) {
            compareTime = toServerTime(getUserTime());
        }

        boolean result = false;
        switch (op) {
            case CompareOp.EQUAL:
                result = (serverTodayTime == compareTime);

                break;

            case CompareOp.LESS:
                result = (serverTodayTime < compareTime);

                break;

            case CompareOp.GREATER:
                result = (serverTodayTime > compareTime);

                break;

            case CompareOp.LESS_EQUAL:
                result = (serverTodayTime <= compareTime);

                break;

            case CompareOp.GREATER_EQUAL:
                result = (serverTodayTime >= compareTime);

                break;

        }

        return result;

    }

    public static long festivalToServerTime(long festivalTime){
        // The offsets are taken at festivalTime. The time is scaled to ms so it can be combined
        // with them, then scaled back to seconds.
        long serverTimeMillis = (festivalTime * 1000) - (getFestivalOffset(festivalTime) - getChicagoOffset(festivalTime));
        return serverTimeMillis/1000;
    }
}
