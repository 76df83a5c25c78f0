/*
 * Checks weather on the landing screen and on the weather screen, both filled from the Weather
 * rows installed in setUp, and the conversion and icon helpers of WeatherUtils. openWeather clicks
 * the landing's weather entry and builds WeatherActivity from the intent it starts, so both
 * screens are compared on the same data. A feature flag turns on Celsius conversion, and emptying
 * the Weather table shows the empty states.
 */
package com.bridania.master.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's weather mod and the weather screen, on the bundled weather rows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    private static String temperature(Activity screen) {
        // Both screens show the temperature in a view with the same id, so one helper reads either
        // screen.
        return ((TextView) screen.findViewById(R.id.weather_fragment_text)).getText().toString();
    }

    private WeatherActivity openWeather(LandingActivity landing) {
        // The handler is called directly with a throwaway view, and the intent it starts is then
        // taken from the landing's shadow.
        landing.onClickWeather(new View(landing));
        return Robolectric.buildActivity(WeatherActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
    }

    private int icon(String code) {
        // getIconDrawable maps a condition code to a drawable, and the shadow reports which
        // resource it was made from.
        return shadowOf(WeatherUtils.getIconDrawable(code, context)).getCreatedFromResId();
    }

    @Test
    public void theHomeScreenAndTheWeatherScreenShowTheFirstReport() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // The first report reads 71, shown as the number followed by "o".
        assertEquals("71o", temperature(landing));
        ImageView icon = (ImageView) landing.findViewById(R.id.weather_fragment_icon);
        assertEquals(R.drawable.weather_clear_day, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("71o", temperature(openWeather(landing)));
    }

    @Test
    public void whenTheDeviceAsksTheTemperatureIsConverted() throws Exception {
        TestApp.enableFeatures(context, R.bool.GP_CONVERT_TEMPERATURE);
        // 71 °F gives (71 - 32) x 5 / 9 = 21.67 °C, shown as 22, so conversion rounds to the
        // nearest whole degree.
        assertEquals("22o", temperature(Robolectric.buildActivity(LandingActivity.class).setup().get()));
    }

    @Test
    public void withoutReportsTheModHidesAndTheScreenHasNothingYet() throws Exception {
        // With the Weather table emptied, the landing screen hides its weather text and the
        // weather screen shows its placeholder.
        DatabaseProvider.getAppDatabase().delete("Weather", null);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(View.GONE, landing.findViewById(R.id.weather_fragment_text).getVisibility());

        ArrayList<View> shown = new ArrayList<View>();
        // findViewsWithText collects the views under content_frame that show the placeholder
        // string; exactly one must show it.
        openWeather(landing).findViewById(R.id.content_frame).findViewsWithText(shown, context.getString(R.string.nothing_here_yet), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void conversionRoundsToWholeCelsiusAndUnknownIconsGetTheDefault() {
        assertEquals(0, WeatherUtils.convertTemperature(32));
        assertEquals(-40, WeatherUtils.convertTemperature(-40));
        // 30 °F gives (30 - 32) x 5 / 9 = -1.11, which rounds to -1; 32 °F is exactly 0 °C, and
        // -40 reads the same on both scales.
        assertEquals(-1, WeatherUtils.convertTemperature(30));
        assertEquals(R.drawable.weather_rain, icon("Rain"));
        // A code with no matching icon, and null, both fall back to the default icon.
        assertEquals(R.drawable.weather_default, icon("tornado"));
        assertEquals(R.drawable.weather_default, icon(null));
    }
}
