package com.bridania.master.radio;

import java.io.InputStream;

/**
 * Reads the radio's now-playing document (fetched from AP_RADIO_INFO_URL) into a SongInfo. The
 * format depends on the station's provider, chosen by GP_RADIO_PARSE_MODE.
 */
interface RadioParser {

    /**
     * The song now playing, or null when the document names none.
     */
    RadioPlayer.SongInfo parse(InputStream is) throws Exception;
}
