package com.bridania.master.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the geofence transitions Location Services reports through GeofenceManager's
 * PendingIntent, and broadcasts each enter or exit locally with the request ids of the fences
 * crossed, joined by GeofenceConstants.SEPARATOR.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    private static final String TAG = ReceiveTransitionsIntentService.class.getSimpleName();

    public ReceiveTransitionsIntentService() {
        super("ReceiveTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        Intent broadcastIntent = new Intent();
        broadcastIntent.addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES");

        if (event.hasError()) {
            Log.e(TAG, "Geofence error " + event.getErrorCode());
            broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ERROR")
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", String.valueOf(event.getErrorCode()));
        } else {
            int transition = event.getGeofenceTransition();
            boolean known = false;
            for (int t : GeofenceConstants.GeofenceTransition.getTransitions()) {
                known |= t == transition;
            }
            if (!known) {
                Log.e(TAG, "Unknown geofence transition " + transition);
                return;
            }

            List<String> ids = new ArrayList<String>();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                ids.add(geofence.getRequestId());
            }
            String idText = TextUtils.join(GeofenceConstants.SEPARATOR, ids);
            Log.d(TAG, "Geofence transition " + transition + ": " + idText);

            broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCE_TRANSITION")
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_TRANSITION", transition)
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_IDS", idText);
        }
        LocalBroadcastManager.getInstance(this).a(broadcastIntent);
    }
}
