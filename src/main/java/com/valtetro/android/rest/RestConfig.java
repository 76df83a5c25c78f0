package com.valtetro.android.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtetro.android.R;
import com.valtetro.android.config.ConfigurationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where the venue-ordering server is and the key it is called with. Both are unset (null) until
 * the host app calls initAppetize; they are kept across starts.
 */
public final class RestConfig {

    private static final String PREFS = "appetize_rest_config";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_API_KEY = "api_key";

    private RestConfig() {
    }

    /** Sets up the module: the server (stage or production) and the API token, also its key. */
    public static void initAppetize(Context context, String apiToken, boolean usingStageServer) {
        prefs(context).edit()
                .putString(KEY_BASE_URL, serverUrl(context, usingStageServer))
                .putString(KEY_API_KEY, apiToken)
                .commit();
        ConfigurationManager.getInstance(context).apiToken = apiToken;
    }

    /** The stage or production server: the app's stored setting, else the resource. */
    private static String serverUrl(Context context, boolean usingStageServer) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString(
                usingStageServer ? "AppetizeStageApiUrl" : "AppetizeApiUrl",
                context.getString(usingStageServer ? R.string.appetize_stage_api_url : R.string.appetize_api_url));
    }

    public static String getBaseUrl(Context context) {
        return prefs(context).getString(KEY_BASE_URL, null);
    }

    public static String getApiKey(Context context) {
        return prefs(context).getString(KEY_API_KEY, null);
    }

    /**
     * GETs path from the server with the API key and returns the JSON object it answers. Any
     * status other than 200 is an IOException.
     */
    public static JSONObject get(Context context, String path) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl(context) + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("X-Api-Key", getApiKey(context));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
