package com.bridania.master.geofence;

import android.os.AsyncTask;

import com.google.android.gms.location.Geofence;

import java.util.List;

/**
 * GeofenceSync's sync task: reads the stored geofences in the background, then registers them on
 * the main thread.
 */
final class GeofenceSync$1 extends AsyncTask<Void, Void, List<Geofence>> {

    final GeofenceSync owner;

    GeofenceSync$1(GeofenceSync geofenceSync) {
        this.owner = geofenceSync;
    }

    @Override
    protected final List<Geofence> doInBackground(Void... params) {
        return owner.loadGeofences();
    }

    @Override
    protected final void onPostExecute(List<Geofence> geofences) {
        owner.register(geofences);
    }
}
