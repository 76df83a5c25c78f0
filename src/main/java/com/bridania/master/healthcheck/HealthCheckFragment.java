/*
 * Shows a dialog that checks whether Bluetooth is on, location services are on and fine location
 * permission is granted, with a button to fix each one. The arguments choose which checks appear,
 * and both default to shown. refreshStatus turns each satisfied row grey, with a checkmark, and
 * makes it non-clickable. It runs when the view is created, on resume, after a permission grant
 * and once Bluetooth is seen to be on. The OK button can turn off the onsite alert before it
 * closes the dialog.
 */
package com.bridania.master.healthcheck;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridania.master.R;
import com.bridania.master.base.BaseDialogFragment;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.PermissionUtils;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.FestTextView;

public class HealthCheckFragment extends BaseDialogFragment {

    public static String TAG = HealthCheckFragment.class.getSimpleName();
    /**
     * Argument keys read in onViewCreated; a missing key means the check is shown.
     */
    public static String ARG_CHECK_BLUETOOTH = "check_bluetooth";
    public static String ARG_CHECK_LOCATION = "check_location";

    boolean checkBluetooth;
    boolean checkLocation;

    private RelativeLayout bluetoothButton, locationButton, locationPermissionButton;
    private CheckBox onsiteAlertCheckbox;
    private FestTextView bluetoothText, locationText, locationPermissionText;
    private ImageView bluetoothIcon, locationIcon, locationPermissionIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.health_check_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must have been set when the fragment was created, or this line throws a
        // NullPointerException.
        checkBluetooth = getArguments().getBoolean(ARG_CHECK_BLUETOOTH, true);
        checkLocation = getArguments().getBoolean(ARG_CHECK_LOCATION, true);

        bluetoothButton = (RelativeLayout) view.findViewById(R.id.enable_bluetooth_btn);
        locationButton = (RelativeLayout) view.findViewById(R.id.enable_location_btn);
        locationPermissionButton = (RelativeLayout) view.findViewById(R.id.grant_location_permission_btn);
        onsiteAlertCheckbox = (CheckBox) view.findViewById(R.id.onsite_alert_checkbox);
        bluetoothText = (FestTextView) view.findViewById(R.id.bluetooth_text);
        locationText = (FestTextView) view.findViewById(R.id.location_text);
        locationPermissionText = (FestTextView) view.findViewById(R.id.location_permission_text);
        bluetoothIcon = (ImageView) view.findViewById(R.id.bluetooth_icon);
        locationIcon = (ImageView) view.findViewById(R.id.location_icon);
        locationPermissionIcon = (ImageView) view.findViewById(R.id.location_permission_icon);

        // Hidden rows stay hidden; refreshStatus also checks these flags, so it never updates
        // them.
        if (!checkBluetooth) {
            bluetoothButton.setVisibility(View.GONE);
        }

        if (!checkLocation) {
            locationButton.setVisibility(View.GONE);
            locationPermissionButton.setVisibility(View.GONE);
        }

        refreshStatus();
        registerClickListener(R.id.enable_bluetooth_btn);
        registerClickListener(R.id.enable_location_btn);
        registerClickListener(R.id.grant_location_permission_btn);
        registerClickListener(R.id.onsite_alert_ok_btn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.enable_bluetooth_btn) {
            BluetoothAdapter.getDefaultAdapter().enable();
            //wait for Bluetooth to turn on, checking again every 100 ms without blocking the UI thread.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Polling stops once the fragment has no activity; if Bluetooth never comes
                    // on, it keeps checking every 100 ms while the fragment is attached.
                    if (getActivity() == null) {
                        return;
                    }
                    if (NetworkUtils.isBluetoothEnabled()) {
                        refreshStatus();
                    } else {
                        handler.postDelayed(this, 100);
                    }
                }
            };
            handler.postDelayed(runnable, 100);
        } else if (id == R.id.enable_location_btn) {
            // Opens the system location settings; when the user returns, refreshStatus in onResume
            // picks up the change.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (id == R.id.grant_location_permission_btn) {
            boolean hasPermission = PermissionUtils.hasLocationPermission(getActivity().getApplicationContext());
            if(!hasPermission) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                // 123 is the request code matched in onRequestPermissionsResult.
                requestPermissions(permissions, 123);
            }
        } else if (id == R.id.onsite_alert_ok_btn) {
            // A checked box turns off the onsite alert in global settings; the dialog closes
            // either way.
            if(onsiteAlertCheckbox.isChecked()) {
                ActiveAppSettings.getGlobalSettings().disableOnsiteAlert();
            }
            dismiss();
        }

        // Runs after every branch, including after dismiss.
        super.onClick(v);
    }

    /**
     * Only moves a row to its satisfied look; nothing here sets a row back, so a check that later
     * fails keeps its checkmark until the view is recreated.
     */
    final void refreshStatus() {
        //bluetooth
        if (checkBluetooth && NetworkUtils.isBluetoothEnabled()) {
            // The null check covers calls made before onViewCreated has found the views; the icon
            // and text are assumed present along with the button.
            if(bluetoothButton != null) {
                bluetoothButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_field, null));
                bluetoothButton.setClickable(false);
                bluetoothIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.checkmark_circle_ic, null));
                bluetoothText.setTextColor(getActivity().getResources().getColor(R.color.medium_gray));
                bluetoothText.setText(getString(R.string.bluetooth_enabled));
            }
        }

        //location
        if (checkLocation) {
            if (isLocationEnabled()) {
                if(locationButton != null) {
                    locationButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_field, null));
                    locationButton.setClickable(false);
                    locationIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.checkmark_circle_ic, null));
                    locationText.setTextColor(getActivity().getResources().getColor(R.color.medium_gray));
                    locationText.setText(getString(R.string.location_services_enabled));
                }
            }

            // Permission is checked directly here, while the button click asks PermissionUtils.
            boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                showLocationPermissionGranted();
            }
        }
    }

    private void showLocationPermissionGranted() {
        if(locationPermissionButton != null) {
            locationPermissionButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_field, null));
            locationPermissionButton.setClickable(false);
            locationPermissionIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.checkmark_circle_ic, null));
            locationPermissionText.setTextColor(getActivity().getResources().getColor(R.color.medium_gray));
            locationPermissionText.setText(getString(R.string.location_permission_granted));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // An empty result, as when the request is cancelled, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    showLocationPermissionGranted();
                    // refreshStatus also updates the Bluetooth and location services rows.
                    refreshStatus();
                } else {
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                    // After a denial, no rationale usually means the user chose not to be asked
                    // again, so a dialog is shown instead of the short toast.
                    if (!showRationale){
                        PermissionUtils.createPermissionDeniedDialog(getActivity()).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.location_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private boolean isLocationEnabled() {
        // Starts at OFF, so a missing setting is reported as disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches changes made in system settings while the dialog was covered.
        refreshStatus();
    }
}
