package com.bridania.master.proximity;

import com.bridania.master.AppResources;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Whether the proximity (beacon and geofence) notifications are on for this app.
 */
public final class ProximityManager {

    private ProximityManager() {
    }

    /**
     * True when the app has the proximity framework feature, which is also what starts it.
     */
    public static boolean isEnabled() {
        return ActiveAppSettings.getAppSettings().isFeatureEnabled(AppResources.AppFeature.AP_PROXIMITY_FRAMEWORK_ENABLED);
    }
}
