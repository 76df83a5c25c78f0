/*
 * Drives the FAQ flow end to end through Robolectric: the landing screen's FAQ handler starts an
 * intent, and that intent builds FaqActivity. The list's rows are read back through its adapter,
 * with category headings placed before their questions. A click on a row yields a second intent,
 * which builds FaqDetailsActivity showing that question and its answer. The expected rows and
 * answer come from the data installed in setUp.
 */
package com.bridania.master.social.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Before
    public void setUp() throws Exception {
        // setUp runs before each test, so every test starts from TestApp.fresh() with the API base
        // changed and the bundle installed, in that order.
        Context context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
    }

    @Test
    public void theMenuListsTheQuestionsUnderTheirCategoriesAndOpensAnAnswer() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickFaq(null);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        // Drains the tasks posted to the main looper during setup, so any rows filled in by posted
        // work are present before the adapter is read.
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) faq.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, and each row is expected to be a
            // TextView; headings and questions share the one adapter, so positions 0 and 3 are the
            // two headings.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("Tickets", "Can I buy tickets at the gate?", "Can I re-enter?",
                "On site", "Is there drinking water?", "Where is first aid?"), rows);

        // Position 5 is the last row, "Where is first aid?", counted after two headings and three
        // earlier questions; the click goes through the list's item-click handling, and the intent
        // it starts is picked up next.
        list.performItemClick(null, 5, list.getAdapter().getItemId(5));
        Intent opened = shadowOf(faq).getNextStartedActivity();
        FaqDetailsActivity details = Robolectric.buildActivity(FaqDetailsActivity.class, opened).setup().get();
        assertEquals("Where is first aid?", details.getTitle().toString());
        assertEquals("Next to the Main Stage.", ((TextView) details.findViewById(R.id.faq_details_description)).getText().toString());
    }
}
