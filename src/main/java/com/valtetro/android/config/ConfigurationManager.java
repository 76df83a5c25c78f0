package com.valtetro.android.config;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valtetro.android.AppetizeSettings;
import com.valtetro.android.rest.RestConfig;

/**
 * Downloads the module's configuration and server settings. The result waits in
 * downloadedConfiguration / downloadedServerSettings for ConfigurationDownloadActivity, which is
 * told by a local broadcast (ACTION_FINISH_DOWNLOAD, boolean extra "success").
 */
public class ConfigurationManager {

    private static final String TAG = ConfigurationManager.class.getSimpleName();

    public static final String ACTION_FINISH_DOWNLOAD = "configuration_manager_finish_download";

    private static ConfigurationManager instance;

    private final Context context;

    public AppetizeSettings.Configuration downloadedConfiguration;
    public AppetizeSettings.ServerSettings downloadedServerSettings;
    public volatile boolean downloading;
    /** The token given to RestConfig.initAppetize; null until then. */
    public String apiToken;

    private ConfigurationManager(Context context) {
        this.context = context.getApplicationContext();
        this.apiToken = RestConfig.getApiKey(this.context);
    }

    public static synchronized ConfigurationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationManager(context);
        }
        return instance;
    }

    /** Downloads both in the background; without a server set up the download fails. */
    public void startDownload() {
        downloading = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (RestConfig.getBaseUrl(context) == null) {
                    return false;
                }
                try {
                    AppetizeSettings.Configuration configuration = AppetizeSettings.Configuration.fromJson(RestConfig.get(context, "/configuration"));
                    AppetizeSettings.ServerSettings serverSettings = AppetizeSettings.ServerSettings.fromJson(RestConfig.get(context, "/server_settings"));
                    downloadedConfiguration = configuration;
                    downloadedServerSettings = serverSettings;
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Configuration download failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                downloading = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(ACTION_FINISH_DOWNLOAD).putExtra("success", success.booleanValue()));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Whether the configuration in AppetizeSettings may still be used: both parts are there and
     * the configuration is younger than the server's lifetime for it (a lifetime of 0 or less
     * never ends).
     */
    public boolean isConfigurationValid() {
        AppetizeSettings settings = AppetizeSettings.getInstance(context);
        if (settings.configuration == null || settings.serverSettings == null) {
            return false;
        }
        long lifetime = settings.serverSettings.configurationLifetime;
        return lifetime <= 0 || System.currentTimeMillis() - settings.configuration.downloadTime < lifetime * 1000;
    }
}
