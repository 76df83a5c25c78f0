package com.bridania.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.R;
import com.bridania.master.util.AppContextHolder;

/**
 * App-wide settings: resource values by id and the app chosen to be active.
 */
public class AppSettings2 {

    private static final String PREFS = "app_settings";
    private static final String KEY_SELECTED_APP_ID = "SelectedAppId";

    private static final AppSettings2 INSTANCE = new AppSettings2();

    private AppSettings2() {}

    public static AppSettings2 getInstance() {
        return INSTANCE;
    }

    public String getString(int resId) {
        return AppContextHolder.context.getString(resId);
    }

    /**
     * The app picked in the city list, else the one this build is made for.
     */
    public int getActiveAppId() {
        Context context = AppContextHolder.context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int selected = prefs.getInt(KEY_SELECTED_APP_ID, -999);
        return selected != -999 ? selected : context.getResources().getInteger(R.integer.GP_APP_ID);
    }
}
