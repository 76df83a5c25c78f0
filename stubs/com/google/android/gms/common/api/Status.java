/* Stand-in for Play services' Status: i = the status code (0 = success). */
package com.google.android.gms.common.api;

public final class Status implements Result {

    public final int i;

    public Status(int statusCode) {
        this.i = statusCode;
    }
}
