package com.bridania.master.preferences;

import com.bridania.master.settings.ActiveAppSettings;

/**
 * Hands out the settings of the active app and the sign-in status.
 */
public class SettingsManager {

    public static AppSettings getAppSettings() {
        return ActiveAppSettings.getAppSettings();
    }

    public static LoginStatus getLoginStatus() {
        return AppSettings.getLoginStatus();
    }
}
