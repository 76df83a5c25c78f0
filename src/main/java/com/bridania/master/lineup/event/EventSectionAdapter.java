package com.bridania.master.lineup.event;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.lineup.whenwhere.DayAdapter;
import com.bridania.master.model.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day header rows of an event list: a row with the date before each event on another day than the
 * one before it.
 */
public class EventSectionAdapter extends CompositeAdapter.ViewFactory<Event> {

    private final Context context;

    public EventSectionAdapter(Context context) {
        this.context = context;
    }

    /** Whether current starts on another festival day than last (null before the first event). */
    public static boolean isNewSection(Event last, Event current) {
        if (last == null) {
            return true;
        }
        Calendar lastDay = Calendar.getInstance(DayAdapter.TIME_ZONE);
        lastDay.setTimeInMillis(last.getStartTime() * 1000L);
        Calendar currentDay = Calendar.getInstance(DayAdapter.TIME_ZONE);
        currentDay.setTimeInMillis(current.getStartTime() * 1000L);
        return lastDay.get(Calendar.YEAR) != currentDay.get(Calendar.YEAR)
                || lastDay.get(Calendar.DAY_OF_YEAR) != currentDay.get(Calendar.DAY_OF_YEAR);
    }

    /** The header row with the event's date. */
    public View createView(Event event, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        format.setTimeZone(DayAdapter.TIME_ZONE);
        view.setText(format.format(new Date(event.getStartTime() * 1000L)));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#FF6A1B9A"));
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(16);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    @Override
    public boolean needsHeader(Event previous, Event next) {
        return isNewSection(previous, next);
    }

    @Override
    public View createHeaderView(Event item, View convertView) {
        return createView(item, convertView);
    }
}
