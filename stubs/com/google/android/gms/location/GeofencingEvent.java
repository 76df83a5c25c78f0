/*
 * Stand-in for Play services' GeofencingEvent (location is a device): the stand-in location
 * service never fires a geofence. An event is read from the intent's extras "error_code" (int),
 * "transition" (int) and "geofence_ids" (String[], the request ids of the fences crossed), which
 * only a test that plays Location Services puts there; any other intent holds no error, no
 * transition and no geofences.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences = new ArrayList<Geofence>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra("error_code", -1);
        transition = intent.getIntExtra("transition", -1);
        String[] ids = intent.getStringArrayExtra("geofence_ids");
        for (int i = 0; ids != null && i < ids.length; i++) {
            final String id = ids[i];
            geofences.add(new Geofence() {
                @Override
                public String getRequestId() {
                    return id;
                }
            });
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }
}
