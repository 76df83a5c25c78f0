package com.bridania.master.settings;

/**
 * Keys of settings that are chosen by item.
 */
public final class SettingKeys {

    private SettingKeys() {}

    /**
     * Tabs of a POI profile, as profile item types for ProfileFragment.sortOrderFor (see
     * AppSettings.sortTypeCases). Reviews sort with the share tab: there is no key of their own.
     */
    public static final class ProfileTab {
        public static final int MENU = 4;
        public static final int ABOUT = 5;
        public static final int SHARE = 6;
        public static final int REVIEWS = 7;

        private ProfileTab() {}
    }
}
