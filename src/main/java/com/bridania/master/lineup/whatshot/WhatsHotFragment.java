package com.bridania.master.lineup.whatshot;

import com.bridania.master.general.NothingHereYetFragment;

/**
 * The lineup's "what's hot" tab: the app's nothing-here-yet content.
 */
public class WhatsHotFragment extends NothingHereYetFragment {

    public WhatsHotFragment() {
    }
}
