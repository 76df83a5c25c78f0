package com.bridania.master;

/**
 * Names for the generated resource ids. Each member holds the R value of the same name.
 */
public final class AppResources {

    private AppResources() {}

    public static final class AppFeature {
        public static final int AP_MY_MENU_ENABLED = R.bool.AP_MY_MENU_ENABLED;
    }

    public static final class DeviceTypeKey {
        public static final int GP_APP_DEVICE_TYPE_ID = R.integer.GP_APP_DEVICE_TYPE_ID;
    }

    public static final class StringIds {
        public static final int GP_DB_NAME_PREFIX_APP = R.string.GP_DB_NAME_PREFIX_APP;
        public static final int GP_DB_NAME_PREFIX_GLOBAL = R.string.GP_DB_NAME_PREFIX_GLOBAL;
        public static final int GP_DB_NAME_PREFIX_USER = R.string.GP_DB_NAME_PREFIX_USER;
        public static final int GP_FESTIVAL_NAME = R.string.GP_FESTIVAL_NAME;
        public static final int launch_landing_activity = R.string.launch_landing_activity;
    }
}
