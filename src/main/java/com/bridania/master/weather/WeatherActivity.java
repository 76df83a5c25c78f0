package com.bridania.master.weather;

import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.fragmentmods.WeatherModFragment;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.model.EventQuery;

/**
 * The weather screen: its title (the activity's label) over the weather report the menu's weather
 * mod shows, or the app's nothing-here-yet content when the festival's data holds none.
 */
public class WeatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame,
                EventQuery.getWeatherList().isEmpty() ? new NothingHereYetFragment() : new WeatherModFragment()).commit();
    }
}
