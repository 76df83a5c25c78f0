/*
 * Holds one friend's Facebook id and a list of event ids, and is Parcelable so it can travel in
 * Bundles and Intents. writeToParcel writes the id, then the event ids as a long array, and
 * CREATOR reads them back in that order.
 */
package com.bridania.master.sharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridania.master.facebook.FacebookUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend's shared schedule: the friend's Facebook id and the ids of the events on it.
 */
public class Schedule implements Parcelable {

    public String facebookId;
    public List<Long> eventIds = new ArrayList<Long>();

    public Schedule(String facebookId, List<Long> eventIds) {
        this.facebookId = facebookId;
        // The ids are copied into this object's own list, so later changes to the caller's list do
        // not reach it; a null list throws NullPointerException.
        this.eventIds.addAll(eventIds);
    }

    /** The address of the friend's profile picture at the given size. */
    public String getPictureUrl(int width, int height) {
        return FacebookUtils.getPictureUrl(facebookId, width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(facebookId);
        // The Long values are unboxed into a primitive array for writeLongArray, and a null
        // element would throw NullPointerException here.
        long[] ids = new long[eventIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = eventIds.get(i);
        }
        dest.writeLongArray(ids);
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            String facebookId = in.readString();
            List<Long> eventIds = new ArrayList<Long>();
            // The long array is read after the string, matching the order of writeToParcel.
            for (long id : in.createLongArray()) {
                eventIds.add(id);
            }
            return new Schedule(facebookId, eventIds);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
