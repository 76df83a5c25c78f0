package com.bridania.master.push.gcm;

import android.content.Context;

/**
 * The push registration id of this device.
 */
public final class GcmRegistration {

    private static String registrationId = "";

    private GcmRegistration() {}

    public static String getRegistrationId() {
        return registrationId;
    }

    /**
     * Asks the push service for this device's registration id. This build has no push service,
     * and a device without one gets no id, so the id stays empty.
     */
    public static void register(Context context) {
    }
}
