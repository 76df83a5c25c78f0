/*
 * Gets this device's push registration id from Google Cloud Messaging on a background task. On the
 * main thread it then keeps the id in registrationId and sends it to the user API as an Android
 * push device. The last id the API accepted is stored under SentRegistrationId in the "push"
 * preferences. register sends only when the new id differs from that stored id, and a failed send
 * leaves the stored value as it was, so the next call tries again.
 */
package com.bridania.master.push.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.R;
import com.bridania.master.network.UserApi;
import com.bridania.master.util.NetworkUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The push registration of this device: its registration id from the push service, sent to the
 * user API as the user's push device. Every screen asks for it; an id already sent is not sent
 * again, and a failed send is tried again on the next screen.
 */
public final class GcmRegistration {

    private static final String TAG = GcmRegistration.class.getSimpleName();

    /**
     * Stays empty until a registration succeeds, and a failed registration keeps the previous
     * value.
     */
    private static String registrationId = "";

    private GcmRegistration() {}

    public static String getRegistrationId() {
        return registrationId;
    }

    public static void register(Context context) {
        // The application context is used instead of the caller's, so the task does not hold on to
        // a screen that may be gone by the time it finishes.
        final Context app = context.getApplicationContext();
        NetworkUtils.executeTask(new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                try {
                    return GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.GP_GCM_SENDER_ID));
                } catch (IOException e) {
                    Log.e(TAG, "No registration id", e);
                    // A null result makes onPostExecute return at once, so registrationId and the
                    // stored id are left unchanged.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final String id) {
                if (id == null) {
                    return;
                }
                registrationId = id;
                final SharedPreferences prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE);
                // The new id is compared with the last id the API accepted. Before the first
                // successful send the stored value is null, which never equals a non-null id.
                if (id.equals(prefs.getString("SentRegistrationId", null))) {
                    return;
                }
                JSONObject payload = new JSONObject();
                try {
                    // For an id "abc" the body becomes
                    // {"push_device":{"token":"abc","platform":"android"}}.
                    payload.put("push_device", new JSONObject().put("token", id).put("platform", "android"));
                } catch (JSONException e) {
                    return;
                }
                UserApi.registerPushDevice(app, payload, new UserApi.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        prefs.edit().putString("SentRegistrationId", id).apply();
                    }

                    @Override
                    public void onFailure() {
                        Log.e(TAG, "Push device not registered");
                    }
                });
            }
        }, new Object[0]);
    }
}
