/*
 * Shows a waiting screen until the configuration and server settings that a requested module needs
 * are available, then opens that module. onCreate reads the module key from the launching intent.
 * If both values are already held in AppetizeSettings, it dispatches at once; if not, it asks the
 * shared ConfigurationManager to download them. A local broadcast, listened for only between
 * onStart and onStop, reports how the download ended. On success, the receiver moves the
 * downloaded pair from ConfigurationManager into AppetizeSettings and calls openSelectedModule.
 * That method runs one chain of checks, then starts the module, requests a new configuration or
 * shows an error dialog. Failed downloads and failed checks are reported in a dialog, not by
 * finishing silently.
 */
package com.valtetro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.valtetro.android.config.ConfigurationException;
import com.valtetro.android.config.ConfigurationManager;
import com.valtetro.android.rest.RestConfig;
import com.valtetro.android.util.DialogHelper;

/**
 * An activity, which class purpose is to execute asynchronic download of current
 * configuration data settings.
 *
 */

public class ConfigurationDownloadActivity extends AppCompatActivity {

    private int downloadState = 0;
    // Receives the result of the configuration download and opens the requested module on success.
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Runs for each configuration_manager_finish_download broadcast received while the
        // activity is started. A missing "success" extra counts as failure because the default
        // passed here is false. A true flag alone is not enough: both downloaded values must also
        // be non-null before anything is applied.
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("success", false)) {
                // Both pending values are checked together. A download that left a configuration
                // but no server settings, or the reverse, is treated as an error, and neither
                // value is applied.
                if (ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedConfiguration != null &&
                        ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedServerSettings != null){
                    // Copies the pending pair into AppetizeSettings, which is where onCreate and
                    // openSelectedModule look for them.
                    AppetizeSettings.getInstance(ConfigurationDownloadActivity.this).configuration = ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedConfiguration;
                    AppetizeSettings.getInstance(ConfigurationDownloadActivity.this).serverSettings = ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedServerSettings;
                    // Clearing the pending fields after the copy means a later success broadcast
                    // finds them null without a fresh download. In that case it takes the error
                    // dialog path rather than applying the same values a second time.
                    ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedConfiguration = null;
                    ConfigurationManager.getInstance(ConfigurationDownloadActivity.this).downloadedServerSettings = null;
                    // openSelectedModule reads the configuration just stored in AppetizeSettings,
                    // so this call has to stay after the two assignments above.
                    openSelectedModule();
                }else{
                    // Success was reported but the downloaded pair is incomplete. The activity
                    // closes only when this dialog's click listener fires.
                    DialogHelper.showMessage(ConfigurationDownloadActivity.this, "There was error during downloading configuration data. Please try again later.", new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    });
                }
            }else{
                // The broadcast reported failure. The message text differs from the
                // incomplete-data case above, which is what tells these two failures apart for the
                // user.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this, "There was error during retrieving configuration data. Please try again later.", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                });
            }
        }
    };


    /**
     * Module key taken from the launching intent's module_type extra in onCreate.
     * openSelectedModule calls equalsIgnoreCase on it against seven known keys, so the extra has
     * to be present before that method runs.
     */
    private String moduleType;


    /**
     * Decides between immediate dispatch and waiting for a download, then wires the cancel button.
     * The layout is set first, so the waiting screen is what the user sees while a download runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_download_layout);
        // Has to be read before either dispatch path can reach openSelectedModule, whether from
        // here or later from the receiver.
        moduleType = getIntent().getStringExtra("module_type");
        // When both values are already present, no download is needed and the module opens right
        // away. openSelectedModule then calls finish(), but the rest of onCreate still runs, so
        // the cancel button is wired even in that case.
        if (AppetizeSettings.getInstance(this).configuration != null && AppetizeSettings.getInstance(this).serverSettings != null){
            openSelectedModule();
        } else if(!ConfigurationManager.getInstance(this).downloading){
            ConfigurationManager.getInstance(this).startDownload();
        }
        // Cancel only finishes this activity. Nothing in this code stops a download that is in
        // progress, so its result may still be stored in ConfigurationManager afterwards.
        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener(){

            @Override
            public final void onClick(View view) {
                finish();
            }

        });
    }


    @Override
    public void onStart() {
        // Registration happens here and is undone in onStop, so the receiver is active only while
        // the activity is started. A finish broadcast sent while the activity is stopped does not
        // reach it.
        super.onStart();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // This action string must match the one used when the download's completion is broadcast,
        // or the receiver never fires.
        filter.addAction("configuration_manager_finish_download");
        localBroadcastManager.registerReceiver(downloadReceiver, filter);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Balances the registration in onStart, so each start and stop cycle adds and removes the
        // receiver exactly once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    /**
     * Picks a branch by moduleType, and each branch runs the same chain of checks in the same
     * order. The checks are: base URL, API key, non-empty API token, configuration validity, then
     * a configuration with a venueId of at least 0 and a non-empty source. A failed check throws a
     * ConfigurationException, which the branch's own catch turns into a dialog with a
     * module-specific listener. An invalid configuration instead triggers a new request for that
     * module. When every check passes, the module starts. An unknown key matches no branch and
     * falls straight through to finish().
     */
    private void openSelectedModule(){
        // Matching ignores case, so a key written as Venues_Module also selects this branch.
        if(moduleType.equalsIgnoreCase("venues_module")){
            // Fetched before the try so that the catch block can build the error listener from it.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                // A null base URL and a null API key throw the same message; both are reported as
                // a missing initAppetize call.
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        // The token must be non-null and hold at least one character. An empty
                        // string fails here just as null does.
                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            // A false result throws nothing. The else branch requests a
                            // configuration for this module, and the method then reaches finish()
                            // without showing a dialog.
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    // venueId must be at least 0. A value of 0 passes, while -1
                                    // throws the missing venue identifier message.
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        // source must hold at least one character; null and an
                                        // empty string both throw. Unlike the other branches,
                                        // passing here starts no activity. Instead it executes a
                                        // VenuesModuleTask, created as an inner instance of
                                        // settings, with an empty Void array as its arguments.
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            (settings.new VenuesModuleTask(this)).execute(new Void[0]);
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Passes the lowercase literal for this branch, so a key that
                                // matched with different case is still requested under its
                                // canonical form.
                                AppetizeSettings.requestConfiguration(this, "venues_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Every ConfigurationException from this branch ends here with the same generic
                // text. The specific message carried by the exception is not shown to the user.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new VenuesErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("events_module")){
            // Runs the same check chain as the venue branch; only the final step and the error
            // listener differ.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        // Same token rule as in every other branch: null or an empty string throws
                        // the missing API Token message.
                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    // The same lower bound applies here: 0 is accepted and any
                                    // negative venueId throws.
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Opens EventsActivity. The method then falls through
                                            // to finish(), so this waiting screen does not remain
                                            // behind the events screen.
                                            startActivity(new Intent(this, EventsActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a fresh configuration for the events module. The method
                                // then finishes this screen without starting EventsActivity.
                                AppetizeSettings.requestConfiguration(this, "events_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // The events branch supplies its own EventsErrorListener, which is the only
                // difference from the venue branch's catch block.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new EventsErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("account_info_module")){
            // Runs the same check chain again; when all checks pass, it leads to
            // AccountInfoActivity.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        // An empty token fails exactly as a null token does.
                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Starts AccountInfoActivity, after which the method
                                            // reaches finish().
                                            startActivity(new Intent(this, AccountInfoActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a configuration under the account_info_module key when
                                // the current one is not valid.
                                AppetizeSettings.requestConfiguration(this, "account_info_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Shows the same generic message as every branch, with AccountInfoErrorListener
                // handling the click.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new AccountInfoErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("login_module")){
            // Same check chain, ending in LoginActivity.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                // A missing base URL is checked before the API key, although both throw identical
                // text.
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Starts LoginActivity; the method then finishes this
                                            // screen.
                                            startActivity(new Intent(this, LoginActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a configuration for the login module; nothing is
                                // started on this path.
                                AppetizeSettings.requestConfiguration(this, "login_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Shows the generic message, with LoginErrorListener handling the click.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new LoginErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("signup_module")){
            // Same check chain, ending in SignupActivity.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    // The venueId lower bound is 0, as in every branch.
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Starts SignupActivity; the method then finishes this
                                            // screen.
                                            startActivity(new Intent(this, SignupActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a configuration for the signup module when validation
                                // fails.
                                AppetizeSettings.requestConfiguration(this, "signup_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Shows the generic message, with SignupErrorListener handling the click.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new SignupErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("payment_profile_module")){
            // Same check chain, ending in PaymentProfileActivity.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        // A null or empty source throws, so a configuration
                                        // carrying only a venueId is still rejected.
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Starts PaymentProfileActivity; the method then
                                            // finishes this screen.
                                            startActivity(new Intent(this, PaymentProfileActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a configuration for the payment profile module when
                                // validation fails.
                                AppetizeSettings.requestConfiguration(this, "payment_profile_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Shows the generic message, with PaymentProfileErrorListener handling the click.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new PaymentProfileErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }else if(moduleType.equalsIgnoreCase("recent_orders_module")){
            // Same check chain for the last known key, ending in RecentOrdersActivity. A key
            // matching none of the seven skips every branch.
            AppetizeSettings settings = AppetizeSettings.getInstance(this);
            try{
                if (RestConfig.getBaseUrl(this) != null)
                {
                    if (RestConfig.getApiKey(this) != null)
                    {

                        // The token has to be non-empty here as well, or the missing API Token
                        // message is thrown.
                        if (ConfigurationManager.getInstance(this).apiToken != null && (ConfigurationManager.getInstance(this).apiToken).length() > 0)
                        {
                            if(ConfigurationManager.getInstance(this).isConfigurationValid()){
                                if (AppetizeSettings.getInstance(this).configuration != null)
                                {
                                    if (AppetizeSettings.getInstance(this).configuration.venueId >= 0L)
                                    {
                                        if (AppetizeSettings.getInstance(this).configuration.source != null && (AppetizeSettings.getInstance(this).configuration.source).length() > 0)
                                        {
                                            // Starts RecentOrdersActivity; the method then
                                            // finishes this screen.
                                            startActivity(new Intent(this, RecentOrdersActivity.class));
                                        }
                                        else
                                        {
                                            throw new ConfigurationException("No source parameter was defined. Initialize Appetize Configuration with valid source parameter to make use of Appetize SDK Library.");
                                        }
                                    }
                                    else
                                    {
                                        throw new ConfigurationException("No venue identifier was defined. Initialize Appetize Configuration with valid venue identifier to make use of Appetize SDK Library.");
                                    }
                                }
                                else
                                {
                                    throw new ConfigurationException("No Appetize Configuration was initialized. Initialize Appetize Configuration to make use of Appetize SDK Library.");
                                }
                            }else{
                                // Requests a configuration for the recent orders module when
                                // validation fails.
                                AppetizeSettings.requestConfiguration(this, "recent_orders_module");
                            }
                        }
                        else
                        {

                            throw new ConfigurationException("No API Token was defined. Initialize Appetize Configuration with valid API Token  to make use of Appetize SDK Library.");
                        }
                    }
                    else
                    {
                        throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                    }
                }
                else
                {
                    throw new ConfigurationException("You haven't called initAppetize(Context context,String apiToken, boolean usingStageServer) method. You have to call it before using Appetize SDK. ");
                }
            }catch (ConfigurationException ex){
                // Shows the generic message, with RecentOrdersErrorListener handling the click.
                DialogHelper.showMessage(ConfigurationDownloadActivity.this,"Misconfigured settings on server. Please try again later.", settings.new RecentOrdersErrorListener());
                // The dialog's listener closes this screen; finishing now would drop the dialog.
                return;
            }
        }
        // This runs after a module is started, after a new configuration request, and for an
        // unknown module type; an error dialog path returns above. When onCreate dispatches at
        // once, the activity therefore finishes without waiting for any broadcast.
        finish();
    }

}
