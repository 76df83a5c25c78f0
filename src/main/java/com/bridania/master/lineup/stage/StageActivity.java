/*
 * Opens the detail screen for one stage and answers the requests its fragment sends back.
 * createFragment reads the stage id and an optional lineup filter from the launching intent, loads
 * the Stage model and wraps both in a StageFragment. The fragment then calls back through
 * StageFragment.StageCallbacks: map requests open either the in-app map tab or an external geo:
 * intent, artist taps open the artist detail screen, and ticket taps open a web view.
 */
package com.bridania.master.lineup.stage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileActivity;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.web.WebActivity;

import java.util.List;

/**
 * Activity that hosts a lineup Stage view
 */
public class StageActivity extends ProfileActivity implements StageFragment.StageCallbacks {

    protected long stageId;
    protected long lineupFilterId;

    @Override
    public final ProfileFragment createFragment() {
        Bundle args = getIntent().getExtras();
        // The stage id must be present in the extras as a Long; StageListAdapter puts it there
        // under the same key.
        stageId = (Long)BundleUtil.getValue("StageId",new Bundle[] { args });
        // -3 means no lineup filter
        lineupFilterId = BundleUtil.getValueOrDefault("lineup_filter_id", Long.valueOf(-3L), args).longValue();
        com.crashreport.log.CrashLog.log("Stage Id: " + stageId);

        Stage stage = null;

        StageFragment stageFragment = null;
        // If the model lookup or fragment creation throws, the activity finishes and null is
        // returned instead of a fragment.
        try {
            stage = (Stage) ModelManager.getInstance().getModel(Model.ModelType.STAGE, stageId, true);
            stageFragment = StageFragment.newInstance(stage, lineupFilterId);
        }

        catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        return stageFragment;
    }

    @Override
    public final void onMapRequested(String title, String subtitle, Stage.Location location) {
        Intent intent = new Intent();
        boolean hasMapScreen = false;

        // One ProFest map configuration is enough to choose the in-app map; otherwise an external
        // map app is asked through a geo: URI.
        List<MapConfiguration> maps = MapConfiguration.registry.getAll();
        for(MapConfiguration map : maps) {
            if ( MapConfiguration.MapType.fromValue(map.type) == MapConfiguration.MapType.ProFest ) {
                hasMapScreen = true;
                break;
            }
        }

        if ( !hasMapScreen ) {
            // With an address, the map query is the encoded address text, so "Main St" gives
            // "geo:<lat>,<lng>?q=Main%20St"; the coordinates are put in the URI even when the
            // location has none.
            if(!TextUtils.isEmpty(subtitle)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+location.latitude+","+location.longitude+"?q="+Uri.encode(subtitle)));
            } else {
                // With no address, the query pins the coordinates and labels them with the title
                // in parentheses; with neither an address nor coordinates, nothing is launched.
                if (location.hasCoordinates()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"+location.latitude+","+location.longitude+"?q="+location.latitude+","+location.longitude+"("+Uri.encode(title)+")"));
                } else {
                    return;
                }
            }
        } else {
            // The in-app map needs coordinates; without them the request is dropped.
            if (!location.hasCoordinates()) {
                return;
            }
            // The map tab is told the model type and this activity's stageId, not the location
            // that was passed in.
            intent.setClass(this, MapTabActivity.class);
            intent.putExtra("ModelType", "Stage");
            intent.putExtra("ModelId", stageId);
            intent.putExtra("show_location", true);
        }

        startActivity(intent);
    }

    @Override
    public final void onArtistSelected(long artistId, long eventId) {
        Intent intent = ArtistDetailActivity.createIntent(this, artistId, eventId);
        startActivity(intent);
    }

    @Override
    public void onClickTickets(String url) {
        // The ticket URL is handed to WebActivity under the "webview_url" extra.
        Intent i = new Intent(this, WebActivity.class);
        i.putExtra("webview_url", url);
        startActivity(i);
    }
}
