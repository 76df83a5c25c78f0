package com.bridania.master.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The settings of the active app: its configuration (resources, by id) and what the app stores,
 * in three groups: those of the active app, those shared by every app, and the push registration.
 */
public class AppSettings {

    /** Tabs of the lineup screen. WHEN shares the TIMES tab and WHERE the STAGES tab. */
    public enum TabType { LINEUP, MY_SCHEDULE, WHEN, WHERE, WHATS_HOT, PARTNERS, TYPES, TIMES, STAGES }

    public enum SocialTab { NEWS, SOCIAL, WEBVIEW, FAQ, GROUPME, FORUM, SETTINGS, NEWSLETTER, NOTIFICATIONS, STORE, PHOTO }

    public enum SocialSection { TWITTER, INSTAGRAM, PHOTO }

    /**
     * Sections of a stage profile, as profile item types for ProfileFragment.sortOrderFor (see
     * sortTypeCases).
     */
    public static final class ProfileSection {
        public static final int SCHEDULE = 8;
        public static final int ABOUT = 9;
        public static final int SHARE = 10;

        private ProfileSection() {}
    }

    /**
     * Maps a profile item type (1-based: artist about, schedule, share; POI menu, about, share,
     * reviews; stage schedule, about, share; parking about, share) to its case in
     * ProfileFragment.sortOrderFor.
     */
    public static final int[] sortTypeCases = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /** Lineup tabs in the order they are shown; absent tabs leave no gap. */
    private static final TabType[] TAB_ORDER = {
            TabType.LINEUP, TabType.TIMES, TabType.STAGES, TabType.WHATS_HOT, TabType.MY_SCHEDULE,
            TabType.TYPES, TabType.PARTNERS
    };

    /** The active app's id, as it was when these settings were got (-999: none). */
    public int appId = -999;

    private int[] tabPositions;

    protected AppSettings() {}

