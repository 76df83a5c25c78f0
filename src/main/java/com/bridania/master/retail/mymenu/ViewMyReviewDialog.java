/*
 * Shows one of the user's reviews, read from the user database. The type argument, kept as the
 * enum name, picks the POISaves table for POI and the MapPinSaves table for any other type; the id
 * picks the row. With no review kept, the dialog says so and hides the stars.
 */
package com.bridania.master.retail.mymenu;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.saves.UserReview;

import java.util.Date;

/**
 * Shows the review the user wrote of a vendor (type POI) or of a menu item (MAP_PIN_ITEM).
 */
public class ViewMyReviewDialog extends DialogFragment {

    private static final String ARG_ID = "my_review_id";
    private static final String ARG_TYPE = "my_review_type";

    public static ViewMyReviewDialog newInstance(long id, Model.ModelType type) {
        ViewMyReviewDialog dialog = new ViewMyReviewDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        // Kept as the enum's name, which onCreateView compares against POI's name.
        args.putString(ARG_TYPE, type.name());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.my_review_title);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_review_dialog, container, false);
        // Any type other than POI, including a missing argument, reads the menu item table.
        boolean poi = Model.ModelType.POI.name().equals(getArguments().getString(ARG_TYPE));
        UserReview review = UserReview.find(DatabaseProvider.getUserDatabase(),
                poi ? UserReview.POI_TABLE : UserReview.ITEM_TABLE, getArguments().getLong(ARG_ID));

        TextView title = (TextView) view.findViewById(R.id.my_review_title);
        // With no review, only the title and the stars change; otherwise RatingHolder clamps the
        // stored rating to 0 to 5.
        if (review == null) {
            title.setText(R.string.my_review_none);
            view.findViewById(R.id.my_review_stars).setVisibility(View.GONE);
        } else {
            ((RatingHolder) view.findViewById(R.id.my_review_stars)).setRating(review.rating);
            // The time is kept in seconds, so the date below multiplies it by 1000 for Date, e.g.
            // 1000 seconds becomes 1,000,000 ms.
            title.setText(review.title);
            ((TextView) view.findViewById(R.id.my_review_date)).setText(
                    DateFormat.getDateFormat(getActivity()).format(new Date(review.time * 1000)));
            ((TextView) view.findViewById(R.id.my_review_text)).setText(review.text);
        }
        return view;
    }
}
