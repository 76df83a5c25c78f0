package com.bridania.master.settings;

/**
 * Maps a profile item type (1-based: artist about, schedule, share; POI menu, about, share,
 * reviews; stage schedule, about, share; parking about, share) to its case in
 * ProfileFragment.sortOrderFor.
 */
public final class AppSettings$1 {

    public static final int[] sortTypeCases = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private AppSettings$1() {}
}
