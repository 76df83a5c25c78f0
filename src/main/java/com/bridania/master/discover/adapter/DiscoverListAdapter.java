/*
 * Backs a list view of discover entries. Each getView call inflates a new row, ignoring
 * convertView, and chooses the layout by model type: POI entries get the POI layout, and every
 * other type gets the lineup artist layout. Each row fetches its full model from ModelManager by
 * the entry id, then fills the name, image and type-specific details. POI rows get location,
 * rating, reviews, price and sub-types; artist rows get schedule colour, likes and an alert
 * marker. Any exception while filling is printed, and the partly filled row is still returned.
 */
package com.bridania.master.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.discover.entry.DiscoverEntry;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.model.Artist;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.ImageLoader;

import java.util.List;

/**
 * Simple implementation of an {@link AbstractListAdapter} for the discover list.
 */
public class DiscoverListAdapter extends AbstractListAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = DiscoverListAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    private final List<DiscoverEntry> items;
    /**
     * Only the constructor sets this, to false, so the numbered-name branches in getView are never
     * taken.
     */
    private final boolean showPosition;
    private final Context context;

    /**
     * Reloaded from resources on every artist row that getView builds.
     */
    private String likeLabel;
    private String likesLabel;

    /**
     * Keeps the given list itself; getCount and getView read it directly.
     */
    public DiscoverListAdapter(final List<DiscoverEntry> items, final Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.showPosition = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getDiscoverEntry(position);
    }

    public final DiscoverEntry getDiscoverEntry(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // This id is the key getView uses to fetch the full POI or Artist model.
        return getDiscoverEntry(position).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final View view;
        // Every type other than POI takes the artist branch, where the model is cast to Artist
        // inside the try block.
        final Model.ModelType type = getDiscoverEntry(position).getModelType();

        if (type == Model.ModelType.POI) {
            view = inflater.inflate(AppResources.LayoutRes.poi_list_item, null);
            try {
                final ImageView imageView = (ImageView) view.findViewById(AppResources.IdRes.poi_list_item_image);
                final TextView nameView = (TextView) view.findViewById(AppResources.IdRes.poi_list_item_name);
                final TextView locationView = (TextView) view.findViewById(AppResources.IdRes.poi_list_item_location);
                final LinearLayout locationHolder = (LinearLayout) view.findViewById(AppResources.IdRes.poi_list_item_location_holder);
                final POI poi = (POI) ModelManager.getInstance().getModel(Model.ModelType.POI, getItemId(position), true);
                final String name;

                name = poi.getName();

                if (showPosition) {
                    nameView.setText((position + 1) + ". " + name);
                } else {
                    nameView.setText(name);
                }

                final String imageUrl = poi.getThumbnailUrl();
                // Null, empty or single-space thumbnail URLs fall back to the default list icon.
                if ((imageUrl == null) || imageUrl.equalsIgnoreCase("") || imageUrl.equalsIgnoreCase(" ")) {
                    imageView.setImageResource(AppResources.DrawableRes.list_view_default_ic);
                } else {
                    ImageLoader.loadImage(imageView.getContext(), poi.getThumbnailUrl(), imageView);
                }

                final String location = poi.getLocation();
                // The location row is shown only for a non-null, non-empty location.
                if ((location != null) && !location.equals("")) {
                    locationView.setText(location);
                    locationHolder.setVisibility(View.VISIBLE);
                } else {
                    locationHolder.setVisibility(View.GONE);
                }

                final RatingHolder ratingHolder = (RatingHolder) view.findViewById(AppResources.IdRes.list_rating);
                final TextView reviewsView = (TextView) view.findViewById(AppResources.IdRes.list_item_reviews);
                MapPinType pinType = null;

                // Any failure while looking up the pin type is treated as having no pin type,
                // which hides the ratings.
                try {
                    pinType = (MapPinType) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_TYPE, poi.mapPinTypeId, true);
                } catch (final Exception e) {
                    pinType = null;
                }

                // Ratings and review count appear only when the POI's pin type exists and enables
                // ratings.
                if ((pinType == null) || !pinType.showRatings) {
                    ratingHolder.setVisibility(View.GONE);
                    reviewsView.setVisibility(View.GONE);
                } else {
                    // Rounded to the nearest whole number, so 3.5 shows 4 and 3.4 shows 3.
                    final int rating = (int) Math.round(poi.rating);
                    ratingHolder.setRating(rating);
                    String reviewLabel;

                    // Uses the plural label for 0 and for more than 1, and the singular for
                    // exactly 1, for example "0 reviews", "1 review", "5 reviews".
                    if ((poi.reviewCount > 1) || (poi.reviewCount == 0)) {
                        reviewLabel = context.getString(AppResources.StringIds.reviews_label);
                    } else {
                        reviewLabel = context.getString(AppResources.StringIds.review_label);
                    }

                    reviewsView.setText(poi.reviewCount + " " + reviewLabel);
                }

                // The price holder shows only when the POI has a non-empty price.
                if (!TextUtils.isEmpty(poi.price)) {
                    final TextView priceView = (TextView) view.findViewById(AppResources.IdRes.poi_list_item_price);
                    priceView.setText(poi.price);
                    view.findViewById(AppResources.IdRes.poi_list_item_price_holder).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(AppResources.IdRes.poi_list_item_price_holder).setVisibility(View.GONE);
                }

                final TextView subTypeView = (TextView) view.findViewById(AppResources.IdRes.poi_list_item_sub_types);

                final String subTypes;

                subTypes = poi.getSubTypes();

                // Sub-types show only when the text is non-empty and the sub-types feature flag is
                // on.
                if (TextUtils.isEmpty(subTypes) || !ActiveAppSettings.getAppPreferences().getBoolean(AppResources.AppFeature.AP_POI_DETAIL_ABOUT_SHOW_SUBTYPES)) {
                    subTypeView.setVisibility(View.GONE);
                } else {
                    subTypeView.setText(subTypes);
                    subTypeView.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            view = inflater.inflate(AppResources.LayoutRes.lineup_list_item, null);

            // A new holder is built for every inflated row and stored as the view's tag.
            final LineupViewHolder viewHolder = new LineupViewHolder(view);

            view.setTag(viewHolder);

            try {
                final Artist artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, getItemId(position), true);
                final long likes = artist.getLikeCount();
                final String name = artist.getName();

                if (showPosition) {

                    viewHolder.nameView.setText((position + 1) + ". " + name);

                } else {

                    viewHolder.nameView.setText(name);

                }

                // Scheduled artists use the theme's scheduled colour; others use the not-scheduled
                // colour.
                viewHolder.nameView.setTextColor(artist.isScheduled() ? ColorUtils.getScheduledItemColor(context) : context.getResources().getColor(AppResources.ColorIds.lineup_list_item_not_scheduled));

                likeLabel = context.getString(AppResources.StringIds.like_label);
                likesLabel = context.getString(AppResources.StringIds.likes_label);
                // Singular only for exactly 1, for example "1 like", "0 likes", "7 likes".
                viewHolder.likesView.setText(likes + ((likes == 1) ? " " + likeLabel : " " + likesLabel));
                final ArtistLike artistLike = new ArtistLike(artist.getId());
                // The like count turns the main theme colour when the user has liked this artist.
                viewHolder.likesView.setTextColor(artistLike.isLiked ? context.getResources().getColor(AppResources.ColorIds.main_fest_color) : context.getResources().getColor(AppResources.ColorIds.lineup_list_item_not_liked));

                // The row is freshly inflated, so the visibility check reads the layout's initial
                // state. A likes view declared invisible there stays invisible even when likes are
                // enabled.
                if (!ActiveAppSettings.getAppPreferences().areLikesEnabled() || (viewHolder.likesView.getVisibility() == View.INVISIBLE)) {
                    viewHolder.likesView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.likesView.setVisibility(View.VISIBLE);
                }

                // The default list icon is passed as the placeholder image.
                ImageLoader.loadImage(viewHolder.imageView.getContext(), artist.listViewImage, viewHolder.imageView, AppResources.DrawableRes.list_view_default_ic);

                // The alert marker shows only when an alert is stored for this artist's id.
                if (ActiveAppSettings.getAlertPreferences().hasAlert(artist.getId())) {
                    viewHolder.alertToggle.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.alertToggle.setVisibility(View.GONE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Holds the artist row's child views, each found once when the row is inflated.
     */
    private static final class LineupViewHolder {

        public TextView nameView;
        public ImageView imageView;
        public TextView likesView;
        public ImageView alertToggle;

        public LineupViewHolder(final View root) {

            this.imageView = (ImageView) root.findViewById(AppResources.IdRes.lineup_list_item_image);
            this.nameView = (TextView) root.findViewById(AppResources.IdRes.lineup_list_item_name);
            this.likesView = (TextView) root.findViewById(AppResources.IdRes.lineup_list_item_likes);
            this.alertToggle = (ImageView) root.findViewById(AppResources.IdRes.lineup_list_item_alert_toggle);
        }
    }
}
