/*
 * Stand-in for Play services' LocationServices (location and geofencing are not rebuilt). It answers
 * as an idle device: the last location is the newest one the device's location providers know;
 * geofences are kept and accepted (status 0), or refused with 1000 (not available) while the
 * device's location is off, and never trigger.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    };

    public static final GeofencingApi GeofencingApi = new GeofencingApi() {

        private final List<Geofence> registered = new ArrayList<Geofence>();

        @Override
        public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
                PendingIntent pendingIntent) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isLocationEnabled()) {
                return new PendingResult<Status>(new Status(1000));
            }
            registered.addAll(geofences);
            return new PendingResult<Status>(new Status(0));
        }
    };

    private LocationServices() {
    }
}
