/* Stand-in for the Facebook SDK's GraphRequest (the Graph API is not rebuilt): only the signed-in user's friends request. It answers the friends a test gave the stand-in, none for a signed-out request. */
package com.facebook;

import org.json.JSONArray;

public class GraphRequest {

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static JSONArray myFriends = new JSONArray();

    private final AccessToken accessToken;
    private final GraphJSONArrayCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** For tests: the signed-in user's friends, as the Graph API lists them ({"id", "name"} each). */
    public static synchronized void setMyFriends(JSONArray friends) {
        myFriends = friends;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Runs the request on this thread; a request without a token gets no objects. */
    public GraphResponse executeAndWait() {
        JSONArray objects;
        synchronized (GraphRequest.class) {
            objects = accessToken == null ? null : myFriends;
        }
        GraphResponse response = new GraphResponse();
        if (callback != null) {
            callback.onCompleted(objects, response);
        }
        return response;
    }
}
