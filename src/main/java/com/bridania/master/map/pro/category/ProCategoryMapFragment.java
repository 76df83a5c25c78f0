package com.bridania.master.map.pro.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.map.pro.ProOverlayManager;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;

public class ProCategoryMapFragment extends SingleConfigProMapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.map_pro_activity_v2, container, false);
    }

    /*
    Creates and returns the ProMapAdapter that loads this fragment's pins.
     */
    @Override
    protected final ProMapAdapter createAdapter() {
        // A targetId of -1 means no target and is handed to the loader as Integer.MIN_VALUE
        // instead of -1; any other id is passed through unchanged.
        return new CategoryPinLoader(getActivity(), mapConfig, map, targetId != -1 ? targetId : Integer.MIN_VALUE);
    }

    /*
    Tells the fragment whether it should attempt to load pins.
     */
    @Override
    protected final boolean isPinLoadingEnabled() {
        return true;
    }

    /*
    Provides the ProOverlayManager used by this fragment.
     */
    @Override
    protected final ProOverlayManager createOverlayManager() {
        return new ProOverlayManager(getResources().getAssets(), mapConfig, map);
    }

    /*
    This method is specifically to add any legend related information from the fragment to this layout passed into it
     */
    @Override
    protected final void addLegend(LinearLayout layout, LayoutInflater inflater) {
        // The category map has no legend, so the layout is left untouched.
        return;
    }

    /*
    Whether or not the filter settings should be applied
     */
    @Override
    protected final boolean isFilterEnabled() {
        // Map filter settings never apply here, which is why resetFilters has nothing to clear.
        return false;
    }

    @Override
    protected final void resetFilters() {
    }

    /*
    Selects the stage/poi given by the target type and id, if there is one.
     */
    @Override
    protected final boolean selectTargetFromArgs() {
        boolean success = false;
        // The type match is case-sensitive, and an id of -1 selects nothing. Only the id is set on
        // the new Stage or POI before it is passed to select. Returns false when neither branch
        // runs.
        if("Stage".equals(targetType) && targetId != -1) {
            Stage stage = new Stage(targetId);
            pinAdapter.select(stage, map);
            success = true;
        }else if("POI".equals(targetType) && targetId != -1){
            POI poi = new POI(targetId);
            pinAdapter.select(poi, map);
            success = true;
        }
        return success;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(AppResources.MenuRes.pin_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pins item is consumed here and never reaches super.
        if (item.getItemId() == AppResources.IdRes.menu_pins) {
            // The left drawer is closed only when toggleDrawer on the right side returns true.
            if (((BaseActivity) getActivity()).toggleDrawer(BaseActivity.DrawerSide.RIGHT)) {
                ((BaseActivity) getActivity()).closeDrawer(BaseActivity.DrawerSide.LEFT);
            }

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Home closes the right drawer unless the left one is open, then still falls through
            // to super.
            if (!((BaseActivity) getActivity()).isDrawerOpen(BaseActivity.DrawerSide.LEFT)) {
                ((BaseActivity) getActivity()).closeDrawer(BaseActivity.DrawerSide.RIGHT);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
