package com.bridania.master.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bridania.master.R;

import java.util.Locale;

/**
 * Helpers for showing a weather report.
 */
public final class WeatherUtils {

    private WeatherUtils() {
    }

    /**
     * Reports hold degrees Fahrenheit; this gives the same temperature in degrees Celsius, rounded
     * to the nearest degree. For example 68 gives 20.
     */
    public static int convertTemperature(int fahrenheit) {
        return (int) Math.round((fahrenheit - 32) * 5 / 9.0);
    }

    /**
     * The drawable named "weather_" plus the icon code (lower case, '-' as '_'), e.g. "Clear-Day"
     * gives weather_clear_day. A code with no such drawable, or none, gives weather_default.
     */
    public static Drawable getIconDrawable(String icon, Context context) {
        int resId = 0;
        if (icon != null && !icon.isEmpty()) {
            String name = "weather_" + icon.toLowerCase(Locale.US).replace('-', '_');
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (resId == 0) {
            resId = R.drawable.weather_default;
        }
        return context.getResources().getDrawable(resId);
    }
}
