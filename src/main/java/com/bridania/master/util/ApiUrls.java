package com.bridania.master.util;

/**
 * The server environment this build talks to.
 */
public final class ApiUrls {

    private static final String ENVIRONMENT = "prod";

    private ApiUrls() {}

    public static String getEnvironment() {
        return ENVIRONMENT;
    }
}
