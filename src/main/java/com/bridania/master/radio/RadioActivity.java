/*
 * Plays and stops a stream radio from one button and shows what is playing. The button hands the
 * stream URL to the shared RadioPlayer, which reports stream titles through onTitleChanged. Once
 * the stream plays, the activity also becomes the player's song info listener, and post runs
 * whatever the player hands it after SONG_INFO_INTERVAL_MS on the main-thread handler. showState
 * sets the button image from the player's state and, when the stream is stopped, drops pending
 * runnables. Both callbacks rebuild the history list from the player's songHistory.
 */
package com.bridania.master.radio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;

import java.util.ArrayList;

/**
 * The stream radio (radio type TUNEIN): the play button starts and stops the AP_RADIO_STREAM_URL
 * stream, and the screen shows the song playing, from the stream's titles or from the song info
 * at AP_RADIO_INFO_URL, above the songs played so far.
 */
public class RadioActivity extends BaseActivity implements RadioPlayer.TitleListener, RadioPlayer.SongInfoListener {

    /**
     * How long to wait before asking for the song info again.
     */
    private static final long SONG_INFO_INTERVAL_MS = 20000;

    /**
     * The handler is bound to the main looper, so runnables posted from the player's thread run
     * where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextView titleText;
    private TextView artistText;
    private ImageView playButton;
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_activity);
        setTitle(AppResources.StringIds.radio_title);

        titleText = (TextView) findViewById(R.id.radio_now_playing_title);
        artistText = (TextView) findViewById(R.id.radio_now_playing_artist);
        playButton = (ImageView) findViewById(R.id.radio_play_btn);
        // The adapter starts empty; showHistory refills it from the player each time.
        historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.radio_history_list)).setAdapter(historyAdapter);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPlayer player = RadioPlayer.getInstance(RadioActivity.this);
                // The stream's state after this call decides whether this screen also listens for
                // song info.
                player.playStream(RadioActivity.this, getString(R.string.AP_RADIO_STREAM_URL), RadioActivity.this);
                if (player.isPlaying()) {
                    player.setSongInfoListener(RadioActivity.this);
                }
                showState();
            }
        });

        showState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Without the background-audio feature, leaving the screen stops the stream.
        if (!getResources().getBoolean(R.bool.AP_HAS_BACKGROUND_AUDIO)) {
            RadioPlayer.getInstance(this).stopAll();
            showState();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable, delayed ones included, so none of them touches the views
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTitleChanged(final String newTitle) {
        // Stream titles come from the player's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleText.setText(newTitle);
                artistText.setText("");
                showHistory();
            }
        });
    }

    @Override
    public void onSongInfo(RadioPlayer.SongInfo info, boolean didChange) {
        // A null info keeps the lines already shown but still refreshes the history.
        if (info != null) {
            titleText.setText(info.song);
            artistText.setText(info.artist);
        }
        showHistory();
    }

    @Override
    public void post(Runnable runnable) {
        // Every runnable handed over here waits SONG_INFO_INTERVAL_MS, 20 seconds, before it runs
        // on the main thread.
        handler.postDelayed(runnable, SONG_INFO_INTERVAL_MS);
    }

    private void showState() {
        boolean playing = RadioPlayer.getInstance(this).isPlaying();
        playButton.setImageResource(playing ? AppResources.DrawableRes.pause_btn : AppResources.DrawableRes.play_btn);
        if (!playing) {
            // Removes every pending runnable on the handler, including title updates not yet
            // shown, so delayed song info work stops along with the stream.
            handler.removeCallbacksAndMessages(null);
        }
        showHistory();
    }

    private void showHistory() {
        historyAdapter.clear();
        for (RadioPlayer.SongInfo info : RadioPlayer.getInstance(this).songHistory) {
            // An entry with an empty artist shows the song alone, for example "Song" instead of
            // "Song - Artist". The artist must not be null at this point.
            historyAdapter.add(info.artist.length() > 0 ? info.song + " - " + info.artist : info.song);
        }
    }
}
