/*
 * Pulls the song now playing out of an XML document. It walks every start tag and keeps the text
 * of the first title or song, artist and album element, matching names regardless of case.
 */
package com.bridania.master.radio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Now-playing document as XML: the first "title" (or "song"), "artist" and "album" elements, e.g.
 * &lt;nowplaying&gt;&lt;title&gt;One More Time&lt;/title&gt;&lt;artist&gt;Daft Punk&lt;/artist&gt;&lt;/nowplaying&gt;.
 */
class OslRadioParser implements RadioParser {

    @Override
    public RadioPlayer.SongInfo parse(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser work out the encoding from the document itself.
        parser.setInput(is, null);

        String title = null;
        String artist = null;
        String album = null;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Each field keeps its first value, so later elements of the same name, such as
            // earlier songs in a list, are passed over.
            if (title == null && ("title".equalsIgnoreCase(name) || "song".equalsIgnoreCase(name))) {
                title = parser.nextText().trim();
            } else if (artist == null && "artist".equalsIgnoreCase(name)) {
                artist = parser.nextText().trim();
            } else if (album == null && "album".equalsIgnoreCase(name)) {
                album = parser.nextText().trim();
            }
        }

        // A document that gives only an album yields null.
        if (title == null && artist == null) {
            return null;
        }
        return RadioPlayer.SongInfo.of(title, artist, album);
    }
}
