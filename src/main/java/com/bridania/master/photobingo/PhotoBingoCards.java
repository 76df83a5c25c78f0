/*
 * Fetches photo bingo card lists with one network request and caches them in static fields for the
 * rest of the process. loadCards queues a GET on a lazily created Volley queue, and the response
 * handler parses an "official" and a "random" group, each in its own try block, so a parse failure
 * in one group still lets the other update. The getters only read those fields and return null
 * until a parse has succeeded, so callers must run loadCards first and cope with null.
 * getRandomCards reorders its cached list in place on every call.
 */
package com.bridania.master.photobingo;

import android.content.Context;
import android.util.Log;

import com.bridania.master.util.ApiUrls;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoBingoCards {

    /**
     * Each list is replaced as a whole once its group's cards array parses, and it is never
     * cleared afterwards.
     */
    private static List<String> officialCards, randomCards;

    private static String officialCenter, randomCenter;

    private static RequestQueue requestQueue;

    private static final String TAG = PhotoBingoCards.class.getSimpleName();

    /**
     * Sends one asynchronous GET. The getters return null until a response has arrived and parsed.
     * The URL is read at each load, as the active app (a city picked) can change while the process
     * lives.
     */
    public static final void loadCards(final Context context) {
        // The queue is built once and reused by later loads; using the application context keeps
        // the static queue from holding on to the caller's activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        JsonObjectRequest cardsRequest = new JsonObjectRequest(Request.Method.GET, ApiUrls.getPhotoBingoUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    List<String> cardsList = new ArrayList<>();

                    JSONObject grouping = response.getJSONObject("official");

                    JSONArray cards = grouping.getJSONArray("cards");

                    for (int i = 0; i < cards.length(); i++) {
                        cardsList.add(cards.getString(i));
                    }

                    // The cards are stored before centerCard is read, so a group with cards but no
                    // centerCard updates its list and keeps the previous center value.
                    officialCards = cardsList;

                    officialCenter = grouping.getString("centerCard");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A separate try block keeps a missing or malformed "random" group from being
                // affected by a failure in "official", and the other way round.
                try {
                    List<String> cardsList = new ArrayList<>();

                    JSONObject grouping = response.getJSONObject("random");

                    JSONArray cards = grouping.getJSONArray("cards");

                    for (int i = 0; i < cards.length(); i++) {
                        cardsList.add(cards.getString(i));
                    }

                    randomCards = cardsList;

                    randomCenter = grouping.getString("centerCard");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                Log.e(TAG, "VolleyError: " + error.getMessage());
            }
        });

        requestQueue.add(cardsRequest);
    }

    public static List<String> getOfficialCards(Boolean containsCenter) {
        if (officialCards != null) {
            // This overwrites the cache itself with a view of its first nine cards, so a list of
            // 12 stays at 9 for all later calls, including calls that pass false.
            if (officialCards.size() > 8 && containsCenter) {
                officialCards = officialCards.subList(0, 9);
            }

            return officialCards;
        } else {
            return null;
        }
    }

    public static String getOfficialCenter() {
        return officialCenter;
    }

    public static List<String> getRandomCards(Boolean containsCenter) {
        if (randomCards != null) {
            // The shuffle changes the shared cached list in place, so every call returns a
            // different order. The nine-card result is a view backed by that list, so it changes
            // on the next shuffle.
            Collections.shuffle(randomCards);

            if (randomCards.size() > 8 && containsCenter) {
                return randomCards.subList(0, 9);
            }

            return randomCards;
        } else {
            return null;
        }
    }

    public static String getRandomCenter() {
        return randomCenter;
    }

}
