/*
 * Hosts a DiscoverMultiFragment in the content frame and turns its selection callbacks into
 * launches of the artist detail, POI detail and view-all activities. New intents delivered to this
 * activity are passed to NetworkUtils.
 */
package com.bridania.master.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.retail.poi.POIDetailActivity;
import com.bridania.master.util.NetworkUtils;

public class DiscoverMultiActivity extends BaseActivity implements DiscoverMultiFragment.Callbacks {

    /**
     * Assigned only on first creation. After a restore it stays null, because the fragment manager
     * brings back the existing fragment itself.
     */
    private DiscoverMultiFragment discoverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppResources.StringIds.discover_title);

        // The fragment is added only on first creation, so that a restore does not stack a second
        // copy on top of the restored one.
        if (savedInstanceState == null) {
            discoverFragment = DiscoverMultiFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(AppResources.IdRes.content_frame, discoverFragment);
            transaction.commit();
        }
    }

    @Override
    public final void onArtistSelected(long id) {
        startActivity(ArtistDetailActivity.createIntent(this, id));
    }

    @Override
    public final void onArtistSelected(long artistId, long eventId) {
        // This overload also passes the event, so the detail screen opens with both the artist and
        // the event.
        startActivity(ArtistDetailActivity.createIntent(this, artistId, eventId));
    }

    @Override
    public final void onPoiSelected(long id) {
        startActivity(POIDetailActivity.createIntent(this, id));
    }

    @Override
    public final void onViewAllSelected(DiscoverViewAllFragment.DiscoverType type, String categoryCode) {
        // Hands the type and the category code on to the view-all screen's intent.
        startActivity(DiscoverViewAllActivity.newIntent(this, type, categoryCode));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both the intent and its extras are handed over, in this order.
        NetworkUtils.handleIntent(intent, this);
        NetworkUtils.handleIntentExtras(intent, this);
    }
}
