package com.bridania.master.photobingo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo bingo screen: it loads the card sets, and a tap on the official or the random set lays
 * that set out as a 3x3 board, its centre card in the middle and its first eight cards around it.
 * The prizes button opens the prizes screen.
 */
public class PhotoBingoActivity extends BaseActivity {

    private GridView board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_bingo_activity);
        board = (GridView) findViewById(R.id.photo_bingo_board);

        PhotoBingoCards.loadCards(this);
    }

    public void onClickOfficialCards(View view) {
        showBoard(PhotoBingoCards.getOfficialCards(true), PhotoBingoCards.getOfficialCenter());
    }

    public void onClickRandomCards(View view) {
        showBoard(PhotoBingoCards.getRandomCards(true), PhotoBingoCards.getRandomCenter());
    }

    public void onClickPrizes(View view) {
        startActivity(new Intent(this, PhotoBingoPrizesActivity.class));
    }

    private void showBoard(List<String> cards, String center) {
        // The getters answer null until the cards have arrived.
        if (cards == null || center == null) {
            Toast.makeText(this, R.string.photo_bingo_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> shown = new ArrayList<String>(cards.subList(0, Math.min(8, cards.size())));
        shown.add(shown.size() / 2, center);
        board.setAdapter(new ArrayAdapter<String>(this, R.layout.photo_bingo_card, shown));
    }
}
