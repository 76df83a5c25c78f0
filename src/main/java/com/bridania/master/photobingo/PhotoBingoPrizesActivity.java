/*
 * Shows the photo bingo prizes fragment in the content frame with the drawers turned off, and
 * closes when the home button is pressed.
 */
package com.bridania.master.photobingo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

public class PhotoBingoPrizesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDrawersEnabled(false);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.add(AppResources.IdRes.content_frame, Fragment.instantiate(this, PhotoBingoPrizesFragment.class.getName()));

		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button ends this activity, which returns to whichever screen started it.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
