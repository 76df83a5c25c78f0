package com.bridania.master.proximity.core;

import com.bridania.master.AppResources;
import com.bridania.master.geofence.GeofenceSync;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Starts the proximity services this app has, once per run: with the geofence framework feature
 * on, the stored geofence regions are registered with Location Services.
 */
public final class ProximityFramework {

    private static boolean started;

    private ProximityFramework() {}

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        if (ActiveAppSettings.getAppSettings().isFeatureEnabled(AppResources.AppFeature.AP_GEOFENCE_FRAMEWORK_ENABLED)) {
            GeofenceSync.getInstance().sync();
        }
    }
}
