package com.bridania.master.map.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.model.EventQuery;
import com.bridania.master.settings.ActiveAppSettings;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A map of one map configuration: its overlays and pins on a map, a legend of its sections, and
 * the pin list in the host's right-hand drawer (a tap on a pin centres the map on it). Where the
 * map applies them, the saved map filters leave pin categories out. The map opens on the stage
 * or POI named by the "ModelType" ("Stage" or "POI") and "ModelId" arguments, else on the saved
 * pin. Arguments: "map_config_id" (long), "ModelType", "ModelId".
 */
public abstract class SingleConfigProMapFragment extends BaseFragment {

    public static final String ARG_MAP_CONFIG_ID = "map_config_id";
    public static final String ARG_TARGET_TYPE = "ModelType";
    public static final String ARG_TARGET_ID = "ModelId";

    protected MapConfiguration mapConfig;
    protected GoogleMap map;
    protected long targetId = -1;
    protected String targetType;
    protected ProMapAdapter pinAdapter;
    protected ProOverlayManager overlayManager;

    public static Bundle createArgs(long mapConfigId, String targetType, long targetId) {
        Bundle args = new Bundle();
        args.putLong(ARG_MAP_CONFIG_ID, mapConfigId);
        args.putString(ARG_TARGET_TYPE, targetType);
        args.putLong(ARG_TARGET_ID, targetId);
        return args;
    }

    protected abstract ProMapAdapter createAdapter();

    protected abstract boolean isPinLoadingEnabled();

    protected abstract ProOverlayManager createOverlayManager();

    protected abstract void addLegend(LinearLayout layout, LayoutInflater inflater);

    /** Whether saved map filters apply to this map. */
    protected abstract boolean isFilterEnabled();

    protected abstract void resetFilters();

    /** Selects the stage or POI given by targetType and targetId; false if there is none. */
    protected abstract boolean selectTargetFromArgs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        long configId = args.getLong(ARG_MAP_CONFIG_ID, -1);
        mapConfig = new MapConfiguration();
        for (MapConfiguration config : MapConfiguration.registry.getAll()) {
            if (config.getId() == configId) {
                mapConfig = config;
            }
        }
        targetType = args.getString(ARG_TARGET_TYPE);
        targetId = args.getLong(ARG_TARGET_ID, -1);
        map = new GoogleMap();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinAdapter = createAdapter();
        overlayManager = createOverlayManager();
        showPins();

        if (!selectTargetFromArgs()) {
            pinAdapter.selectSaved();
        }

        // In the map tabs only the map on screen fills the drawer; the tabs refill it on a switch.
        if (!(getActivity() instanceof MapTabActivity) || ((MapTabActivity) getActivity()).isShownMap(this)) {
            attachPinList();
        }
    }

    /**
     * Loads the pins (leaving out the categories the saved map filters hide, where they apply),
     * puts them and the overlays on the map and fills the legend.
     */
    private void showPins() {
        Set<Long> hidden = new HashSet<Long>();
        if (isFilterEnabled()) {
            hidden = ActiveAppSettings.getMapFilters().getHiddenCategoryIds();
        }
        pinAdapter.setHiddenCategoryIds(hidden);
        if (isPinLoadingEnabled()) {
            pinAdapter.loadPins();
            pinAdapter.showPins();
        }
        overlayManager.addOverlays();
        fillLegend((LinearLayout) getView().findViewById(R.id.map_legend));
    }

    private void fillLegend(LinearLayout legend) {
        legend.removeAllViews();
        addLegend(legend, LayoutInflater.from(getActivity()));
        LinearLayout sections = (LinearLayout) legend.findViewById(R.id.map_legend_sections);
        if (sections != null) {
            pinAdapter.fillLegend(sections);
        }
    }

    /** Lets the user pick the pin categories the map shows; each change is saved and shown at once. */
    protected void showFilters() {
        Database db = DatabaseProvider.getAppDatabase();
        final List<Long> categoryIds = EventQuery.getCategoryIds(db);
        Set<Long> hidden = ActiveAppSettings.getMapFilters().getHiddenCategoryIds();
        String[] names = new String[categoryIds.size()];
        boolean[] shown = new boolean[categoryIds.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = EventQuery.getCategoryName(db, categoryIds.get(i));
            shown[i] = !hidden.contains(categoryIds.get(i));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.map_menu_filter)
                .setMultiChoiceItems(names, shown, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        ActiveAppSettings.getMapFilters().setCategoryHidden(categoryIds.get(which), !isChecked);
                        showPins();
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Shows this map's pins in the host's right-hand drawer. */
    public void attachPinList() {
        // A map whose view is not made yet attaches its pins in onViewCreated.
        if (pinAdapter == null) {
            return;
        }
        ViewGroup drawer = (ViewGroup) getActivity().findViewById(R.id.right_drawer);
        if (drawer == null) {
            return;
        }
        ExpandableListView pinList = new ExpandableListView(getActivity());
        pinList.setAdapter(pinAdapter);
        if (pinAdapter.expandGroups) {
            for (int i = 0; i < pinAdapter.getGroupCount(); i++) {
                pinList.expandGroup(i);
            }
        }
        pinList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                pinAdapter.select(pinAdapter.getChild(groupPosition, childPosition), map);
                ((BaseActivity) getActivity()).closeDrawer(BaseActivity.DrawerSide.RIGHT);
                return true;
            }
        });
        drawer.removeAllViews();
        drawer.addView(pinList);
    }

    /** Explains the map: how to find a pin, and the legend of pin colours. */
    protected void showTutorial() {
        LinearLayout legend = new LinearLayout(getActivity());
        legend.setOrientation(LinearLayout.VERTICAL);
        fillLegend(legend);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.map_title)
                .setMessage(R.string.map_tutorial)
                .setView(legend)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.map_pro_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem clearSave = menu.findItem(R.id.menu_clear_save);
        if (clearSave != null && pinAdapter != null) {
            clearSave.setVisible(pinAdapter.hasSave());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tutorial) {
            showTutorial();
            return true;
        } else if (item.getItemId() == R.id.menu_clear_save) {
            // Forgetting what was saved also drops the saved map filters.
            pinAdapter.clearSave();
            resetFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
