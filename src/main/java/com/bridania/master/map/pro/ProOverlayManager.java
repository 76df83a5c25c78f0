/*
 * Reads the comma-separated overlay names from the map configuration and draws each one's point
 * placemarks as markers on the given map. addOverlays opens each named asset in turn, and
 * readPlacemarks pulls it through an XML pull parser into a list of marker options. addOverlays
 * then adds that list to the map. A failure in one overlay is printed, and the next name is still
 * read. The returned count sums the markers added from every overlay.
 */
package com.bridania.master.map.pro;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import com.bridania.master.map.MapConfiguration;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a map configuration's KML overlays, named in its kmlURLs column (comma separated), from
 * the app's assets: each placemark with a point becomes a marker titled with its name. An overlay
 * that is not among the assets is skipped.
 */
public class ProOverlayManager {

    private final AssetManager assets;
    private final MapConfiguration config;
    private final GoogleMap map;

    public ProOverlayManager(AssetManager assets, MapConfiguration config, GoogleMap map) {
        this.assets = assets;
        this.config = config;
        this.map = map;
    }

    /** Adds the overlays' placemarks to the map; returns how many were added. */
    public int addOverlays() {
        int added = 0;
        // A null or empty column returns 0 before the map or assets are touched.
        if (TextUtils.isEmpty(config.kmlUrls)) {
            return added;
        }
        // For example, "a.kml, ,b.kml" gives three names; the blank middle one trims to empty and
        // is skipped.
        for (String name : config.kmlUrls.split(",")) {
            String path = name.trim();
            if (path.length() == 0) {
                continue;
            }
            InputStream in = null;
            try {
                in = assets.open(path);
                // The whole file is parsed before any marker is added, so if parsing throws, no
                // marker from that file reaches the map.
                for (MarkerOptions placemark : readPlacemarks(in)) {
                    map.addMarker(placemark);
                    added++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed here whether parsing succeeded or threw.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return added;
    }

    /** The point placemarks of a KML document; KML writes coordinates as "longitude,latitude[,altitude]". */
    private static List<MarkerOptions> readPlacemarks(InputStream in) throws Exception {
        List<MarkerOptions> placemarks = new ArrayList<MarkerOptions>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        // These three values carry state between parser events; name and coordinates are cleared
        // at each Placemark start.
        String name = null;
        String coordinates = null;
        boolean inPoint = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("Placemark".equals(tag)) {
                    name = null;
                    coordinates = null;
                } else if ("Point".equals(tag)) {
                    inPoint = true;
                } else if ("name".equals(tag) && name == null) {
                    name = parser.nextText().trim();
                } else if ("coordinates".equals(tag) && inPoint) {
                    coordinates = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("Point".equals(parser.getName())) {
                    inPoint = false;
                } else if ("Placemark".equals(parser.getName()) && coordinates != null) {
                    String[] parts = coordinates.split(",");
                    // For example, "4.89,52.37,0" gives latitude 52.37 and longitude 4.89. A
                    // string with fewer than two parts throws, which ends this file's parse.
                    LatLng position = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
                    placemarks.add(new MarkerOptions().position(position).title(name));
                }
            }
        }
        return placemarks;
    }
}
