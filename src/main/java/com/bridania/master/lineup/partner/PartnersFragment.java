package com.bridania.master.lineup.partner;

import com.bridania.master.general.NothingHereYetFragment;

/**
 * The lineup's partners tab: the app's nothing-here-yet content.
 */
public class PartnersFragment extends NothingHereYetFragment {

    public PartnersFragment() {
    }
}