    private static SharedPreferences prefs(String name) {
        return AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Resources res() {
        return AppContextHolder.context.getResources();
    }

    public static AppSettings getInstance() {
        return ActiveAppSettings.getInstance();
    }

    public static AppPreferences getAppPreferences() {
        return new AppPreferences(ActiveAppSettings.getInstance().getActiveAppId());
    }

    public static AppPreferences app() {
        return getAppPreferences();
    }

    public static GlobalPreferences getGlobalPreferences() {
        return new GlobalPreferences();
    }

    public static GlobalPreferences global() {
        return getGlobalPreferences();
    }

    public static PushPreferences getPushPreferences() {
        return new PushPreferences();
    }

    public static LoginStatus getLoginStatus() {
        return new LoginStatus();
    }

    public static AppModeConfig getModeConfig() {
        return new AppModeConfig();
    }

    public static SocialSettings getTwitterSettings() {
        return new SocialSettings();
    }

    // Configuration of the active app, by resource id.

    public boolean getBoolean(int boolResId) {
        return res().getBoolean(boolResId);
    }

    public boolean isEnabled(int boolResId) {
        return getBoolean(boolResId);
    }

    public boolean isFeatureEnabled(int boolResId) {
        return getBoolean(boolResId);
    }

    public int getInt(int integerResId) {
        return res().getInteger(integerResId);
    }

    public int getInteger(int integerResId) {
        return getInt(integerResId);
    }

    public String getString(int stringResId) {
        return res().getString(stringResId);
    }

    public String getStringSetting(int stringResId) {
        return getString(stringResId);
    }

    public int getColor(int colorResId) {
        return res().getColor(colorResId);
    }

    /** The festival's own colour, used for the action bar, tints and selections. */
    public int getPrimaryColor() {
        return getColor(R.color.main_fest_color);
    }

    public int getTabBarColor() {
        return getPrimaryColor();
    }

    public boolean isLikesEnabled() {
        return getBoolean(R.bool.AP_LIKES_ENABLED);
    }

    public boolean isLikeEnabled() {
        return isLikesEnabled();
    }

    public boolean isGridViewEnabled() {
        return getBoolean(R.bool.AP_GRID_VIEW_ENABLED);
    }

    public boolean isCustomActionBar() {
        return getBoolean(R.bool.GP_CUSTOM_ACTION_BAR);
    }

    /** The event shown in the menu header; -222 shows the city instead. */
    public long getEventId() {
        return getInt(R.integer.GP_EVENT_ID);
    }

    public String getCityName() {
        return getString(R.string.GP_FESTIVAL_NAME);
    }

    /** When the radio licence ends, in seconds; -1 if it never does. */
    public long getRadioExpiry() {
        return getInt(R.integer.AP_RADIO_EXPIRY);
    }

    public String getTicketsUrl() {
        return getString(R.string.AP_TICKETS_URL);
    }

    public String getSponsorUrl() {
        return getString(R.string.AP_SPONSOR_URL);
    }

    public String getStoreUrl() {
        return getString(R.string.AP_STORE_URL);
    }

    public boolean isNewsletterEnabled() {
        return getBoolean(R.bool.AP_NEWSLETTER_ENABLED);
    }

    public boolean showSocialNavIcon() {
        return getBoolean(R.bool.AP_SHOW_SOCIAL_NAV_ICON);
    }

    /** The map pin category ids shown in discover. */
    public List<Long> getDiscoverPoiCategories() {
        List<Long> ids = new ArrayList<>();
        for (String id : TextUtils.split(getString(R.string.AP_DISCOVER_POI_CATEGORIES), ",")) {
            if (id.trim().length() > 0) {
                ids.add(Long.valueOf(id.trim()));
            }
        }
        return ids;
    }

    public boolean shouldShowArtist() {
        return getBoolean(R.bool.AP_RADIO_SHOW_ARTIST);
    }

    public String getArtistUrl() {
        return getString(R.string.AP_SOUNDCLOUD_ARTIST_URL);
    }

    public String getSoundcloudSecretToken() {
        return getString(R.string.AP_SOUNDCLOUD_SECRET_TOKEN);
    }

    public boolean isFestRadio() {
        return getBoolean(R.bool.AP_FEST_RADIO);
    }

    public int getExpoId() {
        return getInt(R.integer.GP_EXPO_ID);
    }

    public String getPresenceEndpoint() {
        return getString(R.string.GP_PRESENCE_ENDPOINT);
    }

    public String getPresenceToken() {
        return getString(R.string.GP_PRESENCE_TOKEN);
    }

    public int getPushFeedId() {
        return getInt(R.integer.AP_PUSH_FEED_ID);
    }

    public int getNewsFeedId() {
        return getInt(R.integer.AP_NEWS_FEED_ID);
    }

    /**
     * Numbers the lineup tabs that the features leave on, in TAB_ORDER. TIMES and STAGES are
     * always numbered; WHEN and WHERE take their positions.
     */
    public void initialize() {
        int[] positions = new int[TabType.values().length];
        int next = 0;
        for (TabType type : TAB_ORDER) {
            boolean on;
            switch (type) {
                case LINEUP:
                    on = !getBoolean(R.bool.AP_REMOVE_LINEUP);
                    break;
                case WHATS_HOT:
                    on = !getBoolean(R.bool.AP_REMOVE_WHATS_HOT);
                    break;
                case MY_SCHEDULE:
                    on = !getBoolean(R.bool.AP_EXCLUDE_MY_SCHEDULE_FROM_LINEUP);
                    break;
                case TYPES:
                    on = getBoolean(R.bool.AP_SHOW_TYPES);
                    break;
                case PARTNERS:
                    on = getBoolean(R.bool.AP_SPONSORS_TAB_ENABLED);
                    break;
                case STAGES:
                    on = !getBoolean(R.bool.AP_REMOVE_WHERE);
                    break;
                default:
                    on = true;
                    break;
            }
            positions[type.ordinal()] = on ? next++ : -1;
        }
        positions[TabType.WHEN.ordinal()] = positions[TabType.TIMES.ordinal()];
        positions[TabType.WHERE.ordinal()] = positions[TabType.STAGES.ordinal()];
        tabPositions = positions;
    }

    /** The tab's position in the lineup screen, or -1 if it is not shown. */
    public int getTabPosition(TabType type) {
        if (tabPositions == null) {
            initialize();
        }
        return tabPositions[type.ordinal()];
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
            return res().getBoolean(boolResId);
        }

        public boolean isEnabled(int boolResId) {
            return isFeatureEnabled(boolResId);
        }

        public boolean getBoolean(int boolResId) {
            return isFeatureEnabled(boolResId);
        }

        public String getString(int stringResId) {
            return res().getString(stringResId);
        }

        public String getAppName() {
            return getString(R.string.GP_FESTIVAL_NAME);
        }

        public boolean areLikesEnabled() {
            return isFeatureEnabled(R.bool.AP_LIKES_ENABLED);
        }

        /** The zone the festival's times are given in. */
        public TimeZone getFestivalTimeZone() {
            return TimeZone.getTimeZone(getString(R.string.GP_FESTIVAL_TIME_ZONE));
        }

        // Scroll positions of lists, by the list's tag.

        public void saveScrollPosition(int position, String tag) {
            prefs.edit().putInt("ScrollPosition_" + tag, position).apply();
        }

        public boolean hasScrollPosition(String tag) {
            return prefs.contains("ScrollPosition_" + tag);
        }

        /** The saved position, or 0 (the top) if none is saved. */
        public int getScrollPosition(String tag) {
            return prefs.getInt("ScrollPosition_" + tag, 0);
        }

        public void clearScrollPosition(String tag) {
            prefs.edit().remove("ScrollPosition_" + tag).apply();
        }

        // Lineup event type filters: the types the user picked (none picked shows every type).

        public boolean isFilterEnabled(long eventTypeId) {
            return prefs.getBoolean("EventTypeFilter_" + eventTypeId, false);
        }

        public void setFilterEnabled(long eventTypeId, boolean enabled) {
            prefs.edit().putBoolean("EventTypeFilter_" + eventTypeId, enabled).apply();
        }

        /** Whether an alert is set for the artist. */
        public boolean hasAlert(long artistId) {
            return prefs.getBoolean("Alert_" + artistId, false);
        }
    }

