package com.bridania.master.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * The festival API's retry policy: 15 s per try, one retry.
 */
public class ApiRetryPolicy extends DefaultRetryPolicy {

    private static final int TIMEOUT_MS = 15000;
    private static final int MAX_RETRIES = 1;

    public ApiRetryPolicy() {
        super(TIMEOUT_MS, MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
