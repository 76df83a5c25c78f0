/*
 * Holds shared geofence constants: the enter and exit transition codes, which are also handed out
 * as an array, plus an empty string and a comma separator.
 */
package com.bridania.master.geofence;

final class GeofenceConstants {
    public static final class GeofenceTransition {
        /*
         * Defines geofence transitions.
         */
        public static final int TRANSITION_ENTER = 1;
        public static final int TRANSITION_EXIT = 2;
        private static final int[] TRANSITIONS = new int [] {
                TRANSITION_ENTER,
                TRANSITION_EXIT
        };

        protected GeofenceTransition() {}

        /**
         * Gets available geofence transitions.
         * @return The geofence transition values.
         */
        public static int[] getTransitions() {
            // Returns a copy, so a caller that edits the array cannot change the shared
            // TRANSITIONS table.
            return TRANSITIONS.clone();
        }
    }



    public static final String EMPTY = new String();
    public static final CharSequence SEPARATOR = ",";
}
