/*
 * Handles geofencing events delivered by intent on the IntentService worker thread. An error event
 * becomes an error broadcast carrying the error code as text. A recognised transition stores one
 * RecordedRule per triggering fence, then becomes a transition broadcast with the transition code
 * and the fence request ids joined by GeofenceConstants.SEPARATOR. A transition that is not among
 * GeofenceConstants.GeofenceTransition.getTransitions() is logged and dropped with no broadcast.
 * Broadcasts go through LocalBroadcastManager, so only receivers in this process get them.
 */
package com.bridania.master.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.developer.RecordedRule;
import com.bridania.master.developer.RecordedRuleObjectAdapter;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the geofence transitions Location Services reports through GeofenceManager's
 * PendingIntent, and broadcasts each enter or exit locally with the request ids of the fences
 * crossed, joined by GeofenceConstants.SEPARATOR. Each fence crossed is recorded as a RecordedRule
 * (its region's id and name) for the developer screens' rule log.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    private static final String TAG = ReceiveTransitionsIntentService.class.getSimpleName();

    public ReceiveTransitionsIntentService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("ReceiveTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        Intent broadcastIntent = new Intent();
        // The category is set before the branch, so error and transition broadcasts both carry it
        // for receivers to filter on.
        broadcastIntent.addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES");

        if (event.hasError()) {
            Log.e(TAG, "Geofence error " + event.getErrorCode());
            broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ERROR")
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS", String.valueOf(event.getErrorCode()));
        } else {
            int transition = event.getGeofenceTransition();
            // known is OR-ed over every listed transition, with no break on a match, and ends up
            // true if any entry equals transition.
            boolean known = false;
            for (int t : GeofenceConstants.GeofenceTransition.getTransitions()) {
                known |= t == transition;
            }
            if (!known) {
                Log.e(TAG, "Unknown geofence transition " + transition);
                // Returning here skips the broadcast at the end, so receivers hear nothing of
                // unknown transitions.
                return;
            }

            // Each fence crossed goes into the developer screens' rule log.
            RecordedRuleObjectAdapter ruleLog = new RecordedRuleObjectAdapter(new DatabaseDefinition(DatabaseProvider.getProximityDatabase().getWritableDatabase()));
            List<String> ids = new ArrayList<String>();
            for (Geofence geofence : event.getTriggeringGeofences()) {
                ids.add(geofence.getRequestId());
                RecordedRule rule = new RecordedRule();
                // Request ids must be numeric, since each is parsed as the id of a geofence region
                // model; a non-numeric id throws here, after earlier fences in the loop were
                // already inserted.
                rule.ruleId = Long.parseLong(geofence.getRequestId());
                Model region = ModelManager.getInstance().getModel(Model.ModelType.GEOFENCE_REGION, rule.ruleId, true);
                // A region that no longer loads still gets a log row, only without a name.
                rule.name = region != null ? region.getName() : null;
                rule.type = RecordedRule.RecordedRuleType.GEOFENCE;
                // Stored in seconds rather than milliseconds; for example, 5250 ms becomes 5.
                rule.timestamp = System.currentTimeMillis() / 1000L;
                ruleLog.insert(rule);
            }
            // For example, fences "12" and "40" give "12", SEPARATOR, "40"; an empty fence list
            // gives an empty string.
            String idText = TextUtils.join(GeofenceConstants.SEPARATOR, ids);
            Log.d(TAG, "Geofence transition " + transition + ": " + idText);

            broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCE_TRANSITION")
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_TRANSITION", transition)
                    .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_IDS", idText);
        }
        // Reached by both the error path and the transition path; only an unknown transition
        // returns before it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }
}
