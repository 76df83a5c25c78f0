/*
 * Static helpers that queue Volley JSON requests to the configured API and timeline URLs and
 * report back through small callback interfaces. Each sign-in path passes its response to
 * saveSession, which stores the user id, session token and refresh token in the SessionStore.
 * Several calls first go through ensureSession, which does an anonymous sign-in when no session
 * token exists and only then queues the real request. refreshSession instead blocks on a
 * RequestFuture for up to 30 seconds. If that fails, it falls back to a Facebook re-sign-in or
 * clears the session token, so the next ensureSession signs in anonymously.
 */
package com.bridania.master.network;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.settings.SessionStore;
import com.bridania.master.model.NewsItem;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.NetworkUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.RequestFuture;
import com.facebook.AccessToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi<T> {

    public static final String TAG = UserApi.class.getSimpleName();

    public static String getAnonymousUrl() {
        return ActiveAppSettings.getConfig().getApiUrl() + "/users/anonymous";
    }

    private static String getSignInUrl() {
        return ActiveAppSettings.getConfig().getApiUrl() + "/users/sign_in";
    }

    /**
     * Yields timelineBaseUrl/timelineKey/1/ built from the active config.
     */
    public static String getTimelineUrl() {
        String timelineBaseUrl = ActiveAppSettings.getConfig().getTimelineBaseUrl();
        String timelineKey = ActiveAppSettings.getConfig().getTimelineKey();
        ActiveAppSettings.getSessionStore().getUserId();
        return timelineBaseUrl + "/" + timelineKey + "/1/";
    }

    /**
     * Makes a request to sign in using the given endpoint.
     *
     * @param context            The current context.
     * @param endPoint           The URL to use for the request.
     * @param resultCallback     Notified whether the sign in succeeded.
     */
    public static void requestSignIn(final Context context, final String endPoint, final ResultCallback resultCallback) {

        // Posts an empty JSON object. saveSession catches JSON errors itself, so a success
        // response missing id or token still ends in onSuccess.
        final ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST, endPoint, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Save the session for future calls
                        saveSession(response);

                        resultCallback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);

        // Only sign in if there is a network connection
        if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
        } else {
            resultCallback.onFailure();
        }
    }

    /**
     * If we have no session and the device is connected to the internet,
     * make sure there is a session by doing an anonymous sign in, then fire the ready callback when ready.
     *
     * @param callback as an interface to notify when ready
     */
    private static void ensureSession(final ReadyCallback callback) {
        // Offline, or with a token already stored, onReady runs straight away. The anonymous
        // sign-in calls onReady whether it succeeds or fails, so the waiting request is always
        // sent.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            SessionStore sessionStore = ActiveAppSettings.getSessionStore();
            String accessToken = sessionStore.getSessionToken();
            if (accessToken == null) {

                // Force anonymous sign in
                requestSignIn(AppContextHolder.context, getAnonymousUrl(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onReady();
                    }

                    @Override
                    public void onFailure() {
                        callback.onReady();
                    }
                });

                return;
            }
        }

        callback.onReady();
    }

    /**
     * Sends {"user":{"facebook_token":...}} as a POST to /users, queued only after ensureSession
     * has run.
     */
    public static void signUpWithFacebook(final Context context, final String facebookToken, final ResultCallback resultCallback) {

        JSONObject user = new JSONObject();
        JSONObject body= new JSONObject();
        try {
            user.put("facebook_token", facebookToken);
            body.put("user",user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST,
                ActiveAppSettings.getConfig().getApiUrl()+"/users", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Without a response, fall back to signing in
                        if(response==null) {
                            // A null body, for example an empty success response, is treated as an
                            // existing account, and the same token goes to the sign-in endpoint
                            // instead.
                            signInWithFacebook(context,facebookToken,resultCallback);
                        } else {
                            // Save the session for future calls
                            saveSession(response);

                            // onSignIn runs after the new session is saved, so it sees the stored
                            // id and tokens.
                            ActiveAppSettings.getSessionStore().onSignIn();

                            resultCallback.onSuccess();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);

        ensureSession(new ReadyCallback() {
            @Override
            public void onReady() {
                VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
            }
        });
    }

    /**
     * Posts {"facebook_token":...} to /users/sign_in and, on success, saves the session and marks
     * the store signed in. It is also the re-authentication path used by refreshSession.
     */
    public static void signInWithFacebook(final Context context, final String facebookToken, final ResultCallback resultCallback) {

        JSONObject json = new JSONObject();
        try {
            json.put("facebook_token", facebookToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonPostRequest jsonRequest = new JsonPostRequest(getSignInUrl(), json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Save the session for future calls
                        saveSession(response);

                        ActiveAppSettings.getSessionStore().onSignIn();

                        resultCallback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);

        ensureSession(new ReadyCallback() {
            @Override
            public void onReady() {
                VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
            }
        });
    }

    /**
     * This will save the session from the response from signing in using the value for "token"
     * in "response".
     *
     * @param response The response to save the session from.
     */
    private static void saveSession(JSONObject response) {
        // The user id is read first. If "id" is missing, the JSONException skips the token step
        // and the previously stored tokens stay in place.
        try {
            SessionStore sessionStore = ActiveAppSettings.getSessionStore();

            // Set the current user id for this session
            long userId = response.getLong("id");
            ActiveAppSettings.getSessionStore().setUserId(userId);

            // Get the token out of the response
            JSONObject jResponseToken = response.getJSONObject("token");

            // getJSONObject throws when "token" is absent, so that case ends in the catch below
            // and not in this check.
            if (jResponseToken != null) {
                String sessionToken = jResponseToken.getString("body");
                String refreshToken = jResponseToken.getString("refresh");

                // Set the current session
                sessionStore.setSessionToken(sessionToken);

                // Set the current refresh token
                sessionStore.setRefreshToken(refreshToken);
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This will request a new session using the stored refresh token of the current user.
     */
    public static void refreshSession() {
        // Blocks the calling thread while waiting for the response. The future serves as both the
        // success and the error listener.
        RequestFuture<JSONObject> signInFuture = RequestFuture.newFuture();
        JSONObject refreshPayload = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so without a stored refresh token
            // the body is just {}.
            refreshPayload.put("refresh_token", ActiveAppSettings.getSessionStore().getRefreshToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonRequest = new JsonPostRequest(getSignInUrl(), refreshPayload,
                signInFuture, signInFuture);

        // Start the request
        VolleySingleton.getInstance(AppContextHolder.context).getRequestQueue().add(jsonRequest);

        try {
            // A timeout, an interruption or a Volley error all throw here and lead into the
            // fallback below.
            JSONObject response = signInFuture.get(30, TimeUnit.SECONDS);
            if (response != null) {
                try {
                    saveSession(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Re-authentication needs both a logged-in store and a current Facebook token.
            // signInWithFacebook is asynchronous, so this method returns before that sign-in
            // finishes.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String token = accessToken != null ? accessToken.getToken() : null;

            boolean userLogIn = ActiveAppSettings.getSessionStore().isLoggedIn();
            if(userLogIn && token != null){
                // Re-authenticate with the Facebook token
                signInWithFacebook(AppContextHolder.context,token, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        Log.e(TAG, "FACEBOOK RE-AUTH FAILED!");
                    }
                });
            }else{
                // Without a way to re-authenticate, drop the session
                ActiveAppSettings.getSessionStore().setSessionToken(null);
            }
        }
    }

    /**
     * Sends the payload as a PUT to /me/push_device. The network is checked first, then a session
     * is ensured before queuing.
     */
    public static void registerPushDevice(final Context context, JSONObject payload, final ResultCallback resultCallback) {

        final ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.PUT,
                ActiveAppSettings.getConfig().getApiUrl() + "/me/push_device", payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        resultCallback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);


        // Only add request if there is a connection
        if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            ensureSession(new ReadyCallback() {
                @Override
                public void onReady() {
                    VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
                }
            });
        } else {
            resultCallback.onFailure();
        }
    }

    /**
     * Fetches the Share Code for the current user and saves to local storage
     *
     * @param context        The current context.
     * @param resultCallback Notified whether the request succeeded.
     */
    public static void fetchShareCode(final Context context, final ResultCallback resultCallback) {
        // Sends a GET to the timeline API for timeline key /1 with no body. onSuccess runs even
        // when share_code is missing, because that exception is caught first.
        final ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET,
                ActiveAppSettings.getConfig().getTimelineApiUrl() + "/timelines/" + ActiveAppSettings.getConfig().getTimelineKey() + "/1", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String shareCode = response.getString("share_code");
                            ActiveAppSettings.getSessionStore().setShareCode(shareCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        resultCallback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
    }

    /**
     * Fetches list of Push Notifications (News Items).
     *
     * @param context        The current context.
     * @param resultCallback Notified whether the request succeeded.
     */
    public static void fetchPushNotifications(final Context context, final ResultCallback resultCallback) {

        // Each notification becomes a NewsItem row in the "News" table. Its id is negated (42 is
        // stored as -42), and both dates are divided by 1000: 1500000000000 becomes 1500000000. A
        // parse error stops the loop, but rows already inserted stay and onSuccess still runs.
        final ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.GET,
                ActiveAppSettings.getConfig().getApiUrl() + "/me/push_notifications", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray array = response.getJSONArray("push_notifications");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                long id = obj.getLong("id");
                                String title = obj.getString("subject");
                                String description = obj.getString("message");
                                String releaseDate = obj.getString("published_at");

                                //Parse created_at date, format in seconds
                                String createdAt = obj.getString("created_at");
                                long lCreatedAt = NetworkUtils.parseDate(createdAt) / 1000;
                                long lReleaseDate = NetworkUtils.parseDate(releaseDate) / 1000;

                                long festId = ActiveAppSettings.getConfig().getFestivalId();
                                // Stored with a negative id
                                NewsItem model = new NewsItem(id * -1, title, description, lReleaseDate, lCreatedAt, festId);
                                DatabaseProvider.getAppDatabase().insert("News", model.toContentValues(new ContentValues()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        resultCallback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        resultCallback.onFailure();
                    }
                }
        );

        ApiRetryPolicy retryPolicy = new ApiRetryPolicy();
        jsonRequest.setRetryPolicy(retryPolicy);

        VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue().add(jsonRequest);
    }


    /**
     * Post an JSON object to a specified endpoint.
     *
     * @param context  The current context.
     * @param endPoint The URL to post to.
     * @param payload  The body of the request.
     * @param callback Notified of the result, with the server's message on failure.
     */
    public static void postJsonWithErrorMessage(Context context, String endPoint, JSONObject payload, final MessageCallback callback) {

        // The overrides send no extra headers and label the body text/plain. On failure, the raw
        // error body is read as a string and its "ResponseMessage" field becomes the reason, which
        // is null when there is no response body or it is not such JSON.
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, endPoint, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        callback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());

                        String errorMessage = null;
                        if (error.networkResponse != null) {
                            errorMessage = new String(error.networkResponse.data);
                        }

                        String reason = parseResponseMessage(errorMessage);
                        callback.onFailure(reason);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

            @Override
            public String getBodyContentType() {
                return "text/plain";
            }
        };

        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }


    /**
     * new JSONObject(null) throws, and that exception is caught too, so a missing body yields
     * null.
     */
    private static String parseResponseMessage(String errorMessage) {
        String reason = null;
        try {
            JSONObject response = new JSONObject(errorMessage);
            reason = response.getString("ResponseMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reason;
    }


    /**
     * A callback interface to notify the user when a session is ready.
     */
    public interface ReadyCallback {
        void onReady();
    }

    /**
     * The success or failure result used by sign-in, push registration and the fetch calls.
     */
    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Like ResultCallback, but failure carries the server's ResponseMessage, or null.
     */
    public interface MessageCallback {
        void onSuccess();
        void onFailure(String message);
    }

}
