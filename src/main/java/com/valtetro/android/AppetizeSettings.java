package com.valtetro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.valtetro.android.rest.RestConfig;

import org.json.JSONObject;

/**
 * State of the venue-ordering module: the downloaded configuration and server settings, and the
 * theme its screens use. The module's screens are opened through requestConfiguration.
 */
public class AppetizeSettings {

    private static final String TAG = AppetizeSettings.class.getSimpleName();

    private static AppetizeSettings instance;

    public Configuration configuration;
    public ServerSettings serverSettings;
    public final Theme theme = new Theme();

    public static synchronized AppetizeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppetizeSettings();
        }
        return instance;
    }

    /**
     * Opens moduleType (e.g. "venues_module") after downloading the configuration again: the kept
     * one is dropped first, so the download screen can't open the module with it and ask again.
     */
    public static void requestConfiguration(Context context, String moduleType) {
        AppetizeSettings settings = getInstance(context);
        settings.configuration = null;
        settings.serverSettings = null;

        Intent intent = new Intent(context, ConfigurationDownloadActivity.class);
        intent.putExtra("module_type", moduleType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The venue the module serves and the sales source it reports; venueId -1 when not given. */
    public static class Configuration {
        public long venueId = -1;
        public String source;
        /** When it was downloaded, in milliseconds. */
        public long downloadTime;

        public static Configuration fromJson(JSONObject json) {
            Configuration configuration = new Configuration();
            configuration.venueId = json.optLong("venue_id", -1);
            configuration.source = json.optString("source", null);
            configuration.downloadTime = System.currentTimeMillis();
            return configuration;
        }
    }

    /** The server's settings for the module: how long a configuration may be used, in seconds. */
    public static class ServerSettings {
        public long configurationLifetime;

        public static ServerSettings fromJson(JSONObject json) {
            ServerSettings settings = new ServerSettings();
            settings.configurationLifetime = json.optLong("configuration_lifetime", 0);
            return settings;
        }
    }

    public static class Theme {
        public final TitleStyle titleStyle = new TitleStyle();
    }

    public static class TitleStyle {
        public int textColor = Color.WHITE;
    }

    /**
     * Opens the venues module: loads the configured venue from the server and shows its home
     * screen, titled with the venue's name. A failed load is reported in a toast, since the screen
     * that started the task has finished by then.
     */
    public class VenuesModuleTask extends AsyncTask<Void, Void, String> {

        private final Context context;

        public VenuesModuleTask(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject venue = RestConfig.get(context, "/venues/" + configuration.venueId + "?source=" + configuration.source);
                return venue.getString("name");
            } catch (Exception e) {
                Log.e(TAG, "Loading venue " + configuration.venueId + " failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String venueName) {
            if (venueName != null) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra(HomeActivity.EXTRA_TITLE, venueName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "The venue could not be loaded. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answers the OK of a module's error dialog: closes the dialog and the screen that showed it.
     */
    public abstract class ModuleErrorListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Activity owner = dialog instanceof Dialog ? ((Dialog) dialog).getOwnerActivity() : null;
            if (owner != null) {
                owner.finish();
            }
        }
    }

    public class VenuesErrorListener extends ModuleErrorListener {}

    public class EventsErrorListener extends ModuleErrorListener {}

    public class AccountInfoErrorListener extends ModuleErrorListener {}

    public class LoginErrorListener extends ModuleErrorListener {}

    public class SignupErrorListener extends ModuleErrorListener {}

    public class PaymentProfileErrorListener extends ModuleErrorListener {}

    public class RecentOrdersErrorListener extends ModuleErrorListener {}
}
