package com.bridania.master.lineup.event;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.lineup.whenwhere.DayAdapter;
import com.bridania.master.model.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time-slot header rows of an event list: a row with the start time before each event that starts
 * at another time than the one before it.
 */
public class EventRowAdapter extends CompositeAdapter.ViewFactory<Event> {

    private final Context context;

    public EventRowAdapter(Context context) {
        this.context = context;
    }

    /** Whether current starts a new time slot after last (null before the first event). */
    public boolean isNewTimeSlot(Event last, Event current) {
        return last == null || last.getStartTime() != current.getStartTime();
    }

    /** The header row with the event's start time. */
    public View createView(Event event, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(formatTime(context, event.getStartTime()));
        view.setTextColor(Color.parseColor("#FF424242"));
        view.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        view.setTextSize(14);
        view.setPadding(24, 8, 24, 8);
        return view;
    }

    @Override
    public boolean needsHeader(Event previous, Event next) {
        return isNewTimeSlot(previous, next);
    }

    @Override
    public View createHeaderView(Event item, View convertView) {
        return createView(item, convertView);
    }

    /** A start time in seconds as the festival's clock time, 12- or 24-hour as configured. */
    static String formatTime(Context context, long startTime) {
        boolean hours24 = context.getResources().getBoolean(R.bool.GP_24_HOUR_TIME_ENABLED);
        SimpleDateFormat format = new SimpleDateFormat(hours24 ? "HH:mm" : "h:mm a", Locale.getDefault());
        format.setTimeZone(DayAdapter.TIME_ZONE);
        return format.format(new Date(startTime * 1000L));
    }
}
