/*
 * Builds a tabbed profile screen that concrete subclasses fill in. onViewCreated finds the
 * collapsing header, the tab bar and a flipper whose content containers are tagged with localized
 * tab names, and setTabs later builds one tab view per title. A tab click goes through selectTab
 * to showTab, which shows the flipper child whose tag matches and restyles every tracked tab, with
 * selectedTag holding the current choice. The four share buttons each run ShortenUrlTask on the
 * URL from getShareUrl and show a non-cancellable loading dialog until a callback on the UI thread
 * dismisses it and launches the share. The header, rating, like and title helpers look the views
 * up again on each call, so onViewCreated must have run first.
 */
package com.bridania.master.profile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bridania.master.R;
import com.bridania.master.AppResources.AppFeature;
import com.bridania.master.AppResources.ColorIds;
import com.bridania.master.AppResources.DeviceTypeKey;
import com.bridania.master.AppResources.DrawableRes;
import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.LayoutRes;
import com.bridania.master.AppResources.MenuRes;
import com.bridania.master.AppResources.ResAttr;
import com.bridania.master.AppResources.ResDimen;
import com.bridania.master.AppResources.ResStyle;
import com.bridania.master.AppResources.StringIds;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.retail.RatingHolder;
import com.bridania.master.social.ShareType;
import com.bridania.master.social.SocialShareHelper;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.FontFace;
import com.bridania.master.util.LoadingDialog;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.util.StyledTypefaceSpan;
import com.bridania.master.view.AutoResizeTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for profile detail screens: a collapsing header, a tab bar and a flipper
 * holding the content of each tab. Subclasses add their content through addAboutView and
 * the other add methods.
 */
public abstract class ProfileFragment extends BaseFragment {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Holds this fragment so the anonymous share callbacks, where this is the callback object, can
     * pass the fragment to SocialShareHelper; it is set in onCreate, so it is null before that.
     */
    private Fragment self;

    /**
     * Read by onCreateOptionsMenu to choose the selected like icon; updateLikes sets it and then
     * has the menu rebuilt.
     */
    protected boolean liked;
    protected ImageView headerImage;

    private LinearLayout tabBar;
    /**
     * Only the tab views that matched one of the five tag strings in setTabs; showTab restyles
     * these and no others.
     */
    private ArrayList<ViewGroup> tabViews;
    /**
     * Pixel size read from a dimension in onViewCreated and added back in updateInfoHeight, so the
     * flipper is tall enough for the header to scroll by this much.
     */
    private int scrollOffset;
    /**
     * Number of tabs from the last non-empty setTabs call; it divides the screen width among them.
     */
    private int tabCount;

    /**
     * For each tab, the root view, its selected and unselected backgrounds and its title are
     * filled in setTabs and toggled in showTab, which touches them only for tabs present in
     * tabViews.
     */
    private RelativeLayout scheduleTab;
    private RelativeLayout scheduleTabSelected;
    private TextView scheduleTabTitle;
    private RelativeLayout scheduleTabUnselected;
    private RelativeLayout aboutTab;
    private RelativeLayout aboutTabSelected;
    protected TextView aboutTabTitle;
    private RelativeLayout aboutTabUnselected;
    private RelativeLayout reviewTab;
    private RelativeLayout reviewTabSelected;
    private TextView reviewTabTitle;
    private RelativeLayout reviewTabUnselected;
    private RelativeLayout shareTab;
    private RelativeLayout shareTabSelected;
    private TextView shareTabTitle;
    private RelativeLayout shareTabUnselected;
    private RelativeLayout menuTab;
    private RelativeLayout menuTabSelected;
    private TextView menuTabTitle;
    private RelativeLayout menuTabUnselected;

    /**
     * Shared by all four share methods; it is not cancellable, so it stays up until a
     * ShortenUrlTask callback dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * showTab switches the displayed child by matching each child's tag against the chosen tab
     * name.
     */
    private ViewFlipper infoFlipper;

    /**
     * Field initializers run before onViewCreated assigns scheduleTag, so this starts as null and
     * the first selectTab call always reaches showTab.
     */
    private String selectedTag = this.scheduleTag;
    public LinearLayout scheduleContainer;
    /**
     * Tag of the last tab clicked in the tab bar; the click listener in setTabs sets it, showTab
     * does not.
     */
    protected String currentTab;
    protected LinearLayout aboutContainer;
    protected LinearLayout reviewContainer;
    private LinearLayout shareContainer;
    protected LinearLayout menuContainer;

    /**
     * Localized tab names read in onViewCreated; each serves as the tag shared by a tab view and
     * its content container, which is how showTab pairs them.
     */
    public String aboutTag;
    public String reviewsTag;
    public String scheduleTag;
    public String shareTag;
    public String menuTag;

    /**
     * Its alpha is set to 0 in onActivityCreated, so the action bar starts transparent over the
     * header.
     */
    private Drawable actionBarBackground;

    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Shows the screen title; setToolbarTitle writes here and clears the toolbar's own title.
     */
    private AutoResizeTextView titleView;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreation with saved state is a new instance, so it turns the options menu on too.
        setHasOptionsMenu(true);

