/*
 * A dialog that lets the user post to Facebook or Twitter. onCreateDialog removes the title,
 * onViewCreated routes the two buttons to onClick and builds a non-cancelable loading dialog, and
 * onActivityResult shows or hides that loading dialog by request code. The Facebook button opens a
 * ShareDialog with link content whose description is empty. The Twitter button goes through
 * SocialShareHelper with the configured handle and hashtag.
 */
package com.bridania.master.social;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bridania.master.AppResources.IdRes;
import com.bridania.master.AppResources.LayoutRes;
import com.bridania.master.base.BaseDialogFragment;
import com.bridania.master.config.SettingsProvider;
import com.bridania.master.util.LoadingDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class PostDialogFragment extends BaseDialogFragment{
	/**
	 * Created in onViewCreated, so onActivityResult expects the view to exist before a result
	 * arrives.
	 */
	private LoadingDialog progressDialog;

	public static PostDialogFragment newInstance(){
		return new PostDialogFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(LayoutRes.post_status_activity, container, false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The no-title feature has to be requested on the window before any content is added to
		// it, which is why it is requested here, right after the dialog is made.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// disable title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
		// Both button ids are the ones onClick handles; any other click falls through to
		// BaseDialogFragment's onClick.
		setClickListeners(IdRes.post_dialog_fb_btn,
				IdRes.post_dialog_twitter_btn);

		// Made non-cancelable so the user cannot back out of it while waiting; in this class only
		// onActivityResult dismisses it.
		this.progressDialog = new LoadingDialog(this.getActivity());
		this.progressDialog.setCancelable(false);

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    	// Code 1 shows progress and code 2 closes this dialog, and the progress dialog with it. Any
    	// other code hides the progress dialog if it is showing.
    	switch(requestCode){
    		case 1:
    			this.progressDialog.show();
    			break;
    		case 2:
    			if (this.progressDialog.isShowing()) this.progressDialog.dismiss();
    			dismiss();
    			break;
    		default:
    			if (this.progressDialog.isShowing()) this.progressDialog.dismiss();
    	}
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.post_dialog_fb_btn) {
					// The shared content has no URL set, only an empty content description.
					new ShareDialog(this).show(
							new ShareLinkContent.Builder()
									.setContentDescription("")
									.build()
					);
        } else if (id == IdRes.post_dialog_twitter_btn) {
					shareOnTwitter();
        } else {
            super.onClick(v);
        }
    }

	public void shareOnTwitter() {
		// Builds text such as "@team #go " from handle "team" and hashtag "go". It ends with a
		// space, so whatever the user types follows the hashtag.
		SocialShareHelper.shareToTwitter(this,
				"@" + SettingsProvider.getSocialSettings().getTwitterHandle() + " #" + SettingsProvider.getSocialSettings().getTwitterHashtag() + " ");
	}
}
