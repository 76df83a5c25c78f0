package com.bridania.master.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.R;
import com.bridania.master.settings.AppSettings2;
import com.bridania.master.util.AppContextHolder;

import java.util.UUID;

/**
 * Stored settings, in three groups: those of the active app, those shared by every app, and the
 * push registration.
 */
public class AppSettings {

    private static SharedPreferences prefs(String name) {
        return AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences getAppPreferences() {
        return new AppPreferences(AppSettings2.getInstance().getActiveAppId());
    }

    public static GlobalPreferences getGlobalPreferences() {
        return new GlobalPreferences();
    }

    public static PushPreferences getPushPreferences() {
        return new PushPreferences();
    }

    public static LoginStatus getLoginStatus() {
        return new LoginStatus();
    }

    public static final class AppPreferences {
        /** Whether this start is the app's first, as found by the last prepareForLoad. */
        private static boolean initialLaunch;

        private final SharedPreferences prefs;

        private AppPreferences(int appId) {
            prefs = prefs("app-" + appId);
        }

        /**
         * Called before a load: notes whether the app has been started before, and that it now
         * has.
         */
        public void prepareForLoad() {
            SharedPreferences global = prefs("global");
            initialLaunch = !global.getBoolean("Launched", false);
            global.edit().putBoolean("Launched", true).apply();
        }

        public boolean isInitialLaunch() {
            return initialLaunch;
        }

        /** True until a data package has been installed for this app. */
        public boolean needsInstall() {
            return !prefs.getBoolean("Installed", false);
        }

        public void markInstalled() {
            prefs.edit().putBoolean("Installed", true).apply();
        }

        public boolean isFeatureEnabled(int boolResId) {
            return AppContextHolder.context.getResources().getBoolean(boolResId);
        }
    }

    public static final class GlobalPreferences {
        private final SharedPreferences prefs = prefs("global");

        public int getAppId() {
            return AppSettings2.getInstance().getActiveAppId();
        }

        public String getApiBaseUrl() {
            return prefs.getString("ApiBaseUrl", AppContextHolder.context.getString(R.string.GP_API_BASE_URL));
        }

        public int getSetting(int integerResId) {
            return AppContextHolder.context.getResources().getInteger(integerResId);
        }

        public synchronized String getUdid() {
            String udid = prefs.getString("Udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                prefs.edit().putString("Udid", udid).apply();
            }
            return udid;
        }

        public void setPushToken(String token) {
            prefs.edit().putString("PushToken", token).apply();
        }

        public double getLatitude() {
            return prefs.getFloat("Latitude", 0);
        }

        public double getLongitude() {
            return prefs.getFloat("Longitude", 0);
        }
    }

    public static final class PushPreferences {
        private final SharedPreferences prefs = prefs("push");

        public String getPushToken() {
            return prefs.getString("PushToken", "");
        }

        public void setPushToken(String token) {
            prefs.edit().putString("PushToken", token).apply();
        }
    }
}
