package com.bridania.master.retail;

import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.preferences.AppSettings;
import com.bridania.master.saves.UserReview;
import com.bridania.master.util.NetworkUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts the user's review to the festival API (execute with the URL), as one JSON object:
 * {"Title", "ReviewText", "Rating", "ReviewTime", "UserId"}. A failure is only logged; the review
 * stays kept on the device.
 */
public class ReviewPoster extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = ReviewPoster.class.getSimpleName();

    private final UserReview review;

    public ReviewPoster(UserReview review) {
        this.review = review;
    }

    /** Where the reviews of a menu item are posted. */
    public static String getItemReviewsUrl(long itemId) {
        return AppSettings.getGlobalPreferences().getApiBaseUrl() + "/api/Fest.svc/itemreviews/" + itemId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject json = new JSONObject();
            json.put("Title", review.title);
            json.put("ReviewText", review.text);
            json.put("Rating", review.rating);
            json.put("ReviewTime", review.time);
            json.put("UserId", AppSettings.getGlobalPreferences().getUdid());

            HttpURLConnection connection = NetworkUtils.openUrl(params[0]);
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.toString().getBytes("UTF-8"));
                out.close();
                NetworkUtils.getContentStream(connection).close();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Posting the review to " + params[0] + " failed", e);
            return false;
        }
    }
}
