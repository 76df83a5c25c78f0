/*
 * Checks which screen each retail entry of LandingActivity opens and, for tabbed screens, which
 * category tabs appear and which one is selected. Entries are either built in code with entry(tag,
 * title), a FestButton carrying the tag and title the click handlers receive, or found on the home
 * layout by title through TestApp.entry. opened() takes the next started intent, asserts its
 * activity class and builds that activity, so each click is paired with one opened call in the
 * same order. The data comes from the bundle installed in setUp before the landing screen is
 * built.
 */
package com.bridania.master.retail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.adapter.CategoryPagerAdapter;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.general.NothingHereYetActivity;
import com.bridania.master.view.FestButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailScreensTest {

    private Context context;
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.installBundle(context);
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    /** A menu entry as the layouts declare one: a titled view with its tag. */
    private View entry(String tag, String title) {
        FestButton view = new FestButton(landing);
        view.setTag(tag);
        view.setTitle(title);
        return view;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(landing).getNextStartedActivity();
        // Fails if the click started a different activity than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The tab titles, then "@" and the tab shown. */
    private static List<String> tabs(Activity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getTabTitle(i).toString());
        }
        // Adding "@" and the index lets one list comparison check both the tab titles and the
        // selected tab.
        titles.add("@" + pager.getCurrentItem());
        return titles;
    }

    @Test
    public void eachRetailEntryOpensItsCategories() throws Exception {
        // With no tag the first tab, 0, is selected; tag "2" selects index 1, both from
        // onClickFood and onClickSelectTab, and onClickConfigRetail with no tag stays on 0.
        landing.onClickFood(entry(null, null));
        assertEquals(Arrays.asList("Food & Drink", "Shops", "Food Trucks", "Market Stalls", "My Menu", "@0"), tabs(opened(ConfigurableRetailTabActivity.class)));
        landing.onClickFood(entry("2", null));
        assertEquals(Arrays.asList("Food & Drink", "Shops", "Food Trucks", "Market Stalls", "My Menu", "@1"), tabs(opened(ConfigurableRetailTabActivity.class)));
        landing.onClickSelectTab(entry("2", null));
        assertEquals(Arrays.asList("Food & Drink", "Shops", "Food Trucks", "Market Stalls", "My Menu", "@1"), tabs(opened(ConfigurableRetailTabActivity.class)));
        landing.onClickConfigRetail(entry(null, null));
        assertEquals(Arrays.asList("Food & Drink", "Shops", "Food Trucks", "Market Stalls", "My Menu", "@0"), tabs(opened(ConfigurableRetailTabActivity.class)));
    }

    @Test
    public void theHomeScreensRetailEntriesOpenOneCategoryAndTheChosenCategories() throws Exception {
        View home = landing.findViewById(R.id.content_frame);
        TestApp.entry(home, "Trucks & Stalls").performClick();
        CustomRetailActivity custom = opened(CustomRetailActivity.class);
        // Titles are upper-cased before comparing, so only the letters must match, not their case.
        assertEquals("TRUCKS & STALLS", custom.getTitle().toString().toUpperCase());
        // The custom entry shows only its own two categories.
        assertEquals(Arrays.asList("Food Trucks", "Market Stalls", "@0"), tabs(custom));

        TestApp.entry(home, "Food & Drink").performClick();
        assertEquals("FOOD & DRINK", opened(SingleRetailActivity.class).getTitle().toString().toUpperCase());
    }

    @Test
    public void withoutPlacesEachEntryOpensNothingHereYet() throws Exception {
        // With every POI row deleted, each handler is expected to open NothingHereYetActivity
        // instead of a retail screen.
        DatabaseProvider.getAppDatabase().delete("POI", null);
        landing.onClickFood(entry(null, null));
        opened(NothingHereYetActivity.class);
        landing.onClickSelectTab(entry("1", null));
        opened(NothingHereYetActivity.class);
        landing.onClickMultipleRetail(entry("1", "Eat"));
        opened(NothingHereYetActivity.class);
        landing.onClickSingleRetail(entry("1", null));
        // The last handler is checked through the title extra it passes, which must be the
        // category name.
        assertEquals("Food & Drink", shadowOf(landing).getNextStartedActivity().getStringExtra("nothing_title"));
    }
}
