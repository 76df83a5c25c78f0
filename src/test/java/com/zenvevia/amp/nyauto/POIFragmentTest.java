/*
 * Checks the lists of places on the retail tab screen and the favourites screen under Robolectric,
 * using the data TestApp installs before each test. Loads run on the AsyncTask thread pool, so
 * settle waits until that pool has stayed idle for three checks in a row, running the main looper
 * as it goes. list switches the ViewPager to a tab, settles, and returns that tab fragment's
 * ListView. rows turns each adapter row into text, so the tests compare what a user would read:
 * header titles, place names, and " *" after a starred place. Some tests change the database or
 * features before opening a screen, so the first load already sees the change.
 */
package com.zenvevia.amp.nyauto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.retail.ConfigurableRetailTabActivity;
import com.bridania.master.retail.poi.POIDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class POIFragmentTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
    }

    /** Waits for the background loads (the AsyncTask pool), then runs their main-thread ends. */
    private static void settle() throws InterruptedException {
        // A task handed to a new pool thread is not counted as active at once: wait for quiet.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // quiet counts consecutive idle checks: three in a row end the wait, and 400 rounds of 25
        // ms, about 10 seconds, cap it if the pool never goes quiet.
        for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            // Any active or queued task resets the count to zero.
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
        // One more pass for main-thread work queued by callbacks during the last round's idle.
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(Activity pager, int tab) throws InterruptedException {
        settle();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        // A settle before and after switching: the first lets the screen's own loads finish, the
        // second any loads the switch starts.
        viewPager.setCurrentItem(tab);
        settle();
        // getView is null if that tab's fragment has no view yet, which would throw here.
        return (ListView) ((CategoryPagerAdapter) viewPager.getAdapter()).getFragment(tab).getView().findViewById(android.R.id.list);
    }

    /** What the list shows: header titles and place names, a star after a favourite. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, as a ListView does on first show.
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.poi_list_item_name);
            // A row without the name view is a header row, which this cast expects to be a bare
            // TextView.
            if (name == null) {
                rows.add(((TextView) row).getText().toString());
            } else {
                TextView star = (TextView) row.findViewById(R.id.poi_list_item_favorite);
                // Only the star glyph in the favourite view counts as starred; any other text does
                // not.
                rows.add(name.getText() + ("\u2605".contentEquals(star.getText()) ? " *" : ""));
            }
        }
        return rows;
    }

    private ConfigurableRetailTabActivity retail() {
        return Robolectric.buildActivity(ConfigurableRetailTabActivity.class, ConfigurableRetailTabActivity.createIntent(context)).setup().get();
    }

    @Test
    public void aCategoryListsItsPlacesBySubTypeAndSearchNarrowsThem() throws Exception {
        ConfigurableRetailTabActivity retail = retail();
        ListView food = list(retail, 0);
        // Sub-type headers each followed by their places, so a place under two sub-types shows
        // twice: Noodle Bar and Taco Corner under both Drinks and Vegetarian.
        assertEquals(Arrays.asList("Drinks", "Noodle Bar", "Taco Corner", "Vegetarian", "Noodle Bar", "Taco Corner"), rows(food));
        assertEquals(Arrays.asList("Other", "Festival Shop", "Record Stall"), rows(list(retail, 1)));

        ((SearchView) ((View) food.getParent()).findViewById(R.id.search_view)).setQuery("TACO", false);
        assertEquals(Arrays.asList("Drinks", "Taco Corner", "Vegetarian", "Taco Corner"), rows(food));

        // Position 1 is the first place row after the Drinks header; its click starts the detail
        // screen with that place's id, 201.
        food.performItemClick(food.getAdapter().getView(1, null, food), 1, food.getAdapter().getItemId(1));
        Intent detail = shadowOf(retail).getNextStartedActivity();
        assertEquals(POIDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, detail.getLongExtra("poi_id", -1));
    }

    @Test
    public void theNameSortListsEachPlaceOnceUnderItsInitial() throws Exception {
        // Place 202 is Noodle Bar; renaming it before the screen opens makes the first load see
        // the new name.
        DatabaseProvider.getAppDatabase().execSql("UPDATE POI SET MapPinName='The Tea House' WHERE MapPinId=202");
        ConfigurableRetailTabActivity retail = retail();
        ListView food = list(retail, 0);
        // The sort control is the action view of the menu_spinner item in the activity's options
        // menu.
        Spinner sort = (Spinner) MenuItemCompat.getActionView(shadowOf(retail).getOptionsMenu().findItem(R.id.menu_spinner));
        // The user picks the first entry, by name.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 0, sort.getItemIdAtPosition(0));
        // settle lets any load the new sort starts finish before the rows are read.
        settle();
        // By name, each place shows once under a header of its first letter, so both food places
        // sit under T in alphabetical order.
        assertEquals(Arrays.asList("T", "Taco Corner", "The Tea House"), rows(food));
    }

    @Test
    public void aPlaceWithoutANameIsListedAndSearchedPast() throws Exception {
        // With 202's name NULL its rows show as empty strings, and the search below passes over
        // them without error.
        DatabaseProvider.getAppDatabase().execSql("UPDATE POI SET MapPinName=NULL WHERE MapPinId=202");
        ListView food = list(retail(), 0);
        assertEquals(Arrays.asList("Drinks", "", "Taco Corner", "Vegetarian", "", "Taco Corner"), rows(food));
        ((SearchView) ((View) food.getParent()).findViewById(R.id.search_view)).setQuery("TACO", false);
        assertEquals(Arrays.asList("Drinks", "Taco Corner", "Vegetarian", "Taco Corner"), rows(food));
    }

    @Test
    public void theCustomSubTypeSortListsPlacesWithoutASubType() throws Exception {
        // With custom sub-type sorting on, the shops tab still shows its place without a sub-type
        // under Other, the same rows as the default sort.
        TestApp.enableFeatures(context, R.bool.AP_CUSTOM_SUB_TYPE_SORTING_ENABLED);
        assertEquals(Arrays.asList("Other", "Festival Shop", "Record Stall"), rows(list(retail(), 1)));
    }

    @Test
    public void aStarChangedInOneListReachesTheOther() throws Exception {
        // The favourites screen opens first and starts empty; a star set in the retail screen must
        // reach this already open list.
        ActivityController<PoiswithFavorites> favoritesScreen = Robolectric.buildActivity(PoiswithFavorites.class).setup();
        ListView favorites = list(favoritesScreen.get(), 0);
        assertEquals(Collections.emptyList(), rows(favorites));
        ListView shops = list(retail(), 1);

        // Row 1 of the shops tab is Festival Shop, after the Other header; clicking its star view
        // favourites place 203.
        shops.getAdapter().getView(1, null, shops).findViewById(R.id.poi_list_item_favorite).performClick();
        settle();
        assertEquals(Arrays.asList("Festival Shop *"), rows(favorites));
        // The star is stored too: 203 is the only favourite pin id in the database.
        assertEquals(Arrays.asList(203L), EventQuery.getFavoritePinIds(DatabaseProvider.getAppDatabase()));

        // Unstarring from the favourites list clears the star in the shops list and empties the
        // favourites.
        favorites.getAdapter().getView(0, null, favorites).findViewById(R.id.poi_list_item_favorite).performClick();
        settle();
        assertEquals(Arrays.asList("Other", "Festival Shop", "Record Stall"), rows(shops));
        assertEquals(Collections.emptyList(), rows(favorites));
    }

    @Test
    public void eatDrinkAndShopListsThePlacesOfItsTwoCategories() throws Exception {
        LandingActivity home = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // Opens the named entry from the landing screen's content, then builds the screen it
        // started.
        TestApp.entry(home.findViewById(R.id.content_frame), "Eat, Drink & Shop").performClick();
        PoiswithFavorites screen = Robolectric.buildActivity(PoiswithFavorites.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The screen picks its own tab 100 ms after it opens; the user's picks come after that.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        CategoryPagerAdapter tabs = screen.pagerAdapter;
        assertEquals("My Favorites Food Trucks Market Stalls", tabs.getTabTitle(0) + " " + tabs.getTabTitle(1) + " " + tabs.getTabTitle(2));
        // Each category tab lists only its own places: tab 1 the food trucks, tab 2 the market
        // stalls.
        assertEquals(Arrays.asList("Other", "Pizza Truck", "Waffle Wagon"), rows(list(screen, 1)));
        assertEquals(Arrays.asList("Other", "Craft Corner", "Vinyl Swap"), rows(list(screen, 2)));
    }

    @Test
    public void favouritesScreenOpensAGivenPlaceOnce() throws Exception {
        // poi_id is given as the string "204", yet the detail intent is expected to carry the long
        // 204.
        Intent intent = new Intent(context, PoiswithFavorites.class).putExtra("poi_id", "204");
        ActivityController<PoiswithFavorites> controller = Robolectric.buildActivity(PoiswithFavorites.class, intent).setup();

        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(POIDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(204L, detail.getLongExtra("poi_id", -1));
        // Pausing and resuming must not open the place a second time.
        controller.pause().resume();
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void favouritesScreenKeepsATabAskedForByName() throws Exception {
        Intent intent = new Intent(context, PoiswithFavorites.class).putExtra(PoiswithFavorites.selectedTabKey, "Market Stalls");
        PoiswithFavorites screen = Robolectric.buildActivity(PoiswithFavorites.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Index 2 is Market Stalls, after My Favorites and Food Trucks; the 200 ms idle passes the
        // screen's own tab pick, so this shows that pick did not replace the asked-for tab.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
    }
}