    public static final class GlobalPreferences {
        private final SharedPreferences prefs = prefs("global");

        public int getAppId() {
            return ActiveAppSettings.getInstance().getActiveAppId();
        }

        /** The festival API's server; the stored "ApiBaseUrl" overrides the resource. */
        public String getApiBaseUrl() {
            return prefs.getString("ApiBaseUrl", AppContextHolder.context.getString(R.string.GP_API_BASE_URL));
        }

        /** The base of the festival's own web services (newsletter): the festival API's server. */
        public String getBaseUrl() {
            return getApiBaseUrl();
        }

        /** The user API's server (sign in, push device, push notifications). */
        public String getApiUrl() {
            return prefs.getString("ApiUrl", getString(R.string.GP_USER_API_URL));
        }

        public String getTimelineApiUrl() {
            return prefs.getString("TimelineApiUrl", getString(R.string.GP_TIMELINE_API_URL));
        }

        /** Where shared timelines are shown on the web. */
        public String getTimelineBaseUrl() {
            return prefs.getString("TimelineBaseUrl", getString(R.string.GP_TIMELINE_BASE_URL));
        }

        public String getTimelineKey() {
            return getString(R.string.GP_TIMELINE_KEY);
        }

        /** Each app is one festival. */
        public long getFestivalId() {
            return getAppId();
        }

        public int getSetting(int integerResId) {
            return AppContextHolder.context.getResources().getInteger(integerResId);
        }

        public int getInt(int integerResId) {
            return getSetting(integerResId);
        }

        public int getInteger(int integerResId) {
            return getSetting(integerResId);
        }

        public boolean getBoolean(int boolResId) {
            return res().getBoolean(boolResId);
        }

        public boolean isEnabled(int boolResId) {
            return getBoolean(boolResId);
        }

        public String getString(int stringResId) {
            return res().getString(stringResId);
        }

        public AppModeConfig.AppMode getAppMode() {
            return getModeConfig().getAppMode();
        }

        public AppModeConfig.LaunchMode getLaunchMode() {
            return getModeConfig().getLaunchMode();
        }

        public AppModeConfig.PlayerTypeValue getRadioPlayerType() {
            return getModeConfig().getRadioPlayerType();
        }

        /** Whether temperatures are shown converted from the weather service's unit. */
        public boolean shouldConvertTemperature() {
            return getBoolean(R.bool.GP_CONVERT_TEMPERATURE);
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

        /** The user asked not to be shown the onsite health check again. */
        public void disableOnsiteAlert() {
            prefs.edit().putBoolean("OnsiteAlertDisabled", true).apply();
        }

        public boolean isOnsiteAlertDisabled() {
            return prefs.getBoolean("OnsiteAlertDisabled", false);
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

    /** The festival's social accounts. */
    public static final class SocialSettings {

        public String getString(int stringResId) {
            return res().getString(stringResId);
        }

        public String getHashtag() {
            return getString(R.string.SP_TWITTER_HASHTAG);
        }

        public String getTwitterHashtag() {
            return getHashtag();
        }

        public String getName() {
            return getString(R.string.SP_TWITTER_HANDLE);
        }

        public String getTwitterHandle() {
            return getName();
        }

        public boolean hasName() {
            return !TextUtils.isEmpty(getName());
        }

        /** The search that fills the Twitter news timeline. */
        public String getSearchQuery() {
            return getString(R.string.SP_TWITTER_SEARCH_QUERY);
        }

        public String getInstagramHashtag() {
            return getString(R.string.SP_INSTAGRAM_HASHTAG);
        }

        public boolean isGroupMeEnabled() {
            return res().getBoolean(R.bool.SP_GROUPME_ENABLED);
        }
    }
}
