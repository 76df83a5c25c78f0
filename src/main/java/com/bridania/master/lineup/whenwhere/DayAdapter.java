package com.bridania.master.lineup.whenwhere;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.util.TimeUtils;

import java.util.List;
import java.util.TimeZone;

/**
 * Spinner entries for the festival's days, by name, with an "all days" entry first when
 * hasAllItem is set. selectedPosition is the entry the owner last chose.
 */
public class DayAdapter extends BaseAdapter {

    /** The time zone festival times are shown and grouped in: the server's. */
    public static final TimeZone TIME_ZONE = TimeUtils.CHICAGO_ZONE;

    private final Context context;
    public List<ScheduleDay> days;
    public boolean hasAllItem = false;
    public int selectedPosition;

    public DayAdapter(Context context, List<ScheduleDay> days) {
        this.context = context;
        this.days = days;
    }

    private int offset() {
        return hasAllItem ? 1 : 0;
    }

    @Override
    public int getCount() {
        return (days == null ? 0 : days.size()) + offset();
    }

    /** The day of an entry; null for the "all days" entry. */
    @Override
    public Object getItem(int position) {
        if (hasAllItem && position == 0) {
            return null;
        }
        return days.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        ScheduleDay day = (ScheduleDay) getItem(position);
        return day == null ? -1 : day.getId();
    }

    public ScheduleDay getSelectedDay() {
        return (ScheduleDay) getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindLabel(int position, View convertView, ViewGroup parent, int layout) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ScheduleDay day = (ScheduleDay) getItem(position);
        view.setText(day == null ? context.getString(R.string.day_picker_all) : day.name);
        return view;
    }
}
