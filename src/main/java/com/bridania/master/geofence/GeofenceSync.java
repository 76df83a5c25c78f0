package com.bridania.master.geofence;

import android.os.AsyncTask;

import com.bridania.master.util.AppContextHolder;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the stored geofence regions with Location Services through one GeofenceManager.
 * sync reads the regions off the main thread (in GeofenceSync$1), then the manager's client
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
        new GeofenceSync$1(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
}
