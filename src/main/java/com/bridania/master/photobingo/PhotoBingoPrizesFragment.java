package com.bridania.master.photobingo;

import com.bridania.master.general.NothingHereYetFragment;

/**
 * The photo bingo prizes page, shown by PhotoBingoPrizesActivity: the app's nothing-here-yet
 * content.
 */
public class PhotoBingoPrizesFragment extends NothingHereYetFragment {

    public PhotoBingoPrizesFragment() {
    }
}
