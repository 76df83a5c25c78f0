package com.bridania.master.social;

/**
 * The platforms an item can be shared to, as handed to ProfileFragment.getSocialText.
 */
public final class ShareType {
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int SMS = 2;
    public static final int EMAIL = 3;

    private ShareType() {
    }
}
