package com.bridania.master.push.gcm;

/**
 * The push registration id of this device.
 */
public final class GcmRegistration {

    private static String registrationId = "";

    private GcmRegistration() {}

    public static String getRegistrationId() {
        return registrationId;
    }
}
