package com.bridania.master.social.news;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bridania.master.AppResources.StringIds;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.social.base.SocialSpinnerFragment;
import com.bridania.master.social.news.twitter.TwitterNewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The news page: the festival's news, and the Twitter news timeline when a search is set. A host
 * that implements NewsSectionListener is told of each pick and shows the section itself.
 */
public class NewsFragment extends SocialSpinnerFragment {

    /**
     * Implemented by the pager activity that holds this page.
     */
    public interface NewsSectionListener {
        /**
         * The spinner position of the section picked.
         */
        void setSelectedPosition(int position);

        /**
         * The page (tab) position of the news fragment whose section was picked.
         */
        void onSectionSelected(int tabPosition);
    }

    private List<SpinnerItem> spinnerItems;

    @Override
    public List<SpinnerItem> getSpinnerItems() {
        if (spinnerItems == null) {
            spinnerItems = new ArrayList<SpinnerItem>();
            spinnerItems.add(new SpinnerTab(getString(StringIds.AP_SOCIAL_TITLE_NEWS), NewsListFragment.class, 0));
            if (!TextUtils.isEmpty(AppSettings.getTwitterSettings().getSearchQuery())) {
                spinnerItems.add(new SpinnerTab(getString(StringIds.social_twitter), TwitterNewsFragment.class, 1));
            }
        }
        return spinnerItems;
    }

    @Override
    protected void onSpinnerItemSelected(int position) {
        View page = getView();
        if (getActivity() instanceof NewsSectionListener && page != null && page.getParent() instanceof ViewPager) {
            NewsSectionListener host = (NewsSectionListener) getActivity();
            host.setSelectedPosition(position);
            // The spinner belongs to the page shown, so the pager's current page is this one.
            host.onSectionSelected(((ViewPager) page.getParent()).getCurrentItem());
        } else {
            super.onSpinnerItemSelected(position);
        }
    }
}
