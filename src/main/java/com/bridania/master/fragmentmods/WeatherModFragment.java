/*
 * Shows the current temperature and a weather icon from the first stored weather entry. onCreate
 * picks that entry unless the app id is -999. onCreateView shows both views only when an entry was
 * found and the weather menu setting is enabled, and otherwise hides them.
 */
package com.bridania.master.fragmentmods;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.Weather;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.weather.WeatherUtils;

import java.util.List;

public class WeatherModFragment extends Fragment {

	private ImageView iconView;
	private TextView temperatureView;
	private Weather weather;
	/**
	 * HTML for a small superscript "o" used as the degree sign, rendered through Html.fromHtml
	 * together with the number.
	 */
	private static String degreeSuffix = "<sup><small>o</small></sup>";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ActiveAppSettings.getAppSettings().appId != -999) {
			List<Weather> wx = EventQuery.getWeatherList();
			// Reset on each creation, so an empty list leaves it null and the views are hidden.
			weather = null;
			if (wx.size() > 0) {
				weather = wx.get(0);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.weather_fragment, container, false);
		
		this.iconView = (ImageView) v.findViewById(R.id.weather_fragment_icon);
		this.temperatureView = (TextView) v.findViewById(R.id.weather_fragment_text);

		// Both conditions must hold, and otherwise both views are set to GONE so they take no
		// space.
		if (weather != null && ActiveAppSettings.getAppSettings().getBoolean(R.bool.AP_MENU_WEATHER_ENABLED)) {
			this.temperatureView.setVisibility(View.VISIBLE);
			this.iconView.setVisibility(View.VISIBLE);
			// The cast truncates toward zero, e.g. 21.7 shows 21 and -3.6 shows -3.
			int temp = (int) weather.temperature.doubleValue();
			if(ActiveAppSettings.getDeviceSettings().shouldConvertTemperature()) {
				// Conversion is applied to the already truncated integer, so the fraction is
				// dropped before converting.
				temp = WeatherUtils.convertTemperature(temp);
			}
			String tempString = temp + degreeSuffix;
			temperatureView.setText(Html.fromHtml(tempString));
			// The icon drawable is looked up from the entry's icon value using the activity as
			// context.
			Drawable drawable = WeatherUtils.getIconDrawable(weather.icon, this.getActivity());
			this.iconView.setImageDrawable(drawable);
		} else {
			this.iconView.setVisibility(View.GONE);
			this.temperatureView.setVisibility(View.GONE);
		}
		return v;
	}
	
}
