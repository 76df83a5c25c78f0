package com.bridania.master.lineup.artist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.general.NothingHereYetFragment;
import com.bridania.master.model.Artist;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

/**
 * An artist's screen: the artist's name as title over the app's nothing-here-yet content. It is
 * opened for an artist, and for one of the artist's events when one was picked.
 */
public class ArtistDetailActivity extends BaseActivity {

    public static final String EXTRA_ARTIST_ID = "ArtistId";
    public static final String EXTRA_EVENT_ID = "EventId";

    public static Intent createIntent(Context context, long artistId) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra(EXTRA_ARTIST_ID, artistId);
        return intent;
    }

    public static Intent createIntent(Context context, long artistId, long eventId) {
        Intent intent = createIntent(context, artistId);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long artistId = getIntent().getLongExtra(EXTRA_ARTIST_ID, -1);
        Artist artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
        if (artist != null) {
            setTitle(artist.getName());
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().a().b(AppResources.IdRes.content_frame, new NothingHereYetFragment()).b();
        }
    }
}
