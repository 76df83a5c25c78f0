/*
 * Loads the app's core data package and uploads the user's saved activity to the server.
 * Constructing a PackageLoader starts a CoreDataLoader task. On a first install, that task
 * downloads the package, or falls back to a JSON file bundled in the assets, and loads it into the
 * app database. Otherwise it hands a fresh download to CoreDataDownloader. In both cases the
 * static listener's onLoaded is called when the work ends, including after a failed download, and
 * AnalyticsUploader is started alongside a download. AnalyticsUploader builds one JSON payload
 * from likes, menu saves, schedule entries, login and device details, posts it, and on HTTP 200
 * clears the IsDirty flag on each row it sent.
 */
package com.bridania.master.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.AppResources.AppFeature;
import com.bridania.master.AppResources.DeviceTypeKey;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.database.Database;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.MenuItemSave;
import com.bridania.master.userdata.ScheduleEntry;
import com.bridania.master.model.POI;
import com.bridania.master.model.UrbanAirshipTag;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.push.gcm.GcmRegistration;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageLoader {
    private static final String TAG = PackageLoader.class.getSimpleName();

    /**
     * Asset paths are built as PACKAGES_DIR, then an optional "_" plus the environment, then the
     * app id, then PACKAGE_JSON_SUFFIX. For example, an environment of dev and an app id of 42
     * give "pkgs/_dev42/package.json" on the initial launch and "pkgs/42/package.json" afterwards,
     * with "/" as the separator.
     */
    public static final String PACKAGES_DIR = "pkgs" + File.separator;
    public static final String PACKAGE_JSON_SUFFIX = File.separator + "package.json";
    /**
     * Static, so it holds the listener of the most recently constructed loader, and every running
     * CoreDataLoader reports to that one.
     */
    private static LoadListener callback;

    /**
     * Constructing the object is what starts loading; there is no separate start call, and the
     * listener must be non-null because it is called without a check.
     */
    public PackageLoader(LoadListener listener) {
        callback = listener;
        NetworkUtils.executeTask(new CoreDataLoader(), new Object[0]);
    }
    public interface LoadListener {
        void onLoaded();
    }


    /**
     * Raw AsyncTask; the fields it reads (callback, the settings singletons) are shared statics
     * rather than state passed in through execute.
     */
    private final class CoreDataLoader extends AsyncTask {

        /**
         * Set at the start of doInBackground and used only by the install branch; the update
         * branch asks NetworkUtils for the URL again.
         */
        private String coreDataUrl;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // AsyncTask runs this on the main thread before doInBackground, so the preferences are
            // prepared before needsInstall is read below.
            AppSettings.getAppPreferences().prepareForLoad();
        }

        @Override
        protected final Object doInBackground(Object[] arg0) {
            ModelManager modelManager = ModelManager.getInstance();

            coreDataUrl = NetworkUtils.getCoreDataUrl();

            // Install branch: data comes from the network or the bundled assets and is loaded
            // directly. The other branch only refreshes from the network through
            // CoreDataDownloader.
            if (AppSettings.getAppPreferences().needsInstall()) {

                InputStream coreDataStream = null;
                // If network connectivity, download all data files and install into DB
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {

                    try {
                        // On an IOException the stream stays null, which sends control to the
                        // asset fallback below.
                        coreDataStream = NetworkUtils.getContentStream(NetworkUtils.openUrl(coreDataUrl));
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to download core data.", e);
                        e.printStackTrace();
                    }

                    // Started whenever the network check passes, even if the download above
                    // failed.
                    NetworkUtils.executeTask(new AnalyticsUploader(), new Object[0]);

                }

                // If no network, or failed to download, load seed package
                if (coreDataStream == null) {
                    try {
                        AssetManager am = AppContextHolder.context.getAssets();
                        String path = PackageLoader.PACKAGES_DIR;

                        // Bundle the first package from different environments
                        if (AppSettings.getAppPreferences().isInitialLaunch()) {
                            // The underscore and environment name go straight after "pkgs/", so on
                            // the initial launch the environment becomes a prefix of the directory
                            // name.
                            path += "_" + ApiUrls.getEnvironment();
                        }

                        path += AppSettings.getGlobalPreferences().getAppId() + PackageLoader.PACKAGE_JSON_SUFFIX;

                        // Any failure here, such as a missing asset, is swallowed and leaves the
                        // stream null, so nothing is installed.
                        coreDataStream = am.open(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Install data into database
                if (coreDataStream != null) {
                    // Runs only when either the download or the asset open produced a stream.
                    modelManager.loadPackage(coreDataStream, DatabaseProvider.getAppDatabase(), false);
                }

                // Called in every outcome of the install branch, including when no data was
                // installed, and from doInBackground, so the listener runs off the main thread.
                callback.onLoaded();
            } else {
                try {

                    // No connectivity check in this branch; an unreachable server surfaces as the
                    // IOException handled below.
                    InputStream coreDataStream = NetworkUtils.getContentStream(NetworkUtils.openUrl(NetworkUtils.getCoreDataUrl()));

                    // The download result is handled by CoreDataDownloader; onLoaded waits for its
                    // onComplete, after the analytics upload has been started.
                    NetworkUtils.executeTask(new CoreDataDownloader(AppContextHolder.context, coreDataStream, new CoreDataDownloader.DownloadListener() {
                        @Override
                        public void onComplete() {
                            NetworkUtils.executeTask(new AnalyticsUploader(), new Object[0]);
                            callback.onLoaded();
                        }
                    }), new Object[0]);

                } catch (IOException e) {
                    Log.e(TAG, "Failed to download core data.", e);

                    // On a failed refresh the listener is still notified, but no analytics upload
                    // is started.
                    callback.onLoaded();
                }
            }
            return null;
        }

    }

    /**
     * Static, so it can be executed from elsewhere without a PackageLoader; concurrent runs are
     * coalesced through isSending.
     */
    public static final class AnalyticsUploader extends AsyncTask<Object, Object, Object> {

        private static String getPostUrl() {
            return AppSettings.getGlobalPreferences().getApiBaseUrl() + "/api/Fest.svc/packet/post/";
        }

        /**
         * Guards against overlapping uploads: a run that finds it set returns at once. Each return
         * path below resets it, so the next run can send.
         */
        private static volatile boolean isSending = false;

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendPayload();
        }

        @SuppressWarnings("deprecation")
        private static Void sendPayload() {

            if (isSending) {
                return null;
            } else {
                isSending = true;
            }

            // These lists record exactly which entries went into the payload, so only those are
            // marked clean after a successful post.
            List<ArtistLike> sentLikes = new ArrayList<ArtistLike>();
            List<ScheduleEntry> sentScheduleEntries = new ArrayList<ScheduleEntry>();
            List<MenuItemSave> sentMenuItemSaves = new ArrayList<MenuItemSave>();
            List<POI> sentPois = new ArrayList<POI>();

            // Falls back to the GCM registration id further down when this stored token is empty.
            String gcmId = AppSettings.getPushPreferences().getPushToken();

            JSONObject payload = null;
            try {
                String uuidVal = AppSettings.getGlobalPreferences().getUdid();

                Profile fbProfile = Profile.getCurrentProfile();
                String fbUserId = null;
                if (null != fbProfile) {
                    fbUserId = fbProfile.getId();
                }

                // A blocking Play Services call; it runs here on the background thread, and any
                // exception it throws aborts the whole upload through the generic catch.
                String adId = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.context).getId();

                final boolean loggedInFacebook = AppSettings.getLoginStatus().isFacebookLoggedIn();
                final boolean loggedInTwitter = AppSettings.getLoginStatus().isTwitterLoggedIn();

                payload = new JSONObject();
                payload.put("AppId", AppSettings.getGlobalPreferences().getAppId());
                payload.put("AppDeviceTypeId", AppSettings.getGlobalPreferences().getSetting(DeviceTypeKey.GP_APP_DEVICE_TYPE_ID));

                JSONObject allPackets = new JSONObject();

                // Artist Likes

                JSONObject likesObject = new JSONObject();
                JSONArray likesArray = new JSONArray();

                // Artist likes, menu saves and schedule entries are read from the user database,
                // while POI ids come from the app database.
                Database db = DatabaseProvider.getUserDatabase();

                List<Long> artistLikes = ArtistLike.getIds(db);
                for (long artistId : artistLikes) {
                    ArtistLike like = new ArtistLike(artistId);
                    sentLikes.add(like);

                    JSONObject likesPacket = new JSONObject();
                    // The JSON values come from a second ArtistLike loaded for the same id, while
                    // sentLikes keeps the first one.
                    ArtistLike innerLike = new ArtistLike(like.artistId);
                    likesPacket.put("ArtistId", like.artistId);
                    likesPacket.put("IsLike", innerLike.isLiked ? 1 : 0);
                    likesPacket.put("PhoneDateUnix", innerLike.timestamp);
                    likesArray.put(likesPacket);
                }

                //POI Likes

                JSONObject mapPinLikesObject = new JSONObject();
                JSONArray mapPinLikesArray = new JSONArray();

                List<Long> poiList = POI.getIds(DatabaseProvider.getAppDatabase());
                ModelManager manager = ModelManager.getInstance();
                for (long poiId : poiList) {

                    POI poi = new POI(poiId);
                    sentPois.add(poi);

                    JSONObject poiPacket = new JSONObject();
                    // The like state and timestamp are read from the model cached by ModelManager,
                    // while sentPois holds the freshly constructed POI.
                    POI innerPOI = (POI) manager.getModel(Model.ModelType.POI, poiId, false);

                    poiPacket.put("IsLike", innerPOI.isLiked ? 1 : 0);
                    poiPacket.put("MapPinId", poiId);
                    poiPacket.put("PhoneDateUnix", innerPOI.timestamp);

                    mapPinLikesArray.put(poiPacket);
                }

                mapPinLikesObject.put("LikePackets", mapPinLikesArray);
                allPackets.put("MapPinLikes", mapPinLikesObject);

                likesObject.put("LikePackets", likesArray);
                likesObject.put("Udid", uuidVal);

                if (loggedInFacebook) {
                    // fbUserId is null when no Facebook profile is present; org.json's put with a
                    // null value leaves the key out.
                    likesObject.put("FacebookId", fbUserId);
                }

                allPackets.put("Likes", likesObject);

                // Menu Saves

                JSONObject mapPinItemTriesObject = new JSONObject();
                JSONArray mapPinItemTriesArray = new JSONArray();

                // With the feature off, an empty TryPackets array is still sent.
                if (AppSettings.getAppPreferences().isFeatureEnabled(AppFeature.AP_MY_MENU_ENABLED)) {
                    List<Long> menuItemSaves = MenuItemSave.getIds(db);
                    if (menuItemSaves != null) {
                        for (long menuItemSaveId : menuItemSaves) {
                            MenuItemSave menuItemSave = new MenuItemSave(menuItemSaveId);
                            sentMenuItemSaves.add(menuItemSave);

                            JSONObject tryPacket = new JSONObject();
                            tryPacket.put("MenuItemId", menuItemSave.menuItemId);
                            tryPacket.put("IsTry", menuItemSave.isTried ? 1 : 0);
                            tryPacket.put("PhoneDateUnix", menuItemSave.timestamp);
                            mapPinItemTriesArray.put(tryPacket);
                        }
                    }
                }

                mapPinItemTriesObject.put("TryPackets", mapPinItemTriesArray);
                mapPinItemTriesObject.put("Udid", uuidVal);

                if (loggedInFacebook) {
                    mapPinItemTriesObject.put("FacebookId", fbUserId);
                }

                allPackets.put("MapPinItemTries", mapPinItemTriesObject);

                // Schedule

                JSONObject scheduleObject = new JSONObject();
                JSONArray schedArray = new JSONArray();

                List<Long> schedEntries = ScheduleEntry.getIds(db);
                for (long schedId : schedEntries) {
                    ScheduleEntry schedItem = new ScheduleEntry(schedId);
                    sentScheduleEntries.add(schedItem);

                    JSONObject schedPacket = new JSONObject();
                    schedPacket.put("EventId", schedItem.eventId);
                    schedPacket.put("IsScheduled", schedItem.isScheduled ? 1 : 0);
                    schedPacket.put("PhoneDateUnix", schedItem.timestamp);
                    schedArray.put(schedPacket);
                }

                scheduleObject.put("SchedulePackets", schedArray);
                scheduleObject.put("Udid", uuidVal);
                allPackets.put("Schedule", scheduleObject);

                // User Info

                JSONObject userInfoObject = new JSONObject();

                if (loggedInFacebook) {
                    JSONObject fbInfo = new JSONObject();
                    fbInfo.put("UserId", fbUserId);
                    fbInfo.put("Token", AccessToken.getCurrentAccessToken().getToken());

                    userInfoObject.put("Facebook", fbInfo);
                }

                if (loggedInTwitter) {
                    JSONObject twitterInfo = new JSONObject();
                    long twitterUserId = com.twitter.sdk.android.Twitter.getSessionManager().getActiveSession().getUserId();
                    twitterInfo.put("UserId", String.valueOf(twitterUserId));

                    userInfoObject.put("Twitter", twitterInfo);
                }

                userInfoObject.put("Udid", uuidVal);

                allPackets.put("UserInfo", userInfoObject);

                // User Device Info
                JSONObject userDeviceInfo = new JSONObject();
                JSONObject pushPackets = new JSONObject();
                JSONArray tags = UrbanAirshipTag.getRegisteredNames();
                // An empty stored push token is replaced by the GCM registration id; the value
                // chosen here is what is saved back to preferences after the payload is built.
                if (gcmId.isEmpty()) {
                    gcmId = GcmRegistration.getRegistrationId();
                }

                pushPackets.put("DeviceTypeId", AppSettings.getGlobalPreferences().getSetting(DeviceTypeKey.GP_APP_DEVICE_TYPE_ID));
                pushPackets.put("DeviceTokenId", gcmId);
                pushPackets.put("tags",tags);
                // Current time in whole seconds since the epoch, matching the seconds-based
                // PhoneDateUnix fields above.
                pushPackets.put("PhoneDateUnix", System.currentTimeMillis() / 1000);
                userDeviceInfo.put("PushPackets",pushPackets);
                userDeviceInfo.put("Udid", uuidVal);

                userDeviceInfo.put("GoogAdId", adId);
                userDeviceInfo.put("IDFA","");

                double lat = AppSettings.getGlobalPreferences().getLatitude();
                double lon = AppSettings.getGlobalPreferences().getLongitude();
                // A zero on either coordinate is treated as no location, and both keys are then
                // omitted.
                if (lat != 0 && lon != 0) {
                    userDeviceInfo.put("Latitude", lat);
                    userDeviceInfo.put("Longitude", lon);
                }

                // A device without Bluetooth has no adapter, and reports it as off.
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                userDeviceInfo.put("IsBluetooth", bluetooth != null && bluetooth.isEnabled());

                allPackets.put("UserDeviceInfo", userDeviceInfo);
                payload.put("AllPackets", allPackets);

            } catch (JSONException e) {
                Log.e(TAG, "Failed to create payload", e);
                isSending = false;

                return null;
            } catch (Exception e) {
                Log.e(TAG, "Unknown exception", e);
                isSending = false;
                return null;
            }

            // Saved to both preference stores before posting, so the resolved token is kept even
            // if the post fails.
            AppSettings.getGlobalPreferences().setPushToken(gcmId);

            AppSettings.getPushPreferences().setPushToken(gcmId);

            String payloadStr = payload.toString();

            final HttpParams httpParams = NetworkUtils.getHttpParams();
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpPost post = new HttpPost(getPostUrl());

            // The body is the JSON text, sent with a text/plain content type.
            post.addHeader("Content-Type", "text/plain");

            try {
                StringEntity entity = new StringEntity(payloadStr);
                post.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "what kind of encoding are you using???", e);
                isSending = false;

                return null;
            }

            StatusLine status;
            try {
                HttpResponse response = client.execute(post);

                status = response.getStatusLine();
            } catch (IOException e) {
                Log.e(TAG, "Error during post", e);

                isSending = false;

                return null;
            } catch (Exception e) {
                Log.e(TAG, "Error during post", e);

                isSending = false;

                return null;
            }

            final int code = status.getStatusCode();

            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (code != HttpStatus.SC_OK) {
                Log.e(TAG, "Response not OK. Status: " + status.toString());
                isSending = false;

                // Keep the entries dirty so they are sent again next time
                return null;
            }

            // Each sent entry is cleared both in memory and in its database row, matched by its id
            // column.
            for (ScheduleEntry sched : sentScheduleEntries) {
                sched.isDirty = false;

                ContentValues values = new ContentValues();
                values.put("IsDirty", 0);

                String whereClause = "EventId=" + sched.eventId;

                sched.database.update("ScheduledEvents", values, whereClause);

            }

            for (ArtistLike like : sentLikes) {
                // Cleared through a newly loaded ArtistLike for the same artist id, using that
                // object's database.
                ArtistLike innerLike = new ArtistLike(like.artistId);

                innerLike.isDirty = false;

                ContentValues values = new ContentValues();
                values.put("IsDirty", 0);

                String whereClause = "ArtistId=" + innerLike.artistId;

                innerLike.database.update("ArtistLikes", values, whereClause);
            }

            for (MenuItemSave save : sentMenuItemSaves) {
                save.isDirty = false;

                ContentValues values = new ContentValues();
                values.put("IsDirty", 0);

                String whereClause = "MapPinId=" + save.menuItemId;

                save.database.update("MapPinSaves", values, whereClause);
            }

            for (POI like : sentPois) {
                like.isDirty = false;

                ContentValues values = new ContentValues();
                values.put("IsDirty", 0);

                String whereClause = "MapPinId=" + like.mapPinId;

                // POI rows live in the app database, unlike the other three tables, which are
                // updated through each entry's own database.
                DatabaseProvider.getAppDatabase().update("POI", values, whereClause);
            }

            // Reached only after a 200 response and all row updates.
            isSending = false;
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {

            super.onPostExecute(result);
        }

    }
}
