/* Stand-in for Play services' ConnectionResult: an error code, and no resolution (this stand-in offers none). */
package com.google.android.gms.common;

public class ConnectionResult {

    private int errorCode;

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
