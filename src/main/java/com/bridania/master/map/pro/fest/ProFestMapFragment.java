/*
 * Shows the festival map. It inflates the shared map layout, creates a FestPinLoader as the pin
 * adapter and a ProOverlayManager from the app assets, and ties filtering to the map filters held
 * by ActiveAppSettings. The options menu always offers filters. It adds a pins menu that toggles
 * the right drawer only when the pin-loading flag is set and the host is not a MapTabActivity.
 * Other menu items open the tutorial or call clearSave on the adapter. selectTargetFromArgs
 * selects the stage or POI named by targetType and targetId.
 */
package com.bridania.master.map.pro.fest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridania.master.AppResources;
import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.map.pro.ProOverlayManager;
import com.bridania.master.map.pro.SingleConfigProMapFragment;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;

public class ProFestMapFragment extends SingleConfigProMapFragment {
    public static final String TAG = ProFestMapFragment.class.getSimpleName();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.map_filter_menu, menu);
        if (getResources().getBoolean(AppResources.AppFeature.AP_MAP_PRO_FEST_LOAD_PINS)) {
            if(!(getActivity() instanceof MapTabActivity)) {
                inflater.inflate(AppResources.MenuRes.pin_menu, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pins item is always consumed with true, even when the flag or host check skips the
        // drawer toggle.
        if(item.getItemId() == AppResources.IdRes.menu_pins) {
            if (getResources().getBoolean(AppResources.AppFeature.AP_MAP_PRO_FEST_LOAD_PINS)) {
                if (!(getActivity() instanceof MapTabActivity)) {
                    // When toggleDrawer returns true, the left drawer is closed as well.
                    if (((BaseActivity) getActivity()).toggleDrawer(BaseActivity.DrawerSide.RIGHT)) {
                        ((BaseActivity) getActivity()).closeDrawer(BaseActivity.DrawerSide.LEFT);
                    }
                }
            }
            return true;
        }else if(item.getItemId() == R.id.menu_filter){
            showFilters();
            return true;
        }else if(item.getItemId() == AppResources.IdRes.menu_tutorial){
            showTutorial();
            return true;
        } else if(item.getItemId() == AppResources.IdRes.menu_clear_save) {
            pinAdapter.clearSave();
            return true;
        } else if(item.getItemId() == android.R.id.home){
            if (!((BaseActivity) getActivity()).isDrawerOpen(BaseActivity.DrawerSide.LEFT)) {
                ((BaseActivity) getActivity()).closeDrawer(BaseActivity.DrawerSide.RIGHT);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same map layout as the category map fragment.
        return inflater.inflate(AppResources.LayoutRes.map_pro_activity_v2, container, false);
    }

    /*
    Creates and returns the ProMapAdapter that loads this fragment's pins.
     */
    @Override
    protected final ProMapAdapter createAdapter() {
        // A targetId of -1 means no target and is passed to the loader as Integer.MIN_VALUE.
        return new FestPinLoader(getActivity(), mapConfig, map, targetId != -1 ? targetId : Integer.MIN_VALUE);
    }

    /*
    Tells the fragment whether it should attempt to load pins.
     */
    @Override
    protected final boolean isPinLoadingEnabled() {
        // Pins are always loaded here, apart from the flag that governs only the pins menu and
        // drawer.
        return true;
    }

    /*
    Provides the ProOverlayManager used by this fragment.
     */
    @Override
    protected final ProOverlayManager createOverlayManager() {
        // The overlay manager reads from the app's assets, using the same config and map as the
        // adapter.
        return new ProOverlayManager(getResources().getAssets(), mapConfig, map);
    }

    /*
    Whether or not the filter settings should be applied
     */
    @Override
    protected final boolean isFilterEnabled() {
        // Filter state is read from static ActiveAppSettings rather than kept in this fragment.
        return ActiveAppSettings.getMapFilters().isFilterEnabled();
    }

    @Override
    protected final void resetFilters() {
        // Clears the shared map filters, so any other reader of getMapFilters sees the reset too.
        ActiveAppSettings.getMapFilters().reset();
    }

    /*
    This method is specifically to add any legend related information from the fragment to this layout passed into it
     */
    @Override
    protected final void addLegend(LinearLayout layout, LayoutInflater inflater) {
        // Inflated with a null parent, so the legend root's layout attributes are not applied
        // before addView attaches it.
        layout.addView(inflater.inflate(AppResources.LayoutRes.map_pro_fest_legend, null));
    }

    /*
    Selects the stage/poi given by the target type and id, if there is one.
     */
    @Override
    protected final boolean selectTargetFromArgs() {
        // The result depends only on targetType and targetId; anything select returns is not
        // consulted. For example, "Stage" with id 42 selects new Stage(42) and returns true, while
        // "Stage" with -1, or any other type, returns false.
        boolean success = false;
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
}
