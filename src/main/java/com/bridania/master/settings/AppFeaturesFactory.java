package com.bridania.master.settings;

import com.bridania.master.preferences.AppSettings;

/**
 * Hands out the settings that switch the app's features on and off: those of the active app and
 * those shared by every app.
 */
public class AppFeaturesFactory {

    public static AppSettings getAppSettings() {
        return ActiveAppSettings.getAppSettings();
    }

    public static AppSettings.GlobalPreferences getGlobalSettings() {
        return AppSettings.getGlobalPreferences();
    }
}
