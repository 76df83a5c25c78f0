/*
 * Stand-in for Play services' LocationServices (location and geofencing are not rebuilt). It answers
 * as an idle device: no last known location; geofences are kept and accepted (status 0) but never
 * trigger.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return null;
        }
    };

    public static final GeofencingApi GeofencingApi = new GeofencingApi() {

        private final List<Geofence> registered = new ArrayList<Geofence>();

        @Override
        public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
                PendingIntent pendingIntent) {
            registered.addAll(geofences);
            return new PendingResult<Status>(new Status(0));
        }
    };

    private LocationServices() {
    }
}
