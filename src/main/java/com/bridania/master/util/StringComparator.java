package com.bridania.master.util;

/**
 * Orders two texts alphabetically.
 */
public class StringComparator {

    public int compareStrings(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
