/*
 * Builds Graph API addresses and reads the user's data with the current access token.
 * fetchCoverImage fetches over plain HTTP on a new thread through readGraph, then posts either the
 * address or the exception to the main thread through a Handler. loadFriends uses the SDK's
 * GraphRequest and runs it on the calling thread.
 */
package com.bridania.master.facebook;

import android.os.Handler;
import android.os.Looper;

import com.bridania.master.facebook.sharing.FacebookFriend;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signed-in user's Facebook data from the Graph API. Without a Facebook sign-in there is
 * nothing to read.
 */
public final class FacebookUtils {

    /**
     * The base for both picture addresses and readGraph requests. Paths go straight after its
     * trailing slash.
     */
    private static final String GRAPH_URL = "https://graph.facebook.com/";

    private FacebookUtils() {
    }

    /** Told the address of a cover image, or why there is none. Called on the main thread. */
    public interface CoverImageCallback {
        void onCoverImageLoaded(String url);

        void onError(Exception exception);
    }

    /** The address of a Facebook user's profile picture at the given size. */
    public static String getPictureUrl(String userId, int width, int height) {
        // For example, getPictureUrl("42", 100, 100) gives the base plus
        // "42/picture?width=100&height=100". No token is needed, and the user id is not encoded.
        return GRAPH_URL + userId + "/picture?width=" + width + "&height=" + height;
    }

    /** Fetches the address of the user's cover image off the main thread. */
    public static void fetchCoverImage(final String userId, final CoverImageCallback callback) {
        // The handler is bound to the main looper, so the callbacks run on the main thread
        // whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        final AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a token, onError runs at once on the calling thread and is not posted.
        if (token == null) {
            callback.onError(new IllegalStateException("Not signed in to Facebook"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks only for the cover field. If the user has no cover, or the cover has no
                    // source, getJSONObject or getString throws and the error reaches onError.
                    JSONObject user = readGraph(userId + "?fields=cover", token);
                    final String url = user.getJSONObject("cover").getString("source");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCoverImageLoaded(url);
                        }
                    });
                } catch (final Exception e) {
                    // Any network, HTTP or JSON failure ends here, so each call with a token gets
                    // exactly one callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** The signed-in user's Facebook friends; none without a sign-in. Blocks on the network. */
    public static List<FacebookFriend> loadFriends() {
        final List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return friends;
        }
        // executeAndWait runs the request and its callback before it returns, so the list is
        // filled when it is returned.
        GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                // A null array, as on an error response, leaves the list empty.
                for (int i = 0; objects != null && i < objects.length(); i++) {
                    JSONObject friend = objects.optJSONObject(i);
                    // optString gives an empty string for a missing id or name.
                    friends.add(new FacebookFriend(friend.optString("id"), friend.optString("name")));
                }
            }
        }).executeAndWait();
        return friends;
    }

    private static JSONObject readGraph(String path, AccessToken token) throws Exception {
        // For example, "42?fields=cover" already has a query, so the token is joined with "&".
        String separator = path.contains("?") ? "&" : "?";
        URL url = new URL(GRAPH_URL + path + separator + "access_token=" + URLEncoder.encode(token.getToken(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // For an HTTP error status getInputStream throws, and the exception goes up to the
            // caller.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The whole body is buffered before it is parsed as UTF-8 JSON.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Disconnects on success and on failure alike.
            connection.disconnect();
        }
    }
}
