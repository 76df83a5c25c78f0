package com.bridania.master.util;

import com.bridania.master.preferences.AppSettings;

/**
 * The server environment this build talks to.
 */
public final class ApiUrls {

    private static final String ENVIRONMENT = "prod";

    private ApiUrls() {}

    public static String getEnvironment() {
        return ENVIRONMENT;
    }

    /**
     * The photo bingo card sets of the active app, beside its data package on the festival API.
     */
    public static String getPhotoBingoUrl() {
        return AppSettings.getGlobalPreferences().getApiBaseUrl() + "/api/Fest.svc/photobingo/"
                + AppSettings.getGlobalPreferences().getAppId();
    }
}
