/*
 * Hosts a spinner with two tabs, "me" and "friends", whose fragment classes come from string
 * resources through ClassResolver. Both tabs receive the same bundle, which carries any lineup
 * filter id from this fragment's arguments. When grid view is enabled, the options menu adds a
 * grid item that is visible only while the "me" tab is selected. onResume invalidates the menu so
 * that visibility is recomputed for the current tab.
 */
package com.bridania.master.lineup.schedule.v2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bridania.master.AppResources;
import com.bridania.master.grid.GridViewActivity;
import com.bridania.master.grid.GridViewFragment;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.social.base.SocialSpinnerFragment;
import com.bridania.master.util.ClassResolver;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSharingFragment extends SocialSpinnerFragment {

    protected List<SpinnerItem> spinnerItems;

    public static ScheduleSharingFragment newInstance() {
		return new ScheduleSharingFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again, which reapplies the grid item's visibility for
		// the current tab.
		getActivity().supportInvalidateOptionsMenu();
        org.a.a.a_2.a(getActivity(), ActiveAppSettings.getGlobalSettings().getInt(AppResources.IntegerRes.GP_APP_RATING_VIEW_MY_SCHEDULE_EVENT_WEIGHT));
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The grid menu is inflated only when grid view is enabled; otherwise onPrepareOptionsMenu
        // finds no item and does nothing.
        if (ActiveAppSettings.getAppSettings().isGridViewEnabled()) {
            inflater.inflate(AppResources.MenuRes.shared_gridview_menu, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(AppResources.IdRes.menu_gridview);
        // If the selected title matches neither tab, the item's visibility is left as it was.
        if (menuItem != null && selectedItemTitle != null) {
            if (selectedItemTitle.equals(getString(AppResources.StringIds.schedule_share_spinner_me))) {
                menuItem.setVisible(true);
            }
            else if (selectedItemTitle.equals(getString(AppResources.StringIds.schedule_share_spinner_friends))) {
                menuItem.setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        if (item.getItemId() == AppResources.IdRes.menu_gridview) {
            // Opens the grid view of the personal lineup and reports the item as handled.
            startActivity(GridViewActivity.createIntent(getActivity(), GridViewFragment.PERSONAL_LINE_UP));
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }


    @Override
    public final List<SpinnerItem> getSpinnerItems() {
        // Built once and cached, so later calls return the same tabs and bundle.
        if (spinnerItems == null) {
            spinnerItems = new ArrayList<SpinnerItem>();
            Bundle bundle = new Bundle();
            Bundle arguments = this.getArguments();
            // Pass the filter id to the mySchedule view
            try {
                // With arguments present, a missing filter stores -3. With null arguments, getLong
                // throws, and the bundle is left without the key.
                bundle.putLong("lineup_filter_id", Long.valueOf(arguments.getLong("lineup_filter_id", -3)));
            } catch(Exception e){
                // No filter id set
            }

            // Both tabs share one bundle instance, so any change to it reaches both tabs.
            spinnerItems.add(new SpinnerTab(
                getString(AppResources.StringIds.schedule_share_spinner_me),
                ClassResolver.resolve(this.getActivity(), this.getActivity().getString(AppResources.StringIds.launch_myschedule_sharing_fragment)),
                    bundle,
                    0
                )
            );
            spinnerItems.add(new SpinnerTab(
                    getString(AppResources.StringIds.schedule_share_spinner_friends),
                    ClassResolver.resolve(this.getActivity(),this.getActivity().getString(AppResources.StringIds.launch_friends_schedule_sharing_fragment)),
                    bundle,
                    1
                )
            );
        }

        return spinnerItems;

	}

	@Override
	public final void onSocialDataChanged() {

	}


}
