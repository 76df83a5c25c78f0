/*
 * Stand-in for Play services' GeofencingEvent (location is a device): the stand-in location
 * service never fires a geofence, so an event read from any intent holds no error, no transition
 * and no geofences.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    private GeofencingEvent() {}

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent();
    }

    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return -1;
    }

    public List<Geofence> getTriggeringGeofences() {
        return new ArrayList<Geofence>();
    }
}
