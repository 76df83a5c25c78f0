/*
 * Supplies the social tab's sub-sections. getSpinnerItems builds, once per fragment, entries for
 * Twitter and Instagram when their hashtags are set, and for photos when a photo URL is set and
 * spinner mode is on. It then sorts them by their configured sort order. The options menu adds a
 * post action that opens PostDialogFragment, while the action bar spinner is turned off and
 * spinner changes are ignored.
 */
package com.bridania.master.social;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bridania.master.AppResources;
import com.bridania.master.AppResources.DeviceTypeKey;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.MenuRes;
import com.bridania.master.AppResources.StringIds;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.AppSettings.SocialSection;
import com.bridania.master.config.SettingsProvider;
import com.bridania.master.social.base.SocialSpinnerFragment;
import com.bridania.master.social.instagram.InstagramSocialWebFragment;
import com.bridania.master.social.news.twitter.TwitterSocialFragment;
import com.bridania.master.web.WebFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SocialFragment extends SocialSpinnerFragment {
    /**
     * Read once at class load for the static sortOrderFor.
     */
    private static final AppSettings settings = SettingsProvider.getAppSettings();
    /**
     * Null until the first getSpinnerItems call builds it; afterwards the same list is reused and
     * re-sorted in place.
     */
    private List<SpinnerItem> spinnerItems;
    /**
     * Orders items by ascending sort order, so Instagram at 1 comes before Twitter at 2. Equal
     * orders compare as 0, and Collections.sort is stable, so ties keep insertion order: Twitter,
     * Instagram, photo.
     */
    private static final Comparator<SpinnerItem> positionComparator = new Comparator<SpinnerItem>() {
        @Override
        public int compare(SpinnerItem s, SpinnerItem t) {
            return s.getSortOrder() - t.getSortOrder();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuRes.social_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_post) {
            // Shows the post dialog through getFragmentManager under this fragment's fragmentTag.
            PostDialogFragment.newInstance().show(getFragmentManager(), fragmentTag);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final List<SpinnerItem> getSpinnerItems() {
        if (spinnerItems == null) {
            spinnerItems = new ArrayList<SpinnerItem>();
            // A null or empty Twitter hashtag leaves Twitter out of the spinner, and the same
            // holds for Instagram below.
            if (!TextUtils.isEmpty(SettingsProvider.getSocialSettings().getTwitterHashtag())) {
                spinnerItems.add(new SpinnerTab(
                        getString(StringIds.social_twitter),
                        TwitterSocialFragment.class,
                        sortOrderFor(SocialSection.TWITTER)));
            }
            if (!TextUtils.isEmpty(SettingsProvider.getSocialSettings().getInstagramHashtag())) {
                spinnerItems.add(new SpinnerTab(
                        getString(StringIds.instagram),
                        InstagramSocialWebFragment.class,
                        sortOrderFor(SocialSection.INSTAGRAM)));
            }

            if (!TextUtils.isEmpty(SettingsProvider.getSocialSettings().getString(StringIds.SP_PHOTO_URL))) {
                // Photo joins the spinner only in spinner mode, the opposite of the condition
                // under which NewsAndSocialTabActivity adds its own photo tab.
                if (SettingsProvider.getAppSettings().getBoolean(AppResources.AppFeature.AP_PHOTO_SPINNER_MODE_ENABLED)) {
                    Bundle b = new Bundle();
                    b.putString("webview_url",
                            SettingsProvider.getSocialSettings().getString(StringIds.SP_PHOTO_URL));
                    spinnerItems.add(new SpinnerTab(
                            getString(StringIds.photo),
                            WebFragment.class,
                            b,
                            sortOrderFor(SocialSection.PHOTO)));
                }
            }
        }
        if (spinnerItems != null) {
            // Sorting runs on every call, in place, so callers always get the cached list in
            // ascending order.
            Collections.sort(spinnerItems, positionComparator);
        }
        return spinnerItems;
    }

    /**
     * The action bar spinner is off for this fragment, and onSpinnerChanged does nothing.
     */
    @Override public final boolean isActionBarSpinnerEnabled() { return false; }
    @Override public final void onSpinnerChanged() {}

    /**
     * Reads the sort order for Twitter, Instagram and photo from app settings; any other section
     * gets 100.
     */
    private static int sortOrderFor(SocialSection social) {
        int sortOrderValue;
        AppSettings appSettings = settings;

        switch (social) {
            case TWITTER:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_NEWS_SOCIAL_TAB_SORT_TWITTER);
                break;
            case INSTAGRAM:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_NEWS_SOCIAL_TAB_SORT_INSTAGRAM);
                break;
            case PHOTO:
                sortOrderValue = appSettings
                        .getInt(DeviceTypeKey.AP_NEWS_SOCIAL_TAB_SORT_PHOTO);
                break;
            default:
                sortOrderValue = 100;
                break;
        }
        return sortOrderValue;
    }

}
