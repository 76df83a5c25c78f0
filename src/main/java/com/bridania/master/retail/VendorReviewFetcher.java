package com.bridania.master.retail;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.model.VendorReview;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.util.NetworkUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches the reviews of a vendor (execute with its POI id) from the festival API and keeps them
 * in the app database's VendorReviews table, replacing the ones kept before. The callback runs
 * on the main thread afterwards, also when the fetch failed, so that the kept reviews still show.
 */
public class VendorReviewFetcher extends AsyncTask<Long, Void, Void> {

    private static final String TAG = VendorReviewFetcher.class.getSimpleName();

    public interface Callback {
        void onFetched();
    }

    private final Callback callback;

    public VendorReviewFetcher(Callback callback) {
        this.callback = callback;
    }

    /** Where the reviews of the vendor are read and posted: a JSON array of review objects. */
    public static String getReviewsUrl(long poiId) {
        return AppSettings.getGlobalPreferences().getApiBaseUrl() + "/api/Fest.svc/reviews/" + poiId;
    }

    @Override
    protected Void doInBackground(Long... params) {
        long poiId = params[0];
        try {
            JSONArray reviews = new JSONArray(readAll(getReviewsUrl(poiId)));

            SQLiteDatabase db = DatabaseProvider.getAppDatabase().getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(VendorReview.TABLE, "MapPinId=?", new String[] { String.valueOf(poiId) });
                for (int i = 0; i < reviews.length(); i++) {
                    ContentValues values = VendorReview.valuesFromJson(poiId, reviews.getJSONObject(i));
                    db.insertWithOnConflict(VendorReview.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fetching the reviews of " + poiId + " failed", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onFetched();
    }

    private static String readAll(String url) throws IOException {
        HttpURLConnection connection = NetworkUtils.openUrl(url);
        try {
            InputStream in = NetworkUtils.getContentStream(connection);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
