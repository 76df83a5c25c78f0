/*
 * Binds the review records of a ReviewList to list rows, with the list position used directly as
 * the index into data.reviews. Each row shows the record's name as a title, its handle as the
 * body, a formatted date and a star rating, and rows alternate between two background shades.
 */
package com.bridania.master.profile;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.model.ModelRecord;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.util.NetworkUtils;

public class ReviewAdapter extends BaseAdapter {

    private ReviewList data;

    @SuppressWarnings("unused")
	private static final String TAG = ReviewAdapter.class.getSimpleName();
	
    /**
     * The adapter keeps the given list object itself, so later changes to its reviews field show
     * up on the next bind.
     */
    public ReviewAdapter(ReviewList reviews) {
    	data = reviews;
    }   
    public int getCount() {
        //TODO:NULL CHECK
        return data.reviews.size();
    }
    private ModelRecord getReview(int position) {
        return data.reviews.get(position);
    }
    public Object getItem(int position) {
        return getReview(position);
    }
    public long getItemId(int position) {
        // The row id is the record's own id, not its position.
        return getReview(position).getId();
    }
    public View getView(int position, View convertView, ViewGroup parent) {
    	final View view;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.vendor_detail_review_item, null);
        } else {
            view = convertView;
        }
        
        // This check runs after inflation. With no data or an empty list, a null view is returned.
        if (data == null || data.reviews.size()==0) { return null; }

        final ModelRecord review = getReview(position);
        // A new holder is built on every call, recycled views included, so the tag set here is
        // never read back in this method.
        ReviewHolder holder = new ReviewHolder(view);
        view.setTag(holder);

        	// A name that reads "null" after trimming, in any letter case, hides the title row.
        	if(review.getName().trim().equalsIgnoreCase("null") || review.getName().trim() == null) {
        	  holder.title.setVisibility(View.GONE);
        	} else {        		
        		holder.title.setVisibility(View.VISIBLE);
        		holder.title.setText(review.getName().trim());
            }
            holder.text.setText(review.getHandle().trim());
            holder.date.setText(NetworkUtils.formatDate(review.getTimestamp()));
            new StringBuilder("Event ").append(review.getId()).
            append(" has rating ").append(review.getUserId());
            // The star rating is set from the record's getUserId value.
            holder.stars.setRating(review.getUserId());
            // Even positions get the lighter grey and odd positions the darker one, so position 0
            // is #ECECEC and position 1 is #DCDCDC.
            if (position % 2 == 0) {
                view.setBackgroundColor(Color.parseColor("#ECECEC"));
            } else {
                view.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }

        return view;
    }
    /**
     * Holds the four child views of a row, looked up by id when the holder is built.
     */
    private final class ReviewHolder {

        public TextView title;
        public TextView date;
        public TextView text;
        public RatingHolder stars;

        public ReviewHolder(View itemView) {
            title = (TextView) itemView.findViewById(AppResources.IdRes.reviewed_title);
            date = (TextView) itemView.findViewById(AppResources.IdRes.reviewed_date);
            text = (TextView) itemView.findViewById(AppResources.IdRes.reviewed_text);
            stars = (RatingHolder) itemView.findViewById(AppResources.IdRes.reviewed_stars);
        }
    }
}
