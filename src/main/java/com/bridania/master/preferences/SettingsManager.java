package com.bridania.master.preferences;

import com.bridania.master.settings.AppSettings2;

/**
 * Hands out the settings of the active app and the sign-in status.
 */
public class SettingsManager {

    public static AppSettings getAppSettings() {
        return AppSettings2.getAppSettings();
    }

    public static LoginStatus getLoginStatus() {
        return AppSettings.getLoginStatus();
    }
}
