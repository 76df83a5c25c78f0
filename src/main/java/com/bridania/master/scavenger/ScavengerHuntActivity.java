/*
 * Runs a scavenger hunt in which the user scans a barcode at each listed point of interest (POI)
 * to unlock it. onCreate loads the POIs for the configured subtypes and shows a start dialog on
 * first use. A scan button starts the barcode scanner for one POI, and onActivityResult compares
 * the scanned number with that POI's id before recording progress. A ViewFlipper switches between
 * the list, an "unlocked" share screen and a completion screen. Progress (started, scanned ids,
 * redeemed) lives in HuntProgress, so it outlasts the activity, while the list and selected id are
 * held here.
 */
package com.bridania.master.scavenger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.preferences.HuntProgress;
import com.bridania.master.preferences.LoginStatus;
import com.bridania.master.retail.poi.PoiListAdapter;
import com.bridania.master.settings.SettingsActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScavengerHuntActivity extends BaseActivity {

    /**
     * Read once, when the class is first loaded, from the active app settings; isHuntComplete
     * compares the scan count against it.
     */
    public static final int scansToWin = ActiveAppSettings.getInstance().getInt(AppResources.DeviceTypeKey.AP_SCAVENGER_SCANS_TO_WIN);

    /**
     * These values are used directly as ViewFlipper child indexes in setState, so the layout's
     * children must be in this order: list, unlocked, complete.
     */
    private static final int STATE_LIST = 0;
    private static final int STATE_UNLOCKED = 1;
    private static final int STATE_COMPLETE = 2;

    private TextView unlockedItemView;
    private TextView headerText;
    private ViewFlipper viewFlipper;
    private ListView poiListView;
    private PoiListAdapter poiAdapter;

    private PoiList poiList;
    private int[] scavengerSubtypes;
    private ArrayList<String> excludedCategories;
    /**
     * Set by onClickExploreScan and read after the scanner returns, and again by the unlocked and
     * share screens.
     */
    private long selectedPoiId;
    private int currentState = -1;
    private int previousState = -1;
    private Dialog startDialog = null;

    HuntProgress scavengerProgress = ActiveAppSettings.getHuntProgress();
    private LoginStatus socialLogin  = ActiveAppSettings.getLoginStatus();

    /**
     * Holds the queried POIs; loadPoiList replaces the whole instance on each reload instead of
     * clearing it.
     */
    private static final class PoiList implements ModelItem {
        public final ArrayList<POI> pois = new ArrayList<POI>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.poi_explore_activity);

        // Must be loaded before loadPoiList, which queries POIs for each of these subtypes.
        scavengerSubtypes = getResources().getIntArray(AppResources.ArrayRes.scavenger_hunt_subtypes);

        poiListView = (ListView) findViewById(AppResources.IdRes.poi_explore_list_view);
        viewFlipper = (ViewFlipper) findViewById(AppResources.IdRes.poi_explore_view_flipper);
        unlockedItemView = (TextView) findViewById(AppResources.IdRes.scan_success_unlocked_item);

        // The header is inflated without a parent and added before any adapter is set, which older
        // ListView versions require.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(this).inflate(AppResources.LayoutRes.chart_course_header, null);
        headerText = (TextView) headerView.findViewById(AppResources.IdRes.chart_course_header_text);

        // Added as non-selectable, so taps on it are handled by onClickHeader and not as a list
        // item.
        poiListView.addHeaderView(headerView, null, false);

        excludedCategories = new ArrayList<String>();

        // Must run before updateHeaderText, because isHuntComplete walks poiList.
        loadPoiList(false);

        // On first use the list is shown behind a start dialog, and the hunt only counts as
        // started once Continue is pressed.
        if (!scavengerProgress.isStarted()) {
            setState(STATE_LIST);

            View v = LayoutInflater.from(this).inflate(AppResources.LayoutRes.poi_explore_start_dialog, null);
            Button continueBtn = (Button) v.findViewById(AppResources.IdRes.poi_explore_start_dialog_continue_btn);
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    scavengerProgress.markStarted();
                    dismissStartDialog();
                    setState(STATE_LIST);
                }
            });

            // Any earlier dialog is dismissed first, so only one start dialog is held and shown at
            // a time.
            dismissStartDialog();
            startDialog = new Dialog(this, AppResources.ResStyle.Theme_Dialog_Backgroundless);
            startDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            startDialog.setContentView(v);
            // Not cancelable, so back cannot close it; Continue is the only way past it, and that
            // also calls markStarted.
            startDialog.setCancelable(false);
            startDialog.show();
        } else if (LoginStatus.isFacebookLoggedIn() || LoginStatus.isTwitterLoggedIn() || scavengerProgress.isStarted()) {
            setState(STATE_LIST);
        }

        updateHeaderText();
    }

    /** The name of the listed POI with the id (selectedPoiId is a POI's id, not an event's). */
    private String getPoiName(long poiId) {
        // Linear search of the loaded list; returns null when no loaded POI has the id.
        for (POI poi : poiList.pois) {
            if (poi.getId() == poiId) {
                return poi.getName();
            }
        }
        return null;
    }

    private void updateHeaderText() {
        // Chooses the "finished" or "in progress" string from isHuntComplete, so call it after any
        // change to scans or to the list.
        headerText.setText((isHuntComplete() ? AppResources.StringIds.chart_course_header_finished : AppResources.StringIds.chart_course_header_in_progress));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the start dialog before the window goes away, so a dialog still on screen is
        // not left attached to a destroyed activity.
        dismissStartDialog();
        super.onDestroy();
    }

    public void onClickFacebook(View v) {
        if (!LoginStatus.isFacebookLoggedIn()) {
            // Request code 77 is matched in onActivityResult, where any result just returns to the
            // list.
            startActivityForResult(SettingsActivity.createFacebookLoginIntent(this), 77);
        }
    }

    public void onClickTwitter(View v) {
        if (!LoginStatus.isTwitterLoggedIn()) {
            startActivityForResult(SettingsActivity.createTwitterLoginIntent(this), 77);
        }
    }

    public void onClickConnectButton(View v) {
        if (LoginStatus.isFacebookLoggedIn() || LoginStatus.isTwitterLoggedIn()) {
            setState(STATE_LIST);
        } else {
            setState(STATE_LIST);
        }

        scavengerProgress.markStarted();
    }

    public void onClickExploreScan(View v) {
        // The button's tag must be a boxed Long holding the POI id; the adapter is expected to set
        // it.
        selectedPoiId = (Long) v.getTag();

        // A POI that is already scanned starts no scanner, so the tap does nothing.
        if (!scavengerProgress.isScanned(selectedPoiId)) {
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);

            // Builds the scan intent step by step from the integrator's fields, using
            // CaptureActivity when none is set.
            if (scanIntegrator.captureActivity == null) {
                scanIntegrator.captureActivity = CaptureActivity.class;
            }
            Intent scanIntent = new Intent(scanIntegrator.activity, scanIntegrator.captureActivity);
            scanIntent.setAction("com.google.zxing.client.android.SCAN");

            if (scanIntegrator.desiredBarcodeFormats != null) {
                // Joins the formats with commas, so {"QR_CODE", "EAN_13"} becomes
                // "QR_CODE,EAN_13".
                StringBuilder formats = new StringBuilder();
                for (String format : scanIntegrator.desiredBarcodeFormats) {
                    if (formats.length() > 0) {
                        formats.append(',');
                    }
                    formats.append(format);
                }
                scanIntent.putExtra("SCAN_FORMATS", formats.toString());
            }

            scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            scanIntegrator.attachMoreExtras(scanIntent);

            // Start the scanner from whichever host the integrator was created for
            if (scanIntegrator.fragment != null) {
                // Platform fragments only gained startActivityForResult in Honeycomb, so on older
                // versions this branch starts nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // 49374 is the request code that onActivityResult checks and passes to
                    // parseActivityResult.
                    scanIntegrator.fragment.startActivityForResult(scanIntent, 49374);
                }
            } else if (scanIntegrator.supportFragment != null) {
                scanIntegrator.supportFragment.startActivityForResult(scanIntent, 49374);
            } else {
                scanIntegrator.activity.startActivityForResult(scanIntent, 49374);
            }
        }
    }

    public void onClickPost(View v) {
        String poiName = getPoiName(selectedPoiId);

        // The selected POI's name is put into the share message template.
        String shareMsg = getString(AppResources.StringIds.scavenger_share_msg, poiName);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, "Share Scavenger Info"));
        // Returns to the list straight after the chooser is launched, so the share screen is gone
        // when the user comes back.
        setState(STATE_LIST);
    }

    public void onClickSkipPost(View v) {
        setState(STATE_LIST);
    }

    public void onClickRedeem(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The positive button is "not now" and only closes the dialog; redeeming is on the
        // negative ("yes") button.
        builder.setPositiveButton(getString(AppResources.StringIds.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(AppResources.StringIds.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Marks the reward as redeemed before returning to the list, so onClickHeader no
                // longer opens the completion screen.
                scavengerProgress.markRedeemed();
                setState(STATE_LIST);
            }
        });

        builder.setTitle(getString(AppResources.StringIds.redeem_now));
        builder.setMessage(getString(AppResources.StringIds.redeem_dialog_msg));

        AlertDialog doneDialog = builder.create();
        doneDialog.show();
    }

    public void onClickHeader(View view) {
        // The completion screen is reachable only when the hunt is complete and the reward has not
        // been redeemed.
        if (isHuntComplete() && !scavengerProgress.isRedeemed()) {
            setState(STATE_COMPLETE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A return from the login screen leaves no data to handle; the list is simply shown again.
        if(requestCode == 77) {
            setState(STATE_LIST);
        } else if (requestCode == 49374) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            if (scanResult != null && scanResult.contents != null) {
                try {
                    // The barcode must hold the POI id as a decimal number: if it reads "1042" and
                    // selectedPoiId is 1042, the scan is stored as "1042".
                    long scannedId = Long.parseLong(scanResult.contents);

                    if (scannedId == selectedPoiId) {
                        // The scan is recorded before the header and list refresh, so both already
                        // count it; the name lookup for the unlocked screen then still finds the
                        // selected POI in the new list.
                        scavengerProgress.addScan(String.valueOf(scannedId));
                        updateHeaderText();
                        loadPoiList(true);
                        setState(STATE_UNLOCKED);
                    } else {
                        // If the barcode belongs to another POI, nothing is recorded; the list is
                        // shown with a failure dialog.
                        setState(STATE_LIST);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setTitle(AppResources.StringIds.scan_failed_dialog_title);
                        builder.setMessage(AppResources.StringIds.scan_failed_dialog_message);

                        AlertDialog invalidScavengerScan = builder.create();
                        invalidScavengerScan.show();
                    }
                } catch (NumberFormatException e) {
                    // Content that is not a number is only logged; no state changes and no message
                    // is shown.
                    e.printStackTrace();
                }
            } else if (scanResult != null) {
                // A parsed result with no contents gets only this toast.
                Toast.makeText(this, "No Result", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
    }

    public final void setState(int state) {
        try {
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, so hiding the keyboard never stops the state change.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // do nothing
        }

        switch (state) {

            case STATE_LIST:
                setTitle(getString(AppResources.StringIds.scavenger_hunt_title));
                break;

            case STATE_UNLOCKED:
                setTitle("SHARE PROGRESS");

                String poiName = getPoiName(selectedPoiId);

                // The name comes from selectedPoiId, so this screen always describes the most
                // recently scanned POI.
                unlockedItemView.setText("the " + poiName);
                break;

            case STATE_COMPLETE:
                setTitle(getString(AppResources.StringIds.scavenger_completed_title));

            default:
                break;
        }

        if (previousState == -1) {
            previousState = -1;
        } else {
            previousState = currentState;
        }

        currentState = state;
        // The state number itself selects the flipper child, so any other value would need a
        // matching child.
        viewFlipper.setDisplayedChild(state);
    }

    private boolean isHuntComplete() {
        boolean huntComplete = false;
        boolean everythingScanned = true;
        int count = 0;

        // Counts scanned POIs and notes whether any POI is still unscanned.
        for (int i = 0; i < poiList.pois.size(); i++) {
            if (scavengerProgress.isScanned(poiList.pois.get(i).getId())) {
                count++;
            } else {
                everythingScanned = false;
            }
        }

        // Either rule ends the hunt: with 10 POIs and scansToWin of 5, five scans are enough, and
        // with 3 POIs all scanned it is also complete. An empty list leaves everythingScanned
        // true, so it counts as complete.
        if (count >= scansToWin || everythingScanned) {
            huntComplete = true;
        }

        return huntComplete;
    }

    private void loadPoiList(boolean fromScan) {
        // Categories are appended only on the first load, so reloads after a scan do not add the
        // same entries again.
        if (!fromScan) {
            String[] categories = getResources().getStringArray(AppResources.ArrayRes.poi_excluded_categories);

            for (String category : categories) {
                excludedCategories.add(category);
            }
        }

        poiList = new PoiList();
        for (int i = 0; i < scavengerSubtypes.length; i++) {
            // Results for all subtypes are appended in turn; a POI returned for two subtypes would
            // appear twice.
            poiList.pois.addAll(POI.queries.queryBySubtype(DatabaseProvider.getAppDatabase(), scavengerSubtypes[i]));
        }

        Collections.sort(poiList.pois, new Comparator<POI>() {
            @Override
            public final int compare(POI poi1, POI poi2) {
                String name1 = poi1.getName();
                String name2 = poi2.getName();

                // POIs without a name sort after all named ones.
                if (name1 == null && name2 == null) {
                    return 0;
                } else if (name1 == null) {
                    return 1;
                } else if (name2 == null) {
                    return -1;
                } else {

                    // Ignore "the" at the start of the name for sorting
                    if (name1.startsWith("the ") || name1.startsWith("The ")) {
                        name1 = name1.substring(4);
                    }
                    if (name2.startsWith("the ") || name2.startsWith("The ")) {
                        name2 = name2.substring(4);
                    }

                    return name1.toLowerCase().compareTo(name2.toLowerCase());
                }
            }
        });

        // A new adapter is created and set each time, so the list view shows the freshly queried
        // and sorted POIs.
        poiAdapter = new PoiListAdapter(this, poiList.pois, null, PoiListAdapter.PoiAdapterMode.SCAVENGER_HUNT, null);
        poiListView.setAdapter(poiAdapter);
    }
}
