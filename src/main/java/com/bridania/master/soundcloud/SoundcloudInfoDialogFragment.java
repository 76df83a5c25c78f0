/*
 * A dialog that shows a track's description text. newInstance stores the text in the arguments
 * bundle, and onCreate reads it back, substituting a fixed message when it is null or empty.
 * onCreateView puts the text into the layout's text view, and the back button cancels the dialog.
 */
package com.bridania.master.soundcloud;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.AppResources;
import com.bridania.master.view.FestButton;
import com.bridania.master.view.FestTextView;

public class SoundcloudInfoDialogFragment extends DialogFragment {

    /**
     * Holds the text to show; it is set in onCreate before onCreateView reads it.
     */
    String info;

    public static SoundcloudInfoDialogFragment newInstance(String info) {
        SoundcloudInfoDialogFragment f = new SoundcloudInfoDialogFragment();

        Bundle args = new Bundle();
        args.putString("info", info);
        // Passing the text through arguments rather than a field lets the framework restore it
        // when it recreates the fragment.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info =  getArguments().getString("info");
        if (info == null || info.length() == 0) {
            info = "No information available for this track.";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View infoView = inflater.inflate(AppResources.LayoutRes.soundcloud_description, container, false);
    	((FestTextView)infoView.findViewById(AppResources.IdRes.soundcloud_info_text)).setText(info);
		return infoView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FestButton backButton = (FestButton) view.findViewById(AppResources.IdRes.soundcloud_info_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Cancelling rather than dismissing also notifies any cancel listener of the
                // dialog.
                getDialog().cancel();
            }
        });
    }
}
