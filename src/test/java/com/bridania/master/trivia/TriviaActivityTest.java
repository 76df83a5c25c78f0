/*
 * Starts trivia from the landing screen and plays through the bundled questions. It checks the
 * question text, which answer buttons are shown, the right or wrong result line and the final
 * score screen. Each click grades the current question and moves on, so the result read after a
 * click belongs to the question just answered.
 */
package com.bridania.master.trivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.LandingActivity;
import com.bridania.master.R;
import com.bridania.master.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Trivia from the home screen, with the questions of the bundled data package. */
@RunWith(RobolectricTestRunner.class)
public class TriviaActivityTest {

    @After
    public void tearDown() throws Exception {
        TestApp.settle();
    }

    private static String text(TriviaActivity trivia, int id) {
        return ((TextView) trivia.findViewById(id)).getText().toString();
    }

    @Test
    public void theBundledQuestionsAreAskedOneByOneAndScored() throws Exception {
        Context context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        // The landing activity is built from the intent TestApp.launch returns for this context,
        // with the API base changed first.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, TestApp.launch(context)).setup().get();
        landing.onClickTrivia(null);
        TriviaActivity trivia = Robolectric.buildActivity(TriviaActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();

        assertEquals("Which stage stands by the north gate?", text(trivia, R.id.trivia_question));
        assertEquals("Main Stage", text(trivia, R.id.trivia_choice_1));
        // The first question has only three choices, so the fourth button is hidden.
        assertEquals(View.GONE, trivia.findViewById(R.id.trivia_choice_4).getVisibility());
        trivia.findViewById(R.id.trivia_choice_1).performClick();
        // Choice 1 is the right answer to the first question, and the question text has already
        // moved on to the second.
        assertEquals(trivia.getString(R.string.trivia_right), text(trivia, R.id.trivia_result));

        assertEquals("Who closes the Night Tent on Saturday?", text(trivia, R.id.trivia_question));
        trivia.findViewById(R.id.trivia_choice_4).performClick();
        assertEquals(trivia.getString(R.string.trivia_wrong), text(trivia, R.id.trivia_result));

        trivia.findViewById(R.id.trivia_choice_2).performClick();
        // The third question answered with choice 2 is right, so the score reads 2 of 3 and takes
        // the place of the question text; trivia_score is filled with the right count, then the
        // total.
        assertEquals(trivia.getString(R.string.trivia_score, 2, 3), text(trivia, R.id.trivia_question));
        // On the score screen the answer buttons are hidden.
        assertEquals(View.GONE, trivia.findViewById(R.id.trivia_choice_1).getVisibility());
    }
}
