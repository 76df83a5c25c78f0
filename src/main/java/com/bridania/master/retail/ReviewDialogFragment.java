/*
 * Collects a star rating, a title and a text in a dialog titled with the target's name. On submit
 * it writes them to the user database, then posts them in the background and closes. The target's
 * id and name travel in the fragment arguments, so they survive re-creation. Subclasses change
 * only the table and the post URL, through getTable and getPostUrl, which onClick calls in that
 * order.
 */
package com.bridania.master.retail;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.MapPinItem;
import com.bridania.master.saves.UserReview;

/**
 * Lets the user rate and review a menu item. Submitting keeps the review on the device, where
 * ViewMyReviewDialog shows it from then on, and posts it to the festival API.
 */
public class ReviewDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared with subclasses, which build their arguments through arguments() so
     * that onCreateDialog and onClick read the same keys.
     */
    protected static final String ARG_ID = "review_target_id";
    protected static final String ARG_NAME = "review_target_name";

    private RatingBar ratingBar;
    private EditText titleText;
    private EditText reviewText;

    public static ReviewDialogFragment newInstance(MapPinItem item) {
        ReviewDialogFragment fragment = new ReviewDialogFragment();
        fragment.setArguments(arguments(item.getId(), item.getName()));
        return fragment;
    }

    /**
     * Subclass factories call this, so their fragments carry the id and name under the same keys
     * as newInstance.
     */
    protected static Bundle arguments(long id, String name) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putString(ARG_NAME, name);
        return args;
    }

    /** The user database table the review is kept in. */
    protected String getTable() {
        return UserReview.ITEM_TABLE;
    }

    /** Where the review is posted. */
    protected String getPostUrl(long id) {
        return ReviewPoster.getItemReviewsUrl(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The name argument fills the placeholder of the title string; since it comes from the
        // arguments, the title comes back after re-creation.
        dialog.setTitle(getString(R.string.review_dialog_title, getArguments().getString(ARG_NAME)));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_dialog, container, false);
        ratingBar = (RatingBar) view.findViewById(R.id.review_rating);
        titleText = (EditText) view.findViewById(R.id.review_title);
        reviewText = (EditText) view.findViewById(R.id.review_text);
        view.findViewById(R.id.review_submit).setOnClickListener(this);
        view.findViewById(R.id.review_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.review_submit) {
            long id = getArguments().getLong(ARG_ID);
            // The rating bar may report half stars; Math.round stores a whole number, e.g. 3.5
            // becomes 4 and 2.4 becomes 2.
            UserReview review = new UserReview(Math.round(ratingBar.getRating()),
                    titleText.getText().toString(), reviewText.getText().toString());
            // The local save runs first and does not wait on the post, so the review stays on the
            // device whatever the network does.
            review.save(DatabaseProvider.getUserDatabase(), getTable(), id);
            new ReviewPoster(review).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getPostUrl(id));
        }
        // Both buttons close the dialog; cancel saves nothing.
        dismiss();
    }
}
