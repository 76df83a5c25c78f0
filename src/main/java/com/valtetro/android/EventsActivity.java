/*
 * Events screen reusing the home screen setup, then choosing how its title label appears.
 */
package com.valtetro.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class EventsActivity extends HomeActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A custom title view wins and hides the label; with neither field set, the label keeps
		// its layout state.
		if (this.customTitleView != null) {
			this.findViewById(R.id.label_title).setVisibility(View.GONE);
		} else if (this.titleBar != null) {
			this.findViewById(R.id.label_title).setVisibility(View.VISIBLE);
			((TextView) this.findViewById(R.id.label_title))
					.setText(this.getString(R.string.events));
			((TextView) this.findViewById(R.id.label_title))
					.setTextColor(AppetizeSettings.getInstance(this).theme.titleStyle.textColor);
		}

		// Runs on every path, after the title choice.
		this.updateLayout();
	}

}
