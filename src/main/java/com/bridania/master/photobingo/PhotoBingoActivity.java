package com.bridania.master.photobingo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.camera.CameraActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo bingo screen: it loads the card sets, and a tap on the official or the random set lays
 * that set out as a 3x3 board, its centre card in the middle and its first eight cards around it.
 * A tap on a card takes a photo through the camera screen; the photo marks that card done for its
 * set while the app runs. The prizes button opens the prizes screen.
 */
public class PhotoBingoActivity extends BaseActivity {

    private static final int REQUEST_PHOTO = 1;

    /** The photo of each card done, by card set, then by card. */
    private static final Map<String, Map<String, Uri>> photos = new HashMap<String, Map<String, Uri>>();

    private GridView board;
    private Map<String, Uri> donePhotos;
    private String tappedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_bingo_activity);
        board = (GridView) findViewById(R.id.photo_bingo_board);

        PhotoBingoCards.loadCards(this);
        board.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tappedCard = (String) parent.getItemAtPosition(position);
                startActivityForResult(CameraActivity.createIntent(PhotoBingoActivity.this).putExtra("start_for_result", true), REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && tappedCard != null) {
            donePhotos.put(tappedCard, data.getData());
            ((ArrayAdapter<?>) board.getAdapter()).notifyDataSetChanged();
        }
    }

    public void onClickOfficialCards(View view) {
        showBoard("official", PhotoBingoCards.getOfficialCards(true), PhotoBingoCards.getOfficialCenter());
    }

    public void onClickRandomCards(View view) {
        showBoard("random", PhotoBingoCards.getRandomCards(true), PhotoBingoCards.getRandomCenter());
    }

    public void onClickPrizes(View view) {
        startActivity(new Intent(this, PhotoBingoPrizesActivity.class));
    }

    private void showBoard(String set, List<String> cards, String center) {
        // The getters answer null until the cards have arrived.
        if (cards == null || center == null) {
            Toast.makeText(this, R.string.photo_bingo_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> shown = new ArrayList<String>(cards.subList(0, Math.min(8, cards.size())));
        shown.add(shown.size() / 2, center);
        if (!photos.containsKey(set)) {
            photos.put(set, new HashMap<String, Uri>());
        }
        donePhotos = photos.get(set);
        board.setAdapter(new ArrayAdapter<String>(this, R.layout.photo_bingo_card, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View card = super.getView(position, convertView, parent);
                // A done card shows in its activated colour.
                card.setActivated(donePhotos.containsKey(getItem(position)));
                return card;
            }
        });
    }
}
