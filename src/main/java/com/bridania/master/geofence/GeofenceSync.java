package com.bridania.master.geofence;

import android.os.AsyncTask;

import com.bridania.master.util.AppContextHolder;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the stored geofence regions with Location Services through one GeofenceManager.
 * sync reads the regions off the main thread (in SyncTask), then the manager's client
 * connects and adds them. GeofenceManager runs a sync again when there were too many fences.
 */
public class GeofenceSync {

    private static GeofenceSync instance;

    private GeofenceManager manager;

    private GeofenceSync() {
    }

    public static synchronized GeofenceSync getInstance() {
        if (instance == null) {
            instance = new GeofenceSync();
        }
        return instance;
    }

    public void sync() {
        new SyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The stored regions as geofences; reads the database. */
    List<Geofence> loadGeofences() {
        return new ArrayList<Geofence>(GeofenceRecord.store.getAll());
    }

    /**
     * Hands the geofences to the manager and connects its client, whose onConnected adds them.
     * While an earlier request is still in progress nothing is started.
     */
    void register(List<Geofence> geofences) {
        if (manager == null) {
            manager = new GeofenceManager(AppContextHolder.context);
        }
        if (manager.inProgress) {
            return;
        }
        manager.geofences = geofences;
        manager.inProgress = true;
        manager.buildGoogleApiClient().connect();
    }

    /**
     * GeofenceSync's sync task: reads the stored geofences in the background, then registers them on
     * the main thread.
     */
    static final class SyncTask extends AsyncTask<Void, Void, List<Geofence>> {

        final GeofenceSync owner;

        SyncTask(GeofenceSync geofenceSync) {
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
}
