package com.bridania.master.trivia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.model.Trivia;

import java.util.List;

/**
 * The trivia screen: asks the festival's trivia questions one by one, says after each tap whether
 * the choice was right, and shows the score at the end. With no questions it shows the app's
 * nothing-here-yet content.
 */
public class TriviaActivity extends BaseActivity {

    private static final int[] CHOICE_IDS = {R.id.trivia_choice_1, R.id.trivia_choice_2, R.id.trivia_choice_3, R.id.trivia_choice_4};

    private List<Trivia> questions;
    private int asked;
    private int score;

    public static Intent createIntent(Context context) {
        return new Intent(context, TriviaActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trivia_title);

        questions = Trivia.getTrivia();
        if (!questions.isEmpty()) {
            setContentView(R.layout.trivia_activity);
            showQuestion();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.content_frame, new NothingHereYetFragment()).commit();
        }
    }

    /** Shows the question to ask next with its choices, or the score once all are asked. */
    private void showQuestion() {
        boolean done = asked == questions.size();
        ((TextView) findViewById(R.id.trivia_question)).setText(done
                ? getString(R.string.trivia_score, score, questions.size()) : questions.get(asked).question);
        for (int i = 0; i < CHOICE_IDS.length; i++) {
            String choice = done ? null : questions.get(asked).choices[i];
            Button button = (Button) findViewById(CHOICE_IDS[i]);
            button.setText(choice);
            button.setVisibility(choice == null ? View.GONE : View.VISIBLE);
        }
    }

    public void onClickChoice(View view) {
        // Each choice button's tag is its number, the one that Answer names.
        boolean right = Integer.parseInt((String) view.getTag()) == questions.get(asked).answer;
        if (right) {
            score++;
        }
        ((TextView) findViewById(R.id.trivia_result)).setText(right ? R.string.trivia_right : R.string.trivia_wrong);
        asked++;
        showQuestion();
    }
}
