/*
 * Binds a list of POI models to recycled rows: getView fills each row, and bindRating adds stars
 * only in LIST mode for pin types that show ratings. The mode fixed at construction chooses
 * between two controls. One is the favorite star, which flips the POI's liked state and notifies
 * the refresh listener. The other is the scan button, whose label and enabled state come from the
 * hunt progress.
 */
package com.bridania.master.retail.poi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.ImageLoader;

import java.util.List;

/**
 * Rows of POIs: image, name, location, rating and sub types. In LIST mode a row also has a
 * favorite star; changing it tells the refresh listener, so other lists can reload. SCAVENGER_HUNT
 * rows show no ratings and no star, but a scan button that says whether the place was found.
 * Row ids are the POI ids.
 */
public class PoiListAdapter extends BaseAdapter {

    /**
     * Fixed per adapter; it decides both which row controls show and whether pin types are looked
     * up for ratings.
     */
    public enum PoiAdapterMode {
        LIST,
        SCAVENGER_HUNT
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /** The POIs shown; a caller may replace the list, e.g. with search results. */
    public List<POI> items;

    private final Context context;
    private final String categoryName;
    private final PoiAdapterMode mode;
    /**
     * May be null; the star click checks it before calling.
     */
    private final RefreshListener refreshListener;

    /** categoryName, when given, is shown as the location of POIs that have none. */
    public PoiListAdapter(Context context, List<POI> items, String categoryName, PoiAdapterMode mode, RefreshListener refreshListener) {
        this.context = context;
        this.items = items;
        this.categoryName = categoryName;
        this.mode = mode;
        this.refreshListener = refreshListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public POI getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their earlier text, tags and visibilities, so each step below sets
        // its controls again in both the shown and the hidden case.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.poi_list_item, parent, false);
        final POI poi = getItem(position);

        ((TextView) view.findViewById(R.id.poi_list_item_name)).setText(poi.getName());

        ImageView imageView = (ImageView) view.findViewById(R.id.poi_list_item_image);
        ImageLoader.load(context, poi.listViewImageUrl, imageView, R.drawable.list_view_default_ic);

        // A POI with no common location falls back to the category name, e.g. an empty
        // commonLocation with category "Food" shows "Food"; when both are empty or null, the
        // location holder is hidden.
        String location = TextUtils.isEmpty(poi.commonLocation) ? categoryName : poi.commonLocation;
        ((TextView) view.findViewById(R.id.poi_list_item_location)).setText(location);
        view.findViewById(R.id.poi_list_item_location_holder).setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.poi_list_item_price_holder).setVisibility(View.GONE);

        bindRating(view, poi);

        TextView subTypesView = (TextView) view.findViewById(R.id.poi_list_item_sub_types);
        // A POI's own sub type name wins over its list of sub types; an empty result hides the
        // view.
        String subTypes = poi.subType != null ? poi.subType.name : poi.getSubTypes();
        subTypesView.setText(subTypes);
        subTypesView.setVisibility(TextUtils.isEmpty(subTypes) ? View.GONE : View.VISIBLE);

        final TextView favoriteView = (TextView) view.findViewById(R.id.poi_list_item_favorite);
        // The star shows only in LIST mode with POI_FAVORITING_ENABLED on; it is filled when the
        // POI is liked and hollow otherwise.
        if (mode == PoiAdapterMode.LIST && AppSettings.global().isEnabled(R.bool.POI_FAVORITING_ENABLED)) {
            favoriteView.setText(poi.isLiked ? "\u2605" : "\u2606");
            favoriteView.setVisibility(View.VISIBLE);
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read back from isLiked after setFavorite, so it shows whatever
                    // state setFavorite left.
                    poi.setFavorite(!poi.isLiked);
                    favoriteView.setText(poi.isLiked ? "\u2605" : "\u2606");
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            favoriteView.setVisibility(View.GONE);
        }

        // The button calls the host's onClickExploreScan with the POI id as its tag.
        Button scanButton = (Button) view.findViewById(R.id.poi_list_item_scan);
        if (mode == PoiAdapterMode.SCAVENGER_HUNT) {
            // A place already scanned gets the scanned label and a disabled button, so it can't be
            // scanned again from the list.
            boolean scanned = ActiveAppSettings.getHuntProgress().isScanned(poi.getId());
            scanButton.setText(scanned ? R.string.poi_list_scanned : R.string.poi_list_scan);
            scanButton.setEnabled(!scanned);
            scanButton.setTag(Long.valueOf(poi.getId()));
            scanButton.setVisibility(View.VISIBLE);
        } else {
            scanButton.setVisibility(View.GONE);
        }
        return view;
    }

    /** Stars and review count, for pins whose type shows ratings; hidden otherwise. */
    private void bindRating(View view, POI poi) {
        RatingHolder ratingHolder = (RatingHolder) view.findViewById(R.id.list_rating);
        TextView reviewsView = (TextView) view.findViewById(R.id.list_item_reviews);

        MapPinType pinType = null;
        // Pin types are looked up only in LIST mode, so SCAVENGER_HUNT rows always take the hidden
        // branch below.
        if (mode == PoiAdapterMode.LIST) {
            try {
                pinType = (MapPinType) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_TYPE, poi.mapPinTypeId, true);
            } catch (Exception e) {
                // A pin type that fails to load counts like a missing one and hides the rating.
                pinType = null;
            }
        }

        if (pinType == null || !pinType.showRatings) {
            ratingHolder.setVisibility(View.GONE);
            reviewsView.setVisibility(View.GONE);
        } else {
            // The average is rounded to whole stars, e.g. 3.5 becomes 4 and 3.4 becomes 3;
            // RatingHolder then clamps it to 0 to 5.
            ratingHolder.setRating((int) Math.round(poi.rating));
            ratingHolder.setVisibility(View.VISIBLE);
            // The singular label is used only for exactly one review, so a count of 0 reads as "0"
            // with the plural label.
            reviewsView.setText(poi.reviewCount + " " + context.getString(poi.reviewCount == 1 ? R.string.review_label : R.string.reviews_label));
            reviewsView.setVisibility(View.VISIBLE);
        }
    }
}
