package com.bridania.master.discover.nowandnext;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.Event;
import com.bridania.master.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events on now and the next one on each stage, at the festival's current time. Each stage
 * gives its running event (if any) and the first event that starts after now.
 */
public class NowAndNextHolder {

    public List<Event> events = new ArrayList<Event>();

    public NowAndNextHolder() {
        long now = TimeUtils.getFestivalTime();
        Map<Long, Boolean> nextFound = new HashMap<Long, Boolean>();
        Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery(
                "SELECT * FROM Events WHERE EndTime>? ORDER BY StageId, StartTime", new String[] { String.valueOf(now) });
        try {
            while (cursor.moveToNext()) {
                Event event = (Event) Event.SCHEMA.fromCursor(cursor);
                Long stageId = event.getStageId();
                if (event.getStartTime() <= now) {
                    events.add(event);
                } else if (!nextFound.containsKey(stageId)) {
                    nextFound.put(stageId, Boolean.TRUE);
                    events.add(event);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
