/*
 * Tests the map screen, MapTabActivity with its SingleConfigProMapFragment pages, on the bundled
 * data. The map is opened through the home screen's Map entry, through onClickMapV2, from a stage
 * profile, or directly with an initial_tab extra. Helpers turn its state into strings: the pins
 * drawer read through ProMapAdapter, the legend rows, the marker titles and the camera target.
 * addData loads extra JSON through ModelManager into the app database before the map is opened, so
 * added pin types and pins show up. Two choices last across opens: the centre set by a tapped pin,
 * until menu_clear_save, and a category filtered out, until it is shown again.
 */
package com.bridania.master.map.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.lineup.stage.StageActivity;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.userdata.ScheduleEntry;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The map screen on the bundled data: a festival map (all stages, the pin categories, a KML
 * overlay) and a category map (the stages of event type 2, the pin types of "Food & Drink").
 */
@RunWith(RobolectricTestRunner.class)
public class SingleConfigProMapFragmentTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        // The API base URL is set before the bundle is installed; every expected list below names
        // the bundle's stages, pins and KML points.
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
    }

    /** The map as the home screen's "Map" entry opens it. */
    private MapTabActivity openFromMenu() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // performClick returns true only if a click listener ran, so this also asserts that the
        // Map entry is clickable.
        assertTrue(TestApp.entry(landing.findViewById(R.id.content_frame), "Map").performClick());
        return open(shadowOf(landing).getNextStartedActivity());
    }

    /** The map as the drawer's map entry that names no stage opens it. */
    private MapTabActivity openWithoutStage() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickMapV2(null);
        return open(shadowOf(landing).getNextStartedActivity());
    }

    private static MapTabActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, and the idle then runs the
        // work it posted.
        MapTabActivity activity = Robolectric.buildActivity(MapTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static SingleConfigProMapFragment shownMap(MapTabActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Returns the fragment of the current pager page; the cast fails if that page is not a
        // SingleConfigProMapFragment.
        return (SingleConfigProMapFragment) ((CategoryPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    private static ExpandableListView pinList(MapTabActivity activity) {
        // The drawer's first child is taken to be the pins list.
        return (ExpandableListView) ((ViewGroup) activity.findViewById(R.id.right_drawer)).getChildAt(0);
    }

    /** The pins drawer as it reads: "group: pin, pin; group: …". */
    private static String pins(MapTabActivity activity) {
        ExpandableListView list = pinList(activity);
        ProMapAdapter adapter = (ProMapAdapter) list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        // Groups are joined by "; ", each title is followed by ":", and children are joined by ","
        // with a space before each. For example, group 0 gives "Stages:", child 0 adds " Main
        // Stage" and child 1 adds ", Garden Stage".
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            text.append(g > 0 ? "; " : "").append(((TextView) adapter.getGroupView(g, false, null, list)).getText()).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                text.append(c > 0 ? "," : "").append(" ").append(((TextView) adapter.getChildView(g, c, false, null, list)).getText());
            }
        }
        return text.toString();
    }

    private static String legend(MapTabActivity activity) {
        ViewGroup legend = (ViewGroup) shownMap(activity).getView().findViewById(R.id.map_legend_sections);
        List<CharSequence> rows = new ArrayList<CharSequence>();
        for (int i = 0; i < legend.getChildCount(); i++) {
            rows.add(((TextView) legend.getChildAt(i)).getText());
        }
        // List.toString produces text such as "[Stages, Food & Drink]".
        return rows.toString();
    }

    private static List<String> markers(MapTabActivity activity) {
        List<String> titles = new ArrayList<String>();
        // Titles follow the order of the fragment's map's marker list.
        for (Marker marker : shownMap(activity).map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static void assertCentredOn(MapTabActivity activity, double latitude, double longitude) {
        LatLng target = shownMap(activity).map.getCameraPosition().target;
        assertEquals(latitude, target.latitude, 1e-9);
        // A tolerance of 1e-9 on each axis means the camera must sit on the exact coordinate.
        assertEquals(longitude, target.longitude, 1e-9);
    }

    private static void addData(String json) {
        // The JSON string becomes a byte stream for loadPackage, which writes into the same
        // database the map reads.
        ModelManager.getInstance().loadPackage(new ByteArrayInputStream(json.getBytes()), DatabaseProvider.getAppDatabase(), true);
    }

    @Test
    public void theMenuOpensTheFestivalMapWithItsPinsByCategory() {
        MapTabActivity activity = openFromMenu();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Map", pager.getAdapter().getPageTitle(0));
        // The festival map is page 0 and the category map is page 1.
        assertEquals("Food & Drink", pager.getAdapter().getPageTitle(1));
        assertEquals("Stages: Main Stage, Garden Stage, Night Tent; Food & Drink: Noodle Bar, Taco Corner;"
                + " Shops: Festival Shop, Record Stall; Food Trucks: Pizza Truck, Waffle Wagon; Market Stalls: Craft Corner, Vinyl Swap", pins(activity));
        assertEquals("[Stages, Food & Drink, Shops, Food Trucks, Market Stalls]", legend(activity));
        // The drawer path reaches the same activity as the home screen entry.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickMapV2(null);
        assertEquals(MapTabActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFestivalMapDrawsThePointsOfItsKmlOverlay() {
        MapTabActivity activity = openFromMenu();

        // The pins come first, in drawer order, followed by the two points from the KML overlay.
        assertEquals("[Main Stage, Garden Stage, Night Tent, Noodle Bar, Taco Corner, Festival Shop, Record Stall,"
                + " Pizza Truck, Waffle Wagon, Craft Corner, Vinyl Swap, North Gate, First Aid]", markers(activity).toString());
        // Index 11 is the first KML point, "North Gate".
        LatLng gate = shownMap(activity).map.getMarkers().get(11).getPosition();
        assertEquals(40.7528, gate.latitude, 1e-9);
        assertEquals(-73.9710, gate.longitude, 1e-9);
    }

    @Test
    public void theMenuOpensOnTheEventsStageAndATappedPinIsKeptUntilForgotten() {
        MapTabActivity activity = openFromMenu();
        // Opened from the menu, the map centres on the coordinates of a stage.
        assertCentredOn(activity, 40.7521, -73.9712);
        ExpandableListView list = pinList(activity);
        // Group 1 must be expanded before its children get flat list positions.
        list.expandGroup(1);

        // The packed position (1, 1) is the second pin of "Food & Drink", Taco Corner, and
        // clicking it centres the map there.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);

        assertCentredOn(activity, 40.7515, -73.972);
        // A map opened without a stage keeps the tapped pin as its centre.
        MapTabActivity reopened = openWithoutStage();
        assertCentredOn(reopened, 40.7515, -73.972);
        assertTrue(shadowOf(reopened).clickMenuItem(R.id.menu_clear_save));
        // Once the saved pin is cleared, a map opened without a stage stays at 0, 0.
        assertCentredOn(openWithoutStage(), 0, 0);
    }

    @Test
    public void theStageProfileMapButtonOpensTheFestivalMapOnTheStage() {
        Intent stageIntent = new Intent(context, StageActivity.class).putExtra("StageId", 2L).putExtra("lineup_filter_id", -3L);
        StageActivity stage = Robolectric.buildActivity(StageActivity.class, stageIntent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(stage).clickMenuItem(R.id.menu_map));

        MapTabActivity activity = open(shadowOf(stage).getNextStartedActivity());
        // The stage profile opens the festival map on page 0, centred on stage 2.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertCentredOn(activity, 40.7509, -73.973);
    }

    @Test
    public void aCategoryMapShowsTheStagesOfItsGroupAndThePlacedPinsOfItsCategory() {
        // Adds a pin of type 1 at 0, 0; it must appear in neither the drawer nor the markers.
        addData("{\"POI\":[{\"MapPinId\":205,\"MapPinTypeId\":1,\"MapPinName\":\"Pop-up Cart\",\"Lat\":0,\"Long\":0}]}");

        // The initial_tab extra opens page 1, the category map, directly.
        MapTabActivity activity = open(new Intent(context, MapTabActivity.class).putExtra("initial_tab", 1));

        assertEquals("Stages: Night Tent; Food: Noodle Bar, Taco Corner", pins(activity));
        assertEquals("[Night Tent, Noodle Bar, Taco Corner]", markers(activity).toString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_pins));
        // The pins menu item opens the right drawer.
        assertTrue(activity.isDrawerOpen(BaseActivity.DrawerSide.RIGHT));
    }

    @Test
    public void theFestivalMapSplitsACategoryByPinTypeAndGathersTypesOfNoCategory() {
        // Type 3 joins category 2 and type 4 names category 9.
        addData("{\"MapPinTypes\":[{\"MapPinTypeId\":3,\"MapPinCategoryId\":2,\"MapPinTypeName\":\"Posters\"},"
                + "{\"MapPinTypeId\":4,\"MapPinCategoryId\":9,\"MapPinTypeName\":\"Lockers\"}],"
                + "\"POI\":[{\"MapPinId\":206,\"MapPinTypeId\":3,\"MapPinName\":\"Poster Wall\",\"Lat\":40.751,\"Long\":-73.971},"
                + "{\"MapPinId\":207,\"MapPinTypeId\":4,\"MapPinName\":\"Locker Row\",\"Lat\":40.752,\"Long\":-73.972}]}");

        MapTabActivity activity = openFromMenu();

        // Category 2 is split by pin type in the drawer: Merchandise and Posters replace Shops,
        // and Lockers gets its own group.
        assertEquals("Stages: Main Stage, Garden Stage, Night Tent; Food & Drink: Noodle Bar, Taco Corner;"
                + " Merchandise: Festival Shop, Record Stall; Posters: Poster Wall; Food Trucks: Pizza Truck, Waffle Wagon; Market Stalls: Craft Corner, Vinyl Swap; Lockers: Locker Row", pins(activity));
        // The legend keeps "Shops" followed by its type names, and puts Lockers under
        // "Uncategorized".
        assertEquals("[Stages, Food & Drink, Shops, Merchandise, Posters, Food Trucks, Market Stalls, Uncategorized, Lockers]", legend(activity));
    }

    @Test
    public void onTheFestivalMapStagesWithNothingScheduledAreGray() {
        // Marking event 102 as scheduled changes the stage colours the adapter computes.
        new ScheduleEntry(102).setScheduled(true);

        ProMapAdapter adapter = (ProMapAdapter) pinList(openFromMenu()).getExpandableListAdapter();

        // Only the second stage row takes main_fest_color; the first and third stay light gray.
        assertEquals(Color.LTGRAY, adapter.getChild(0, 0).color);
        assertEquals(context.getResources().getColor(R.color.main_fest_color), adapter.getChild(0, 1).color);
        assertEquals(Color.LTGRAY, adapter.getChild(0, 2).color);
    }

    @Test
    public void aCategoryFilteredOutLeavesTheFestivalMapUntilShownAgain() {
        MapTabActivity activity = openFromMenu();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_filter));
        // The idle lets the filter dialog be shown before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Clicking item 1 filters out Shops, which then leaves the drawer, the legend and the
        // markers.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals("Stages: Main Stage, Garden Stage, Night Tent; Food & Drink: Noodle Bar, Taco Corner; Food Trucks: Pizza Truck, Waffle Wagon; Market Stalls: Craft Corner, Vinyl Swap", pins(activity));
        assertEquals("[Stages, Food & Drink, Food Trucks, Market Stalls]", legend(activity));
        assertEquals("[Main Stage, Garden Stage, Night Tent, Noodle Bar, Taco Corner, Pizza Truck, Waffle Wagon, Craft Corner,"
                + " Vinyl Swap, North Gate, First Aid]", markers(activity).toString());
        MapTabActivity reopened = openFromMenu();
        // The filter lasts into a new opening of the map.
        assertEquals("[Stages, Food & Drink, Food Trucks, Market Stalls]", legend(reopened));
        shadowOf(reopened).clickMenuItem(R.id.menu_filter);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // Clicking the same item again brings Shops back into its original place in the legend.
        assertEquals("[Stages, Food & Drink, Shops, Food Trucks, Market Stalls]", legend(reopened));
    }
}
