package com.bridania.master.preferences;

import android.content.res.Resources;

import com.bridania.master.R;
import com.bridania.master.util.AppContextHolder;

/**
 * How this build of the app runs: its mode, start, menu, radio and player, and the device
 * frameworks it uses. Each mode is an integer resource holding the position of the value in its
 * enum.
 */
public class AppModeConfig {

    public enum AppMode { FESTIVAL, NEWS_SOCIAL }

    public enum LaunchMode { HOME, STARTUP_HANDLER, WRISTBAND_WEBVIEW, LINEUP, DISCOVER }

    public enum MenuStyle { SLIDEIN, NONE }

    /** The menu style as screens that slide in read it. */
    public enum TransitionType { SLIDEIN, NONE }

    public enum RadioType { SOUNDCLOUD, TUNEIN, SLACKER, SPOTIFY_AND_DEFAULT }

    public enum PlayerTypeValue { EXO_PLAYER, AAC_DECODER }

    public enum ParseMode {
        DEFAULT, OSL;

        /** The mode at the given position; an unknown value gives DEFAULT. */
        public static ParseMode fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : DEFAULT;
        }
    }

    private static Resources res() {
        return AppContextHolder.context.getResources();
    }

    private static <T> T pick(T[] values, int integerResId) {
        int value = res().getInteger(integerResId);
        return value >= 0 && value < values.length ? values[value] : values[0];
    }

    public AppMode getAppMode() {
        return pick(AppMode.values(), R.integer.GP_APP_MODE);
    }

    public LaunchMode getLaunchMode() {
        return pick(LaunchMode.values(), R.integer.GP_LAUNCH_MODE);
    }

    public MenuStyle getMenuStyle() {
        return pick(MenuStyle.values(), R.integer.GP_MENU_STYLE);
    }

    public TransitionType getTransitionType() {
        return pick(TransitionType.values(), R.integer.GP_MENU_STYLE);
    }

    public RadioType getRadioType() {
        return pick(RadioType.values(), R.integer.GP_RADIO_TYPE);
    }

    public PlayerTypeValue getRadioPlayerType() {
        return pick(PlayerTypeValue.values(), R.integer.GP_RADIO_PLAYER_TYPE);
    }

    /** Whether the action bar shows the home logo. */
    public boolean getActionBarLogo() {
        return res().getBoolean(R.bool.GP_ACTION_BAR_LOGO);
    }

    /** The city of the active app: cities are picked by their app. */
    public long getCityId() {
        return AppSettings.getGlobalPreferences().getAppId();
    }

    public boolean isAnalyticsEnabled() {
        return res().getBoolean(R.bool.GP_ANALYTICS_ENABLED);
    }

    /** Location is tracked by the beacon or the geofence framework. */
    public boolean isLocationTrackingEnabled() {
        return res().getBoolean(R.bool.AP_BEACON_FRAMEWORK_ENABLED)
                || res().getBoolean(R.bool.AP_GEOFENCE_FRAMEWORK_ENABLED);
    }

    public boolean isProximityEnabled() {
        return res().getBoolean(R.bool.AP_PROXIMITY_FRAMEWORK_ENABLED);
    }

    public boolean isFeatureEnabled(int boolResId) {
        return res().getBoolean(boolResId);
    }

    public String getString(int stringResId) {
        return res().getString(stringResId);
    }
}
