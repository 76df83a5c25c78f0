/*
 * Shows the app id, expo id, presence endpoint and presence token from the shared app settings on
 * a details screen, and passes a tap on the beacon logs button to the hosting activity. onAttach
 * stores the activity as the callback before the view exists, so onClick can use it later.
 * onViewCreated fills the text views once. It then installs the fragment's toolbar as the
 * activity's action bar and turns on a tinted up arrow.
 */
package com.bridania.master.developer;

import android.app.Activity;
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
import com.bridania.master.preferences.SettingsManager;

public class DeveloperViewPresenceDetailsFragment extends BaseFragment {

    private TextView appIdValue;
    private TextView expoIdValue;
    private TextView endpointValue;
    private TextView tokenValue;

    private Toolbar toolbar;

    private String appId, expoId, endpoint, token;

    private OnClickPresenceLogsCallback callback;

    String logTag = DeveloperViewPresenceDetailsFragment.class.getSimpleName();

    /**
     * Implemented by the hosting activity, which decides what opening the presence logs does;
     * onAttach requires it.
     */
    public interface OnClickPresenceLogsCallback {
        void onPresenceLogsClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the activity does not implement the interface, and it is
            // rethrown with a message naming the activity, so attaching to such a host stops at
            // once.
            callback = (OnClickPresenceLogsCallback) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnClickPresenceLogsCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.developer_view_presence_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppSettings settings = SettingsManager.getAppSettings();

        appIdValue = (TextView) view.findViewById(R.id.details_app_id_value_textview);
        expoIdValue = (TextView) view.findViewById(R.id.details_expo_id_value_textview);
        endpointValue = (TextView) view.findViewById(R.id.details_presence_endpoint_value_textview);
        tokenValue = (TextView) view.findViewById(R.id.details_presence_token_value_textview);

        // String.valueOf turns these two settings into text for setText; the endpoint and token
        // are shown exactly as the settings return them.
        appId = String.valueOf(settings.appId);
        expoId = String.valueOf(settings.getExpoId());
        endpoint = settings.getPresenceEndpoint();
        token = settings.getPresenceToken();

        appIdValue.setText(appId);
        expoIdValue.setText(expoId);
        endpointValue.setText(endpoint);
        tokenValue.setText(token);

        // These ids are passed to registerClickListeners, and onClick checks the same ids, so a
        // new button needs an entry here and a branch there.
        int[] onClicks = {
                R.id.presence_details_beacon_logs_button,
        };
        this.registerClickListeners(onClicks);

        // getActivity() is cast to AppCompatActivity, so the host must be one. The toolbar must
        // become the support action bar first, because the later getSupportActionBar calls
        // configure whatever bar is installed.
        toolbar = (Toolbar) view.findViewById(R.id.developer_view_presence_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // tinted back arrow as the up indicator
        Drawable icon = getResources().getDrawable(R.drawable.ic_action_arrow_back);
        icon.setColorFilter(getResources().getColor(R.color.actionbar_arrow_color), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar().setHomeAsUpIndicator(icon);
        ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the beacon logs button is handled; clicks from any other id do nothing.
        if (id == R.id.presence_details_beacon_logs_button) {
            callback.onPresenceLogsClick();
        }
    }
}
