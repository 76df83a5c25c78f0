/*
 * Shows the app id, push feed id and news feed id from the app settings, with the Facebook app id
 * and token from the login status, as read-only text. Everything happens in onViewCreated: the
 * views are looked up, each value is read once and set, and the fragment's toolbar becomes the
 * activity's action bar with a tinted up arrow. Nothing refreshes the values later, so changes
 * made while the screen is open appear only when the view is recreated.
 */
package com.bridania.master.developer;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.preferences.LoginStatus;
import com.bridania.master.preferences.SettingsManager;

public class DeveloperViewSocialDetailsFragment extends BaseFragment{

	private TextView appIdView;
	private TextView pushFeedIdView;
	private TextView newsFeedIdView;
	private TextView facebookAppIdView;
	private TextView facebookTokenView;
	
	private Toolbar toolbar;
	private String appId, pushFeedId, newsFeedId, facebookAppId, facebookToken;

    String logTag = DeveloperViewSocialDetailsFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.developer_view_social_details_fragment, container, false);
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        AppSettings settings = SettingsManager.getAppSettings();
        LoginStatus loginStatus = SettingsManager.getLoginStatus();
        
        appIdView = (TextView) view.findViewById(R.id.details_app_id_value_textview);
        pushFeedIdView = (TextView) view.findViewById(R.id.details_push_feed_id_value_textview);
        newsFeedIdView = (TextView) view.findViewById(R.id.details_news_feed_id_value_textview);
        facebookAppIdView = (TextView) view.findViewById(R.id.details_facebook_app_id_value_textview);
        facebookTokenView = (TextView) view.findViewById(R.id.details_facebook_token_value_textview);
        
        // The three ids are turned into text with String.valueOf; the two Facebook values are set
        // as the login status returns them.
        appId = String.valueOf(settings.appId);
        pushFeedId = String.valueOf(settings.getPushFeedId());
        newsFeedId = String.valueOf(settings.getNewsFeedId());
        facebookAppId = loginStatus.getFacebookAppId();
        facebookToken = loginStatus.getFacebookToken();
        
        appIdView.setText(appId);
        pushFeedIdView.setText(pushFeedId);
        newsFeedIdView.setText(newsFeedId);
        facebookAppIdView.setText(facebookAppId);
        facebookTokenView.setText(facebookToken);
        
        // getActivity() is cast to AppCompatActivity, so only such an activity can host this
        // fragment. The toolbar is installed first because the following getSupportActionBar calls
        // act on the installed bar.
        toolbar = (Toolbar) view.findViewById(R.id.developer_view_social_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // tinted back arrow as the up indicator
        Drawable icon = getResources().getDrawable(R.drawable.ic_action_arrow_back);
        // SRC_ATOP keeps the arrow's shape and paints it in actionbar_arrow_color.
        icon.setColorFilter(getResources().getColor(R.color.actionbar_arrow_color), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar().setHomeAsUpIndicator(icon);
        ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
