package com.bridania.master.config;

import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Hands out the settings of the active app, its social accounts and the settings shared by every
 * app.
 */
public class SettingsProvider {

    public static AppSettings getAppSettings() {
        return ActiveAppSettings.getAppSettings();
    }

    public static AppSettings.SocialSettings getSocialSettings() {
        return AppSettings.getTwitterSettings();
    }

    public static AppSettings.GlobalPreferences getGlobalSettings() {
        return AppSettings.getGlobalPreferences();
    }
}
