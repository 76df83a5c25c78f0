/*
 * Static color lookups for theming: the action bar color comes straight from resources, while the
 * action bar background and the scheduled-item color come from a resource color when
 * AP_OVERRIDE_DISPATCH_ACTIONBAR_COLOR is set, and from the app's primary color otherwise.
 */
package com.bridania.master.theme;

import android.content.Context;

import com.bridania.master.R;
import com.bridania.master.settings.ActiveAppSettings;

public final class ColorUtils {

    public static int getActionBarColor(Context context) {
        return context.getResources().getColor(R.color.actionbar_color);
    }

    /** Get the actionbar background color */
    public static int getActionBarBackground(Context context) {
        if (ActiveAppSettings.getAppSettings().getBoolean(R.bool.AP_OVERRIDE_DISPATCH_ACTIONBAR_COLOR)) {
            return context.getResources().getColor(R.color.actionbar_background);
        } else {
            return ActiveAppSettings.getAppSettings().getPrimaryColor();
        }
    }

    /**
     * Get the appropriate attended event color
     */
    public static int getScheduledItemColor(Context context) {
        // Uses the same flag as the action bar background, so scheduled items and the bar switch
        // color source together.
        if (ActiveAppSettings.getAppSettings().getBoolean(R.bool.AP_OVERRIDE_DISPATCH_ACTIONBAR_COLOR)) {
            return context.getResources().getColor(R.color.lineup_list_item_scheduled);
        } else {
            return ActiveAppSettings.getAppSettings().getPrimaryColor();
        }
    }
}
