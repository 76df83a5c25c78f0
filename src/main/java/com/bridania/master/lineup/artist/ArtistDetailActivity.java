package com.bridania.master.lineup.artist;

import android.content.Context;
import android.content.Intent;

import com.bridania.master.model.Artist;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileActivity;
import com.bridania.master.profile.ProfileFragment;

/**
 * An artist's profile screen. It is opened for an artist, and for one of the artist's events when
 * one was picked; an artist that can't be loaded closes the screen.
 */
public class ArtistDetailActivity extends ProfileActivity {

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
    public ProfileFragment createFragment() {
        long artistId = getIntent().getLongExtra(EXTRA_ARTIST_ID, -1);
        Artist artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
        if (artist == null) {
            finish();
            return null;
        }
        return ArtistDetailFragment.newInstance(artistId, getIntent().getLongExtra(EXTRA_EVENT_ID, -1));
    }
}
