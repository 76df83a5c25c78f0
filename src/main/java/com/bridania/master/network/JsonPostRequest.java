package com.bridania.master.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON POST without session headers, as the sign-in requests send.
 */
public class JsonPostRequest extends JsonObjectRequest {

    public JsonPostRequest(String url, JSONObject body,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, body, listener, errorListener);
    }
}
