package com.bridania.master.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bridania.master.AppResources;
import com.bridania.master.util.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers geofences with Location Services through a Play services client. onConnected sends the
 * request and broadcasts the result locally. Every callback clears inProgress.
 */
class GeofenceManager implements
        ConnectionCallbacks,
        OnConnectionFailedListener {

    static final String TAG = GeofenceManager.class.getSimpleName();


    /**
     * Orders geofences by straight-line distance from origin to each fence's stored latitude and
     * longitude. Every request id must be a numeric string with a matching record in fences.
     */
    private final class DistanceComparator implements Comparator {

        private List<GeofenceRecord> fences;
        private Location origin;

        public DistanceComparator(List<GeofenceRecord> fences, Location origin) {
            this.fences = fences;
            this.origin = origin;
        }

        @Override
        public final int compare(Object lhs, Object rhs) {
            Geofence a_geofence = (Geofence) lhs;
            Geofence b_geofence = (Geofence) rhs;

            // A record built from only the id must equal the stored one. Otherwise indexOf returns
            // -1 and get throws. A request id that is not numeric makes Long.valueOf throw.
            int index1 = fences.indexOf(new GeofenceRecord(Long.valueOf(a_geofence.getRequestId())));
            GeofenceRecord a_record = fences.get(index1);
            int index2 = fences.indexOf(new GeofenceRecord(Long.valueOf(b_geofence.getRequestId())));
            GeofenceRecord b_record = fences.get(index2);

            // The provider name only labels the Location. The distance uses just the coordinates
            // set below.
            Location a_location = new Location(a_geofence.getRequestId());
            a_location.setLatitude(a_record.latitude);
            a_location.setLongitude(a_record.longitude);
            Location b_location = new Location(b_geofence.getRequestId());
            b_location.setLatitude(b_record.latitude);
            b_location.setLongitude(b_record.longitude);

            // distanceTo gives meters as a float, so nearer fences sort first.
            Float distA = Float.valueOf(origin.distanceTo(a_location));
            Float distB = Float.valueOf(origin.distanceTo(b_location));

            return distA.compareTo(distB);
        }
    }

    /*
     * Store the PendingIntent used to send geofence transitions back to the app.
     */
    private PendingIntent pendingIntent;

    /*
     * Internal lightweight geofence objects for geofence(s) requested.
     */
    List<Geofence> geofences;

    /*
     * Internal instance of Google Play services client.
     */
    private GoogleApiClient googleApiClient;

    /*
     * Specifies whether a request is in progress to add geofences through
     * Location Services.
     */
    boolean inProgress;

    /*
     * Application context.
     */
    final Context context;

    /**
     * geofences starts empty and must be filled before the client connects, because onConnected
     * registers whatever it holds.
     */
    public GeofenceManager(Context context) {
        this.context = context;
        pendingIntent = null;
        googleApiClient = null;
        inProgress = false;
        geofences = new ArrayList<>(0);
    }

    /**
     * Builds the GoogleApiClient for Location Services.
     */
    final GoogleApiClient buildGoogleApiClient() {
        // The client is created once and reused, so its callbacks point at this manager.
        // onConnectionSuspended clears it so the next call builds a new one.
        if (null == googleApiClient) {
            // Instantiate the current Builder class.
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        return googleApiClient;
    }

    /**
     * Once Google services is connected, add geofences to Location Services
     */
    @Override
    public final void onConnected(Bundle bundle) {
        context.getString(AppResources.StringIds.connected);

        // Get a PendingIntent that Location Services issues when a geofence
        // transition occurs
        pendingIntent = getGeofencePendingIntent();
        // Requests above 50 fences are trimmed before registering.
        if (geofences.size() > 50) {
            // Keep only the geofences closest to the last known location
            Location here = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            // With no last known location the list is not sorted, and the first entries in their
            // current order are kept.
            if (null != here) {
                // The comparator needs a stored record for every geofence in the list, or its
                // lookup throws.
                Collections.sort(geofences, new DistanceComparator(GeofenceRecord.store.getAll(), here));
            }
            // Inside this branch the size is always above 50, so 49 fences are kept.
            int requestableNumber = (geofences.size() >= 50)
                    ? 49 : (geofences.size() - 1);
            // subList is a view over the earlier list, not a copy.
            geofences = geofences.subList(0, requestableNumber);
        }

        // Send a request to add the current geofences and handle its result.
        LocationServices.GeofencingApi
                .addGeofences(googleApiClient, geofences, pendingIntent)
                .setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result addResult) {
                // The cast assumes the result delivered here is always a Status.
                Status status = (Status) addResult;
                int statusCode = status.getStatusCode();
                // The requested fences are put into the result message text.
                List requestedFences = geofences;
                Intent broadcastIntent = new Intent();

                // Status code 0 is success.
                if (0 == statusCode) {
                    String result_add_message = context.getString(
                            AppResources.StringIds.add_geofences_result_success,
                            requestedFences);
                    // Add geofences successful
                    // Create an Intent to broadcast to the app
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ADDED")
                            .addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                            .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS",
                                    result_add_message);
                } else if (1001 == statusCode) {
                    // Too many geofences registered
                    NetworkUtils.execute(new GeofenceSync.SyncTask(GeofenceSync.getInstance()), new Void[0]);
                } else {
                    String result_add_failure = context.getString(
                            AppResources.StringIds.add_geofences_result_failure,
                                statusCode, requestedFences);
                    // handle failures
                    Log.e(TAG, result_add_failure);
                    // Create an Intent to broadcast to the app
                    broadcastIntent.setAction("com.example.android.geofence.ACTION_GEOFENCES_ERROR")
                            .addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                            .putExtra("com.example.android.geofence.EXTRA_GEOFENCE_STATUS",
                                    result_add_failure);
                }

                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                // The request is finished whichever branch ran.
                inProgress = false;
                buildGoogleApiClient().disconnect();
            }
        });
    }

    /*
     * Create a PendingIntent that triggers ReceiveTransitionsIntentService when a geofence
     * transition occurs.
     */
    final PendingIntent getGeofencePendingIntent() {
        // If the PendingIntent already exists
        if (null != pendingIntent) {
            // Return the existing intent
            return pendingIntent;
        // If no PendingIntent exists
        } else {
            // Create an Intent pointing to the IntentService
            Intent intent = new Intent(context, ReceiveTransitionsIntentService.class);
            // Request code 0 with the same explicit intent resolves to one PendingIntent each
            // time. FLAG_UPDATE_CURRENT keeps it and replaces its extras.
            return PendingIntent.getService(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
    }

    /**
     * This callback is called when the connection to Google Play services fails.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Turn off the request flag
        inProgress = false;

        if (connectionResult.hasResolution()) {
            Log.e(TAG, "onConnectionFailed...!");
        } else {
            // Get the error code
            int errorCode = connectionResult.getErrorCode();

            // Broadcast the error code to the app
            Intent broadcastIntent = new Intent("com.example.android.geofence.ACTION_CONNECTION_ERROR");
            // The error code goes in an extra so receivers can act on the specific failure.
            broadcastIntent.addCategory("com.example.android.geofence.CATEGORY_LOCATION_SERVICES")
                            .putExtra("com.example.android.geofence.EXTRA_CONNECTION_ERROR_CODE", errorCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }

    /**
     * This callback is called when GoogleApi Client is disconnected
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        // Turn off the request flag
        inProgress = false;
        context.getString(AppResources.StringIds.disconnected);
        // Dropping the client makes buildGoogleApiClient create a fresh one on the next request.
        googleApiClient = null;
    }
}
