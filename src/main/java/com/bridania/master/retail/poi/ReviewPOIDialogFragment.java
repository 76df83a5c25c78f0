package com.bridania.master.retail.poi;

import com.bridania.master.retail.ReviewDialogFragment;
import com.bridania.master.retail.VendorReviewFetcher;
import com.bridania.master.saves.UserReview;

/**
 * Lets the user rate and review a vendor; posted where the vendor's reviews are fetched from.
 */
public class ReviewPOIDialogFragment extends ReviewDialogFragment {

    public static ReviewPOIDialogFragment newInstance(long poiId, String poiName) {
        ReviewPOIDialogFragment fragment = new ReviewPOIDialogFragment();
        fragment.setArguments(arguments(poiId, poiName));
        return fragment;
    }

    @Override
    protected String getTable() {
        return UserReview.POI_TABLE;
    }

    @Override
    protected String getPostUrl(long id) {
        return VendorReviewFetcher.getReviewsUrl(id);
    }
}
