package com.bridania.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.R;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.HuntProgress;
import com.bridania.master.util.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * App-wide settings: resource values by id, the app chosen to be active, and what the screens
 * store for the active app (list positions, the chosen day, the completed form). The static
 * accessors hand out the groups of settings.
 */
public class ActiveAppSettings extends AppSettings {

    private static final String PREFS = "app_settings";
    private static final String KEY_SELECTED_APP_ID = "SelectedAppId";

    /** The form of the active app: forms are named by their app. */
    public int formId = -999;

    private ActiveAppSettings() {
        if (AppContextHolder.context != null) {
            appId = getActiveAppId();
            formId = appId;
        }
    }

    public static ActiveAppSettings getInstance() {
        return new ActiveAppSettings();
    }

    public static ActiveAppSettings getAppInstance() {
        return getInstance();
    }

    public static AppSettings getAppSettings() {
        return getInstance();
    }

    public static AppSettings getSettings() {
        return getInstance();
    }

    public static AppSettings getTheme() {
        return getInstance();
    }

    public static AppSettings getEventSettings() {
        return getInstance();
    }

    /** The servers the app talks to. */
    public static GlobalPreferences getConfig() {
        return getGlobalPreferences();
    }

    public static GlobalPreferences getGlobalSettings() {
        return getGlobalPreferences();
    }

    public static GlobalPreferences getGlobalInstance() {
        return getGlobalPreferences();
    }

    public static GlobalPreferences getDeviceSettings() {
        return getGlobalPreferences();
    }

    public static GlobalPreferences getRemoteConfig() {
        return getGlobalPreferences();
    }

    public static SocialSettings getTwitter() {
        return getTwitterSettings();
    }

    public static AppPreferences getFilterSettings() {
        return getAppPreferences();
    }

    public static AppPreferences getAlertPreferences() {
        return getAppPreferences();
    }

    public static MapFilters getMapFilters() {
        return new MapFilters(getInstance().getActiveAppId());
    }

    public static SessionStore getSessionStore() {
        return new SessionStore();
    }

    public static HuntProgress getHuntProgress() {
        return new HuntProgress(getInstance().getActiveAppId());
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The app picked in the city list, else the one this build is made for.
     */
    public int getActiveAppId() {
        Context context = AppContextHolder.context;
        int selected = prefs().getInt(KEY_SELECTED_APP_ID, -999);
        return selected != -999 ? selected : context.getResources().getInteger(R.integer.GP_APP_ID);
    }

    /** Picks the active app; -999 goes back to the app this build is made for. */
    public void setSelectedAppId(long selectedAppId) {
        prefs().edit().putInt(KEY_SELECTED_APP_ID, (int) selectedAppId).apply();
        appId = getActiveAppId();
        formId = appId;
    }

    /** The FAQ opened as the emergency contact. */
    public long getFaqId() {
        return getInt(R.integer.AP_SETTINGS_FAQ_ID);
    }

    public int getThemeColor() {
        return getPrimaryColor();
    }

    public boolean sortStagesByName() {
        return getBoolean(R.bool.AP_SORT_STAGES_BY_NAME);
    }

    // Lists of the active app, by tag.

    public void saveScrollPosition(int position, String tag) {
        getAppPreferences().saveScrollPosition(position, tag);
    }

    public boolean hasScrollPosition(String tag) {
        return getAppPreferences().hasScrollPosition(tag);
    }

    public int getScrollPosition(String tag) {
        return getAppPreferences().getScrollPosition(tag);
    }

    public void clearScrollPosition(String tag) {
        getAppPreferences().clearScrollPosition(tag);
    }

    public void saveListPosition(int position, String tag) {
        saveScrollPosition(position, tag);
    }

    public boolean hasListPosition(String tag) {
        return hasScrollPosition(tag);
    }

    public int getListPosition(String tag) {
        return getScrollPosition(tag);
    }

    public void clearListPosition(String tag) {
        clearScrollPosition(tag);
    }

    /** The label of the sort by name. */
    public String getSortName() {
        return AppContextHolder.context.getResources().getStringArray(R.array.sort_entries)[0];
    }

    // The form, the day picked and the day picker, kept per app.

    private SharedPreferences appPrefs() {
        return AppContextHolder.context.getSharedPreferences("app-" + getActiveAppId(), Context.MODE_PRIVATE);
    }

    public boolean hasCompletedForm() {
        return appPrefs().getBoolean("FormCompleted_" + formId, false);
    }

    public void markFormCompleted() {
        appPrefs().edit().putBoolean("FormCompleted_" + formId, true).apply();
    }

    /** Whether the times list holds one picked day at a time (else every day). */
    public boolean isDaySelectionEnabled() {
        return getBoolean(R.bool.AP_DAY_SELECTION_ENABLED);
    }

    public int getSelectedDayPosition() {
        return appPrefs().getInt("SelectedDayPosition", 0);
    }

    public void setSelectedDayPosition(int position) {
        appPrefs().edit().putInt("SelectedDayPosition", position).apply();
    }

    /** The day picker opens by itself until the user has seen it once. */
    public boolean shouldShowDayPicker() {
        return !appPrefs().getBoolean("DayPickerShown", false);
    }

    public void markDayPickerShown() {
        appPrefs().edit().putBoolean("DayPickerShown", true).apply();
    }

    /**
     * The pin filters of the festival map, kept per app under "MapFilter_" keys; they apply once
     * any is saved.
     */
    public static final class MapFilters {
        private final SharedPreferences prefs;

        MapFilters(int appId) {
            prefs = AppContextHolder.context.getSharedPreferences("app-" + appId, Context.MODE_PRIVATE);
        }

        public boolean isFilterEnabled() {
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("MapFilter_")) {
                    return true;
                }
            }
            return false;
        }

        /** The pin categories the user hid from the map. */
        public Set<Long> getHiddenCategoryIds() {
            Set<Long> ids = new HashSet<Long>();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("MapFilter_")) {
                    ids.add(Long.valueOf(key.substring("MapFilter_".length())));
                }
            }
            return ids;
        }

        public void setCategoryHidden(long categoryId, boolean hidden) {
            if (hidden) {
                prefs.edit().putBoolean("MapFilter_" + categoryId, true).apply();
            } else {
                prefs.edit().remove("MapFilter_" + categoryId).apply();
            }
        }

        public void reset() {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("MapFilter_")) {
                    editor.remove(key);
                }
            }
            editor.apply();
        }
    }
}