        self = this;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.profile_parent_activity, container, false);
    }

    /**
     * Wires up the layout. It reads the tab names, finds the flipper, tab bar and containers, tags
     * each container with its tab name, installs the toolbar as the action bar with an up arrow,
     * paints the optional header gradient and lists the share buttons. Every other method here
     * that touches views depends on this having run.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The strings are read here rather than in field initializers because getString needs an
        // attached fragment.
        aboutTag = getString(StringIds.artist_about);
	    reviewsTag = getString(StringIds.artist_reviews);
	    scheduleTag = getString(StringIds.artist_schedule);
        shareTag = getString(StringIds.menu_share);
        menuTag = getString(StringIds.menu_title);

        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(IdRes.profile_collapsing_toolbar);

        infoFlipper = (ViewFlipper) view.findViewById(IdRes.profile_info_view);
        tabBar = (LinearLayout) view.findViewById(IdRes.profile_tab_bar);

        // getView() already returns the view from onCreateView at this point, so this finds the
        // same header image that view.findViewById would.
        headerImage = (ImageView) getView().findViewById(IdRes.prof_hdr_image_bg);

        // Containers for the content of each tab
        scheduleContainer = (LinearLayout) view.findViewById(IdRes.profile_schedule_container);
        aboutContainer = (LinearLayout) view.findViewById(IdRes.profile_about_container);
        reviewContainer = (LinearLayout) view.findViewById(IdRes.profile_review_container);
        shareContainer = (LinearLayout) view.findViewById(IdRes.profile_share_container);
        menuContainer = (LinearLayout) view.findViewById(IdRes.profile_menu_container);

        // Each container's tag equals its tab name; showTab compares the tags of the flipper
        // children against the chosen tab name.
        scheduleContainer.setTag(scheduleTag);
        aboutContainer.setTag(aboutTag);
        reviewContainer.setTag(reviewsTag);
        shareContainer.setTag(shareTag);
        menuContainer.setTag(menuTag);

        Toolbar toolbar = (Toolbar) view.findViewById(IdRes.profile_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (AutoResizeTextView) view.findViewById(IdRes.toolbar_title);

        // Hide the collapsing toolbar's own titles; the title is shown in titleView
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(Color.TRANSPARENT);


        // getDimension returns pixels as a float, and the cast drops the fraction, so 48.5 becomes
        // 48.
        scrollOffset =  (int) getResources().getDimension(ResDimen.profile_header_scroll_offset);
        tabViews = new ArrayList<ViewGroup>();

        if (getResources().getBoolean(AppFeature.AP_PROFILE_SHOW_GRADIENT)) {
            // The gradient runs from the configured profile color on the left to 0, a fully
            // transparent color, on the right.
            int colors[] = new int[]{
                    ActiveAppSettings.getSettings().getColor(ColorIds.profile_gradient_color),
                    0};

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);

            // setBackground exists only from API 16; the @TargetApi on this method covers the
            // newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.findViewById(IdRes.gradient_layout).setBackgroundDrawable(gradient);
            } else {
                view.findViewById(IdRes.gradient_layout).setBackground(gradient);
            }
        }

        // The four share button ids that onClick below maps to shareFacebook, shareTwitter,
        // shareEmail and shareSms.
        setClickListeners(new int[]{IdRes.profile_share_facebook, IdRes.profile_share_twitter,
	        IdRes.profile_share_email, IdRes.profile_share_sms});

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
    }

    /**
     * Acts only for themes with a custom action bar, where the bar gets a color drawable at alpha
     * 0 so the header shows through. With the profile action bar color feature, the same color
     * also becomes the collapsing toolbar's content scrim, which fills the bar once the header
     * collapses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (ActiveAppSettings.getTheme().isCustomActionBar()) {

            if (ActiveAppSettings.getSettings().isFeatureEnabled(AppFeature.AP_HAS_PROFILE_ACTIONBAR_COLOR)) {
                actionBarBackground = new ColorDrawable(getResources().getColor(ColorIds.profile_actionbar_color));
                actionBarBackground.setAlpha(0);
                collapsingToolbar.setContentScrimColor(getResources().getColor(ColorIds.profile_actionbar_color));
                ((ActionBarActivity) getActivity()).getDelegate().getSupportActionBar().setBackgroundDrawable(actionBarBackground);
            } else {
                actionBarBackground = new ColorDrawable(ColorUtils.getActionBarBackground(getActivity()));
                actionBarBackground.setAlpha(0);
                ((ActionBarActivity) getActivity()).getDelegate().getSupportActionBar().setBackgroundDrawable(actionBarBackground);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Runs when the menu is created and again each time updateLikes invalidates it. The like item
     * is removed when supportsLike is false; otherwise it shows the selected icon while liked is
     * true.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuRes.profile_menu, menu);
        if (!supportsLike()) {
            menu.removeItem(IdRes.menu_like);
        }
        else if (liked) {
            menu.findItem(IdRes.menu_like).setIcon(DrawableRes.artist_like_btn_s);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the like item by calling onLikeSelected; any other item goes to the superclass.
        if (item.getItemId() == IdRes.menu_like) {
            onLikeSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty here, so the like item does nothing unless a subclass overrides this.
     */
    public void onLikeSelected() { }

    /**
     * Handles the four share buttons; any other view id goes on to the base fragment's handler.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.profile_share_facebook) {
            shareFacebook();
        } else if (viewId == IdRes.profile_share_twitter) {
            shareTwitter();
        } else if (viewId == IdRes.profile_share_email) {
            shareEmail();
        } else if (viewId == IdRes.profile_share_sms) {
            shareSms();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Opens the map screen with no extras, so nothing about this profile is passed to it.
     */
    public void onClickMap() {
        Intent mapIntent = new Intent(getActivity(), MapTabActivity.class);
        startActivity(mapIntent);
    }

    /**
     * Chooses a template by share type, with EMAIL and any unlisted type using the general
     * message, then fills its placeholders. Example: the template "'ARTIST' at the fest
     * 'TWITTER_HASH'" with label Band and hashtag fest gives "Band at the fest #fest".
     */
    protected final String buildShareMessage(ProfileItem item, int id) {
        String customMsg;
        switch(id) {
            case ShareType.FACEBOOK:
                customMsg = getResources().getString(StringIds.profile_share_message_facebook);
                break;
            case ShareType.TWITTER:
                customMsg = getResources().getString(StringIds.profile_share_message_twitter);
                break;
	        case ShareType.SMS:
		        customMsg = getResources().getString(StringIds.profile_share_message_sms);
		        break;
            default:
                customMsg = getResources().getString(StringIds.profile_share_message);
                break;
        }
        // replace tags with text
        customMsg = customMsg.replace("'ARTIST'", item.getLabel());

        // The override string wins when it is non-empty; if there is neither an override nor a
        // configured name, the placeholder text stays in the message.
        if (customMsg.contains("'TWITTER_NAME'")) {
            if (getString(StringIds.twitter_share_string).length() > 0) {
                // Override twitter handle
                customMsg = customMsg.replace("'TWITTER_NAME'",
                        getString(StringIds.twitter_share_string));
            } else if (ActiveAppSettings.getTwitter().hasName()) {
                customMsg = customMsg.replace("'TWITTER_NAME'", "@" + ActiveAppSettings.getTwitter().getName());
            }
        }

        if (customMsg.contains("'TWITTER_HASH'")) {
            // Unlike the name, the hashtag is inserted without first checking that one is
            // configured.
            customMsg = customMsg.replace("'TWITTER_HASH'", "#" + ActiveAppSettings.getTwitter().getHashtag());
        }
        return customMsg;
    }

    /**
     * Receives the short link result on the UI thread; onSuccess gets a non-null string, which may
     * be empty.
     */
    private interface ShortenCallback {
        void onSuccess(String result);
        void onFailure();
    }

    /**
     * Fetches a short link off the UI thread and hands the result to its callback on the UI
     * thread; a null result means the request or the JSON parsing failed.
     */
    public final class ShortenUrlTask extends AsyncTask<String, Void, String> {
        private ShortenCallback callback;

        ShortenUrlTask(ShortenCallback cb) {
            callback = cb;
        }

        /**
         * Posts to the shortening service with params[0] appended to the query as given, then
         * reads the shorturl field of the JSON reply. When the short link feature is off, the
         * request still runs but the result is an empty string, so callers get onSuccess with no
         * link. Any caught exception leaves shortUrl null.
         */
        private String fetchShortUrl(String... params) {
            String shortUrl = null;

            HttpClient httpClient = new DefaultHttpClient(NetworkUtils.getHttpParams());
            String fetchUrl = "https://links.example/yourls-api.php?signature=YOUR_YOURLS_SIGNATURE&action=shorturl&format=json&url=http://share.example/?params=" + params[0];
            HttpPost httpPost = new HttpPost(fetchUrl);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                JSONObject jSonData = new JSONObject(EntityUtils.toString(response.getEntity()));

                if (ActiveAppSettings.getSettings().isFeatureEnabled(AppFeature.AP_SHOW_SHORTLINK_IN_SHARE_MESSAGE)) {
                    shortUrl = jSonData.getString("shorturl");
                } else {
                    shortUrl = "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return shortUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchShortUrl(params);
        }

        /**
         * Runs on the UI thread: non-null goes to onSuccess and null goes to onFailure. Anything a
         * callback throws, such as ActivityNotFoundException from startActivity, is caught and
         * printed here instead of propagating.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    callback.onSuccess(result);
                }
                else {
                    callback.onFailure();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclass contract: the URL to shorten for sharing, the label prefix for tab analytics
     * events, whether the like menu item stays, and the text placed before the link for a given
     * ShareType.
     */
    public abstract String getShareUrl();
    public abstract String getAnalyticsLabel();
    public abstract boolean supportsLike();
    public abstract String getSocialText(int platform);

    /**
     * Hooks a profile overrides to say how it shares; nothing here reads them.
     */
    public boolean isSharingDisabled() {
        return false;
    }

    public boolean isShareTextEnabled() {
        return true;
    }

    /**
     * Shows the loading dialog, then shortens the share URL. On success the dialog closes and the
     * short link goes to Facebook through SocialShareHelper, with self as the fragment; on failure
     * the dialog closes and an error is logged.
     */
    public void shareFacebook() {
        ShortenUrlTask suTask;
        suTask = new ShortenUrlTask(new ShortenCallback() {
            @Override
            public void onSuccess(String shortenUrl) {
                loadingDialog.dismiss();
                SocialShareHelper.shareLinkToFacebook(self, shortenUrl);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Log.e(TAG, "Error shortening url");
            }
        });

        loadingDialog.show();

        NetworkUtils.runTask(suTask, getShareUrl());
    }

    /**
     * Logs a share event, then shortens the URL and opens Twitter with the social text, a space
     * and the link. When the short link feature is off the link is empty, so the shared text ends
     * in a space.
     */
    public void shareTwitter() {
        Analytics.logEvent(getActivity(), getResources().getString(StringIds.analytics_category_social), getResources().getString(StringIds.analytics_action_share), getResources().getString(StringIds.analytics_label_twitter));

        ShortenUrlTask suTask;
        suTask = new ShortenUrlTask(new ShortenCallback() {
            @Override
            public void onSuccess(String shortenUrl) {
                loadingDialog.dismiss();
                String text = getSocialText(ShareType.TWITTER);
                SocialShareHelper.shareToTwitter(self, text + " " + shortenUrl);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Log.e(TAG, "Error shortening url");
            }
        });

        loadingDialog.show();

        NetworkUtils.runTask(suTask, getShareUrl());
    }

	/**
	 * Same flow as shareTwitter, but the text and link are joined by a newline and sent as the
	 * EXTRA_TEXT of an ACTION_SEND intent.
	 */
	public void shareEmail() {
		Analytics.logEvent(getActivity(), getResources().getString(StringIds.analytics_category_social), getResources().getString(StringIds.analytics_action_share), getResources().getString(StringIds.analytics_label_email));

		ShortenUrlTask suTask;
		suTask = new ShortenUrlTask(new ShortenCallback() {
			@Override
			public void onSuccess(String shortenUrl) {
				loadingDialog.dismiss();

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");

				String text = getSocialText(ShareType.EMAIL);
				String emailShareText = text + "\n" + shortenUrl;
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailShareText);

				// If no app handles the intent, startActivity throws ActivityNotFoundException,
				// which the catch in onPostExecute absorbs.
				startActivity(emailIntent);
			}

			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				Log.e(TAG, "Error Shortening Pin.");
			}
		});

		loadingDialog.show();

		NetworkUtils.runTask(suTask, getShareUrl());
	}

	/**
	 * NewApi is suppressed because Telephony.Sms is reached only behind the KITKAT check inside
	 * the callback.
	 */
	@SuppressLint("NewApi")
    public void shareSms() {
	    Analytics.logEvent(getActivity(), getResources().getString(StringIds.analytics_category_social), getResources().getString(StringIds.analytics_action_share), getResources().getString(StringIds.analytics_label_sms));

	    ShortenUrlTask suTask;
		suTask = new ShortenUrlTask(new ShortenCallback() {
			@Override
			public void onSuccess(String shortenUrl) {
				loadingDialog.dismiss();

				String defaultSmsPackageName = null;
				Intent sendIntent;

				String text = getSocialText(ShareType.SMS);
				String messageToSend = text + "\n" + shortenUrl;
				// From KitKat on, the send intent is pinned to the default SMS app when one is
				// set; with no default it stays an open ACTION_SEND. Older versions use
				// ACTION_VIEW with the sms_body extra and the MMS-SMS directory type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
					sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, messageToSend);

					if (defaultSmsPackageName != null) {
						sendIntent.setPackage(defaultSmsPackageName);
					}
				}
				else
				{
					sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", messageToSend);
					sendIntent.setType("vnd.android-dir/mms-sms");
				}

				startActivity(sendIntent);
			}

			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				Log.e(TAG, "Error Shortening Pin.");
			}
		});

		loadingDialog.show();

		NetworkUtils.runTask(suTask, getShareUrl());
	}

    /**
     * Turns HTML into plain text and caps it at 1300 characters, treating null input as an empty
     * string. Example: a 1500-character result keeps its first 1297 characters plus three dots,
     * exactly 1300.
     */
    protected static String stripHtml(String src) {
        if (src == null) {
            src = "";
        }

        String result = Html.fromHtml(src).toString();

        if (result.length() > 1300) {
            result = result.substring(0, 1297) + "...";
        }

        return result;
    }

    /**
     * Replaces ampersands with the word and, and spaces and newlines with the literal %25$, then
     * URL-encodes the whole string. Example: a b&c becomes a bandc, then a%25$bandc, and encoding
     * turns % into %25 and $ into %24, giving a%2525%24bandc.
     */
    protected static String encodeForUrl(String toEncode) {
        String encodedString = toEncode
                .replace("&", "and")
                .replace(" ", "%25$")
                .replace("\n", "%25$");
        try {
            encodedString = URLEncoder.encode(encodedString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The one-argument encode uses the platform default charset; this branch runs only if
            // UTF-8 is reported as unsupported.
            encodedString = URLEncoder.encode(encodedString);
        }
        return encodedString;
    }

    /**
     * Header views found under a parent view; each construction runs findViewById again, so the
     * methods below build a fresh one on every call.
     */
    public static final class HeaderViews {
        public final ImageView headerImage;
        public final TextView headerDetails;
        public final TextView headerDetailsB;
	    public final TextView headerDetailsC;
	    public final TextView headerDetailsD;
        public final TextView likesText;
        public final ViewGroup ratingsContainer;
        public final RatingHolder ratingBar;
        public final TextView ratingLabel;

        public HeaderViews(View parentView) {
            headerImage = (ImageView) parentView.findViewById(IdRes.prof_hdr_image_bg);
            headerDetails = (TextView) parentView.findViewById(IdRes.prof_hdr_details);
	        headerDetailsB = (TextView) parentView.findViewById(IdRes.prof_hdr_details_b);
	        headerDetailsC = (TextView) parentView.findViewById(IdRes.prof_hdr_details_c);
	        headerDetailsD = (TextView) parentView.findViewById(IdRes.prof_hdr_details_d);
            likesText = (TextView) parentView.findViewById(IdRes.prof_hdr_likes_txt);
            ratingsContainer = (ViewGroup) parentView.findViewById(IdRes.prof_hdr_ratings_container);
            ratingBar = (RatingHolder) parentView.findViewById(IdRes.prof_hdr_rating);
            ratingLabel = (TextView) parentView.findViewById(IdRes.prof_hdr_rating_lbl);
        }
    }

    /**
     * Views of the about section, looked up from a parent for a subclass to fill, show or hide;
     * findViewById returns null for any id that is not in that parent's layout.
     */
    public static final class AboutViews {
        public final RelativeLayout mapContainer;
        public final ImageView mapImage;
        public final TextView mapText;
        public final LinearLayout emptyContainer;

        public final ViewGroup webviewContainer;
        public final WebView webViewPrimary;
        public final WebView webViewSecondary;
        public final RelativeLayout readMoreContainer;

        public final RelativeLayout soundcloudContainer;
        public final ImageView soundcloudImage;
        public final TextView soundcloudText;
        public final RelativeLayout spotifyContainer;
        public final ImageView spotifyImage;
        public final TextView spotifyText;
        public final RelativeLayout websiteContainer;
        public final RelativeLayout videoContainer;
        public final ImageView videoImage;
        public final TextView videoText;
        public final RelativeLayout poiContainer;
        public final TextView poiText;

        public final RelativeLayout addressContainer;
        public final TextView addressText;

        public final RelativeLayout twitterContainer;
        public final ImageView twitterImage;
        public final TextView twitterText;
        public final RelativeLayout facebookContainer;
        public final ImageView facebookImage;
        public final TextView facebookText;
        public final RelativeLayout instagramContainer;
        public final ImageView instagramImage;
        public final TextView instagramText;

        // Rows and row groups a profile without such data hides.
        public final View genreRow;
        public final View hometownRow;
        public final View socialRow;
        public final View mediaRow;
        public final View ticketsRow;

        public AboutViews(View parentView) {
            emptyContainer = (LinearLayout) parentView.findViewById(IdRes.artist_detail_about_empty_container);
            mapContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_map_container);
            mapImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_map_img);
            mapText = (TextView) parentView.findViewById(IdRes.artist_detail_about_map_txt);

            webviewContainer = (ViewGroup) parentView.findViewById(IdRes.artist_detail_about_webview_container);
            webViewPrimary = (WebView) parentView.findViewById(IdRes.artist_detail_about_webview_u);
            webViewSecondary = (WebView) parentView.findViewById(IdRes.artist_detail_about_webview_s);
            readMoreContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_read_container);

            soundcloudContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_soundcloud_container);
            soundcloudImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_soundcloud_img);
            soundcloudText = (TextView) parentView.findViewById(IdRes.artist_detail_about_soundcloud_txt);

            spotifyContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_spotify_container);
            spotifyImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_spotify_img);
            spotifyText = (TextView) parentView.findViewById(IdRes.artist_detail_about_spotify_txt);

            videoContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_video_container);
            videoImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_video_img);
            videoText = (TextView) parentView.findViewById(IdRes.artist_detail_about_video_txt);

            twitterContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_twitter_container);
            twitterImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_twitter_img);
            twitterText = (TextView) parentView.findViewById(IdRes.artist_detail_about_twitter_txt);

            facebookContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_facebook_container);
            facebookImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_facebook_img);
            facebookText = (TextView) parentView.findViewById(IdRes.artist_detail_about_facebook_txt);

            websiteContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_website_container);

            poiContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_poi_container);
            poiText = (TextView) parentView.findViewById(IdRes.artist_detail_about_poi_txt);

            addressContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_address_container);
            addressText = (TextView) parentView.findViewById(IdRes.artist_detail_about_address_txt);

            instagramContainer = (RelativeLayout) parentView.findViewById(IdRes.artist_detail_about_instagram_container);
            instagramImage = (ImageView) parentView.findViewById(IdRes.artist_detail_about_instagram_img);
            instagramText = (TextView) parentView.findViewById(IdRes.artist_detail_about_instagram_txt);

            genreRow = parentView.findViewById(R.id.artist_detail_about_genre_container);
            hometownRow = parentView.findViewById(R.id.artist_detail_about_hometown_container);
            socialRow = parentView.findViewById(R.id.artist_detail_about_social_container);
            mediaRow = parentView.findViewById(R.id.artist_detail_about_media_container);
            ticketsRow = parentView.findViewById(R.id.artist_detail_about_tickets_container);
        }
    }

	/**
	 * The title and two backgrounds of one tab item; construction also paints the selected
	 * background with the app's tab bar color.
	 */
	private static final class TabViews {
		public final TextView tabTitle;
		public final RelativeLayout unselectedBackground;
		public final RelativeLayout selectedBackground;

		public TabViews(View parentView) {
			selectedBackground = (RelativeLayout) parentView.findViewById(IdRes.prof_tab_bar_s);
			selectedBackground.setBackgroundColor(ActiveAppSettings.getSettings().getTabBarColor());
			unselectedBackground = (RelativeLayout) parentView.findViewById(IdRes.prof_tab_bar_u);
			tabTitle = (TextView) parentView.findViewById(IdRes.prof_tab_title);
		}
	}

    /**
     * Animates a view's layout height from its height at initialize time to targetHeight by
     * rewriting its layout params on each frame. Example: going from 100 to 300 pixels, an
     * interpolated time of 0.5 gives 100 + 200 × 0.5 = 200.
     */
    public final class HeightAnimation extends Animation {
        int targetHeight;
        int startHeight;

        boolean expanding;
        View targetView;

        public HeightAnimation(View targetView, int targetHeight, boolean expand) {
            this.targetView = targetView;
            this.targetHeight = targetHeight;

            expanding = expand;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
            // The existing layout params are changed in place, so requestLayout is needed for the
            // new height to take effect.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // The animation framework passes the target's current height here before the first
            // frame, which fixes the start point.
            startHeight = height;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Rebuilds the tab bar from the titles in order, giving each tab an equal share of the screen
     * width: 1080 pixels over 4 tabs is 270 each. A title is matched to a tab name
     * case-insensitively, except about, which matches any title containing aboutTag, with case. A
     * title that matches none still appears but gets no tag and is left out of tabViews. This must
     * run after onViewCreated, which sets the tag strings and tabBar.
     */
    public final void setTabs(ArrayList<String> tabs) {
        // Hide the tab bar when there are no tabs
        if (tabs.size() == 0) {
            ((LinearLayout) getView().findViewById(IdRes.tab_bar_container)).setVisibility(View.GONE);
        } else {
            tabBar.removeAllViews();
            tabCount = tabs.size();
            int width = getResources().getDisplayMetrics().widthPixels / tabCount;
            // One params object is reused for every tab, since all tabs share the same size.
            RelativeLayout.LayoutParams buttonPars = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            for (String tabTitle : tabs) {
                // Get the tab child
                final View tabView = LayoutInflater.from(getActivity()).inflate(LayoutRes.profile_tab_item, null);
                final TabViews views = new TabViews(tabView);

                views.tabTitle.setText(tabTitle);
                if (tabTitle.equalsIgnoreCase(scheduleTag)) {
                    tabView.setTag(scheduleTag);
                    scheduleTab = (RelativeLayout) tabView;
                    scheduleTabSelected = views.selectedBackground;
                    scheduleTabUnselected = views.unselectedBackground;
                    scheduleTabTitle = views.tabTitle;
                    tabViews.add(scheduleTab);
                } else if (tabTitle.contains(aboutTag)) {
                    tabView.setTag(aboutTag);
                    aboutTab = (RelativeLayout) tabView;
                    aboutTabSelected = views.selectedBackground;
                    aboutTabUnselected = views.unselectedBackground;
                    aboutTabTitle = views.tabTitle;
                    tabViews.add(aboutTab);
                } else if (tabTitle.equalsIgnoreCase(reviewsTag)) {
                    tabView.setTag(reviewsTag);
                    reviewTab = (RelativeLayout) tabView;
                    reviewTabSelected = views.selectedBackground;
                    reviewTabUnselected = views.unselectedBackground;
                    reviewTabTitle = views.tabTitle;
                    tabViews.add(reviewTab);
                } else if (tabTitle.equalsIgnoreCase(shareTag)) {
                    tabView.setTag(shareTag);
                    shareTab = (RelativeLayout) tabView;
                    shareTabSelected = views.selectedBackground;
                    shareTabUnselected = views.unselectedBackground;
                    shareTabTitle = views.tabTitle;
                    tabViews.add(shareTab);
                } else if (tabTitle.equalsIgnoreCase(menuTag)) {
                    tabView.setTag(menuTag);
                    menuTab = (RelativeLayout) tabView;
                    menuTabSelected = views.selectedBackground;
                    menuTabUnselected = views.unselectedBackground;
                    menuTabTitle = views.tabTitle;
                    tabViews.add(menuTab);
	            }
                // Set the values of the containers that correspond to each tab
                scheduleContainer.setTag(scheduleTag);
                aboutContainer.setTag(aboutTag);
                reviewContainer.setTag(reviewsTag);
                shareContainer.setTag(shareTag);
                menuContainer.setTag(menuTag);



                // The listener reads the tag at click time, so it reports the name that the
                // matching above gave this tab.
                tabView.setOnClickListener(new View.OnClickListener() {
	                @Override
                    public void onClick(View v) {
                        // Select the tab that was clicked
                        currentTab = (String) tabView.getTag();

                        selectTab(currentTab);
                    }
                });

                // Place the child on the screen
                tabBar.addView(tabView, buttonPars);
            }
        }
    }

    /**
     * Ignores a tab that is already selected, so repeated taps log no analytics event.
     */
    public final void selectTab(String tabTag) {
        if (!tabTag.equals(selectedTag)) {
            showTab(tabTag);
        }
    }

    /**
     * Logs a click event, shows the flipper child whose tag equals tag, and restyles each tracked
     * tab. The chosen tab shows its selected background and hides the unselected one with GONE;
     * the others hide the selected one with INVISIBLE. Flipper children are compared with case,
     * tabs with equalsIgnoreCase.
     */
    public final void showTab(String tag) {

        // The analytics call and its getString lookups are skipped when the fragment is detached.
        if (getActivity() != null) {
            Analytics.logEvent(getActivity(), getString(StringIds.analytics_category_ui_action), getString(StringIds.analytics_action_click), getAnalyticsLabel() + " " + tag);
        }

        // Every flipper child needs a non-null tag, because getTag() is dereferenced here.
        for (int i = 0; i < infoFlipper.getChildCount(); i++) {
            if (infoFlipper.getChildAt(i).getTag().equals(tag)) {
                infoFlipper.getChildAt(i).setVisibility(View.VISIBLE);
                infoFlipper.setDisplayedChild(i);
                selectedTag = tag;
                break;
            }
        }

        for (ViewGroup tabView : tabViews) {
            if (tabView.getTag().equals(scheduleTag)) {
                if (tag.equalsIgnoreCase(scheduleTag)) {
                    scheduleTabSelected.setVisibility(View.VISIBLE);
                    scheduleTabUnselected.setVisibility(View.GONE);
                    scheduleTabTitle.setTextAppearance(getActivity(), ResStyle.profile_sel_tab_text);
                } else {
                    scheduleTabSelected.setVisibility(View.INVISIBLE);
                    scheduleTabUnselected.setVisibility(View.VISIBLE);
                    scheduleTabTitle.setTextAppearance(getActivity(), ResStyle.profile_un_tab_text);
                }
            } else if (tabView.getTag().equals(aboutTag)) {
                if (tag.equalsIgnoreCase(aboutTag)) {
                    aboutTabSelected.setVisibility(View.VISIBLE);
                    aboutTabUnselected.setVisibility(View.GONE);
                    aboutTabTitle.setTextAppearance(getActivity(), ResStyle.profile_sel_tab_text);
                } else {
                    aboutTabSelected.setVisibility(View.INVISIBLE);
                    aboutTabUnselected.setVisibility(View.VISIBLE);
                    aboutTabTitle.setTextAppearance(getActivity(), ResStyle.profile_un_tab_text);
                }
            } else if (tabView.getTag().equals(reviewsTag)) {
                if (tag.equalsIgnoreCase(reviewsTag)) {
                    reviewTabSelected.setVisibility(View.VISIBLE);
                    reviewTabUnselected.setVisibility(View.GONE);
                    reviewTabTitle.setTextAppearance(getActivity(), ResStyle.profile_sel_tab_text);
                } else {
                    reviewTabSelected.setVisibility(View.INVISIBLE);
                    reviewTabUnselected.setVisibility(View.VISIBLE);
                    reviewTabTitle.setTextAppearance(getActivity(), ResStyle.profile_un_tab_text);
                }
            } else if (tabView.getTag().equals(shareTag)) {
                if (tag.equalsIgnoreCase(shareTag)) {
                    shareTabSelected.setVisibility(View.VISIBLE);
                    shareTabUnselected.setVisibility(View.GONE);
                    shareTabTitle.setTextAppearance(getActivity(), ResStyle.profile_sel_tab_text);
                } else {
                    shareTabSelected.setVisibility(View.INVISIBLE);
                    shareTabUnselected.setVisibility(View.VISIBLE);
                    shareTabTitle.setTextAppearance(getActivity(), ResStyle.profile_un_tab_text);
                }
            } else if (tabView.getTag().equals(menuTag)) {
                if (tag.equalsIgnoreCase(menuTag)) {
                    menuTabSelected.setVisibility(View.VISIBLE);
                    menuTabUnselected.setVisibility(View.GONE);
                    menuTabTitle.setTextAppearance(getActivity(), ResStyle.profile_sel_tab_text);
                } else {
                    menuTabSelected.setVisibility(View.INVISIBLE);
                    menuTabUnselected.setVisibility(View.VISIBLE);
                    menuTabTitle.setTextAppearance(getActivity(), ResStyle.profile_un_tab_text);
                }
            }
        }

        // Set even when no flipper child matched, so selectTab will then ignore that tag.
        selectedTag = tag;
    }

    /**
     * Always shows the ratings block. A numRatings of 1 uses the singular review string; any other
     * count, 0 included, uses the plural.
     */
    public final void showRating(String title, int rating, int numRatings) {
        View parentView = getView().findViewById(IdRes.profile_display_container);
        HeaderViews headerViews = new HeaderViews(parentView);
        setToolbarTitle(title);

        headerViews.ratingsContainer.setVisibility(View.VISIBLE);
        headerViews.ratingBar.setRating(rating);
        if (numRatings == 1) {
            headerViews.ratingLabel.setText("1" + " " + getActivity().getString(StringIds.artist_review));
        } else {
            headerViews.ratingLabel.setText(numRatings  + " " + getActivity().getString(StringIds.artist_reviews));
        }
    }

    /**
     * Returns null when the view is gone; otherwise it returns the header views for the caller to
     * fill further. detailsB is shown only when non-empty. The likes counter is hidden with GONE,
     * which updateLikes can later reverse, because it keeps hidden only counters that are
     * INVISIBLE.
     */
    public final HeaderViews showHeader(String title, String details, String detailsB) {
        if (getView() == null) {
            return null;
        } else {
            View parentView = getView().findViewById(IdRes.profile_display_container);
            HeaderViews headerViews = new HeaderViews(parentView);
            setToolbarTitle(title);

            headerViews.headerDetails.setText(details);

            if (!TextUtils.isEmpty(detailsB)) {

	            headerViews.headerDetailsB.setText(detailsB);
	            headerViews.headerDetailsB.setVisibility(View.VISIBLE);
            }

            headerViews.likesText.setVisibility(View.GONE);

            return headerViews;
        }
    }

    /**
     * Clears the base title and writes to titleView instead. The title is upper-cased by the
     * default locale when the title style sets allCaps, and wrapped in a typeface span when the
     * style names a FontFace that fromId resolves.
     */
    @Override
    public final void setToolbarTitle(CharSequence title){
        super.setToolbarTitle("");

        // Read the title style's allCaps and typeface attributes
        int[] attrs = {ResAttr.allCaps, ResAttr.typeface};
        TypedArray attributes = getActivity().obtainStyledAttributes(ResStyle.actionBarTitleTextStyle, attrs);
        boolean allCaps = attributes.getBoolean(0, false);
        // -1 is the fallback used when the style has no typeface attribute.
        int tfOrdinal = attributes.getInt(1, -1);
        // recycle returns the TypedArray to the system, so it must not be read after this.
        attributes.recycle();

        if (allCaps) {
            title = title.toString().toUpperCase(Locale.getDefault());
        }

        // The typeface span is skipped only for these devices on API 16 exactly; on any other
        // version they get it like every other device.
        boolean affected = Build.MODEL.startsWith("LG") || "VS870 4G".equals(Build.MODEL);
        if (!affected || Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            // Set the title font
            FontFace tf = FontFace.fromId(tfOrdinal);
            if (tf != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new StyledTypefaceSpan(getActivity(), tf), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title = s;
            }
        }
        titleView.setText(title);

    }

    /**
     * Writes the like count, stores isLiked and invalidates the menu, so onCreateOptionsMenu shows
     * the matching icon.
     */
    public final void updateLikes(String numLikes, boolean isLiked) {
        View parentView = getView().findViewById(IdRes.profile_display_container);
        HeaderViews headerViews = new HeaderViews(parentView);
        headerViews.likesText.setText(numLikes);
        liked = isLiked;
        // Asks for the menu to be rebuilt; the rebuild reads liked, which is set on the line
        // above.
        getActivity().supportInvalidateOptionsMenu();
        // Show the likes counter only when likes are enabled and the counter has not been hidden
        if (ActiveAppSettings.getSettings().isLikeEnabled() && headerViews.likesText.getVisibility() != View.INVISIBLE) {
            headerViews.likesText.setVisibility(View.VISIBLE);
        } else {
            headerViews.likesText.setVisibility(View.INVISIBLE);
        }
    }

    // Sets the artist detail body (flipper view) to a minimum height derived from the screen height.
    public final void updateInfoHeight() {
        // Example: a 1920-pixel screen, a scrollOffset of 100, a 600-pixel header and a 120-pixel
        // tab bar give 1920 + 100 − 720 = 1300 pixels.
        int minHeight = (int) (getResources().getDisplayMetrics().heightPixels + scrollOffset - (getResources().getDimension(ResDimen.profile_header_display_height) + getResources().getDimension(ResDimen.profile_tab_bar_height)));
        infoFlipper.setMinimumHeight(minHeight);
    }

    /**
     * Detaches the view from any current parent first, because addView throws
     * IllegalStateException for a view that already has one.
     */
    public final void addScheduleView(View scheduleView) {
        if (scheduleView.getParent() != null) {
            ((ViewGroup) (scheduleView.getParent())).removeView(scheduleView);
        }

        scheduleContainer.addView(scheduleView);
    }

    /**
     * Same detach-then-add as addScheduleView, for the menu container.
     */
    public final void addMenuView(View menuView) {
        if (menuView.getParent() != null) {
            ((ViewGroup) (menuView.getParent())).removeView(menuView);
        }

        menuContainer.addView(menuView);
    }

    /**
     * Exposes the menu container itself, for work beyond what addMenuView does.
     */
    public final ViewGroup getMenuContainer() {
        return menuContainer;
    }

    /**
     * Adds the view without detaching it, so it must not already have a parent.
     */
    public final void addAboutView(View aboutView) {
        aboutContainer.addView(aboutView);
    }

    public final void addReviewView(View reviewView) {
        reviewContainer.addView(reviewView);
    }

    /**
     * A label with an integer key that sortItems orders by.
     */
    public final class SortItem {
        public int sortKey;
        public String label;

        public SortItem(String label, int sortKey) {
            this.label = label;
            this.sortKey = sortKey;
        }
    }

    /**
     * Sorts in place by ascending sortKey, and equal keys keep their order because
     * Collections.sort is stable. Example: keys 3, 1, 2 come out as 1, 2, 3.
     */
    public final void sortItems(List<SortItem> list) {
        Collections.sort(list, new Comparator<SortItem>() {
        @Override
        public int compare(SortItem lhs, SortItem rhs) {
            // Compares the keys instead of subtracting them, so keys near the int limits cannot
            // overflow.
            return rhs.sortKey < lhs.sortKey ? 1 : (rhs.sortKey > lhs.sortKey ? -1 : 0);
        }});
    }

    /**
     * Maps type of profile item to specific app setting denoting sort order.
     */
    protected static int sortOrderFor(int profileItemType) {
        AppSettings settings = ActiveAppSettings.getSettings();

        // profileItemType is counted from 1: it is shifted down by one to index
        // AppSettings.sortTypeCases, and the value found there picks the settings key. A type of 0
        // throws ArrayIndexOutOfBoundsException. A table value outside 1 to 12 returns
        // Integer.MAX_VALUE, which sorts after every other key under sortItems.
        switch (AppSettings.sortTypeCases[profileItemType - 1]) {
            case 1:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_ARTIST_SORT_ABOUT);
            case 2:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_ARTIST_SORT_SCHEDULE);
            case 3:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_ARTIST_SORT_SHARE);
            case 4:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_POI_SORT_MENU);
            case 5:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_POI_SORT_ABOUT);
            case 6:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_POI_SORT_SHARE);
            case 7:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_POI_SORT_SHARE);
            case 8:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_STAGE_SORT_SCHEDULE);
            case 9:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_STAGE_SORT_ABOUT);
            case 10:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_STAGE_SORT_SHARE);
            case 11:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_PARKING_SORT_ABOUT);
            case 12:
                return settings.getInt(DeviceTypeKey.AP_PROFILE_PARKING_SORT_SHARE);
            default:
                return Integer.MAX_VALUE;
        }
    }
}
