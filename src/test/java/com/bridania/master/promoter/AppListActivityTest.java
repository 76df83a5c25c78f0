package com.bridania.master.promoter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.AppSettings2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Nothing in the app fills the global database's Cities table (the data package carries no
 * cities), so each test's own rows stand in for the tour's cities.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        // Table order, sort order by date: two past cities, two to come.
        city(1, 11, "Austin", "June 5-7, 2015", 1);
        city(2, 12, "Denver", "July 10-12, 2016", 2);
        city(3, 13, "Chicago", "June 5-7, 2099", 3);
        city(4, 14, "Boston", "May 1-3, 2100", 4);
    }

    private static void city(long id, long appId, String name, String dates, long sortOrder) {
        ContentValues values = new ContentValues();
        values.put("CityId", id);
        values.put("AppId", appId);
        values.put("CityName", name);
        values.put("Dates", dates);
        values.put("SortOrder", sortOrder);
        DatabaseProvider.getGlobalDatabase().insert("Cities", values);
    }

    /** The city list as the home screen's entry opens it. */
    private AppListActivity open() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickEventLocation(null);
        Intent opened = shadowOf(landing).getNextStartedActivity();
        return Robolectric.buildActivity(AppListActivity.class, opened).setup().get();
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void citiesToComeListFirstAndPastOnesUnderTheirHeader() throws Exception {
        ListView list = open().getListView();

        assertEquals(Arrays.asList("Choose your city", "Chicago (June 5-7, 2099)", "Boston (May 1-3, 2100)",
                "PREVIOUS CITIES", "Austin (June 5-7, 2015)", "Denver (July 10-12, 2016)"), rows(list));
    }

    @Test
    public void aTapSelectsTheCitysAppAndOpensItsMainScreenAndBackForgetsIt() throws Exception {
        AppListActivity cities = open();
        ListView list = cities.getListView();

        shadowOf(list).performItemClick(5);

        assertEquals(12, AppSettings2.getInstance().getActiveAppId());
        Intent main = shadowOf(cities).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        cities.onBackPressed();
        assertEquals(context.getResources().getInteger(R.integer.GP_APP_ID), AppSettings2.getInstance().getActiveAppId());
    }
}
