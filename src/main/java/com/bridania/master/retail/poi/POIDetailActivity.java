package com.bridania.master.retail.poi;

import android.content.Context;
import android.content.Intent;

import com.bridania.master.map.MapTabActivity;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileActivity;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.web.WebActivity;

/**
 * Hosts the detail screen of one POI (a vendor or dealer), given by the long extra "poi_id".
 * Social links open in the in-app web screen and the map shows the POI.
 */
public class POIDetailActivity extends ProfileActivity implements POIDetailFragment.Listener {

    public static final String EXTRA_POI_ID = "poi_id";

    public static Intent createIntent(Context context, long poiId) {
        Intent intent = new Intent(context, POIDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, poiId);
        return intent;
    }

    /**
     * If the POI can't be loaded the activity finishes and the content stays empty. A pin type
     * that can't be loaded counts as one without reviews.
     */
    @Override
    public ProfileFragment createFragment() {
        long poiId = getIntent().getLongExtra(EXTRA_POI_ID, -1);
        POI poi;
        try {
            poi = (POI) ModelManager.getInstance().getModel(Model.ModelType.POI, poiId, true);
        } catch (Exception e) {
            e.printStackTrace();
            poi = null;
        }
        if (poi == null) {
            finish();
            return null;
        }

        MapPinType type;
        try {
            type = (MapPinType) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_TYPE, poi.mapPinTypeId, true);
        } catch (Exception e) {
            type = null;
        }
        if (type == null) {
            type = new MapPinType();
        }

        return POIDetailFragment.newInstance(poi, type);
    }

    @Override
    public void openTwitter(String handle) {
        openSocialLink("https://twitter.com/" + handle);
    }

    @Override
    public void openSocialLink(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webview_url", url);
        startActivity(intent);
    }

    @Override
    public void onClickMap(long poiId, double latitude, double longitude) {
        Intent intent = new Intent(this, MapTabActivity.class);
        intent.putExtra("ModelType", "POI");
        intent.putExtra("ModelId", poiId);
        intent.putExtra("show_location", true);
        startActivity(intent);
    }
}
