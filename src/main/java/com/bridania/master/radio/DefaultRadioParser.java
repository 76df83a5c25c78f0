package com.bridania.master.radio;

import com.bridania.master.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Now-playing document as JSON: an object with "title" (or "song"), "artist" and "album", or an
 * array of such objects, newest first.
 */
class DefaultRadioParser implements RadioParser {

    @Override
    public RadioPlayer.SongInfo parse(InputStream is) throws Exception {
        String body = NetworkUtils.readStream(is).trim();

        JSONObject now;
        if (body.startsWith("[")) {
            JSONArray array = new JSONArray(body);
            if (array.length() == 0) {
                return null;
            }
            now = array.getJSONObject(0);
        } else {
            now = new JSONObject(body);
        }

        String title = now.optString("title", now.optString("song", null));
        String artist = now.optString("artist", null);
        if (title == null && artist == null) {
            return null;
        }
        return RadioPlayer.SongInfo.of(title, artist, now.optString("album", null));
    }
}
