/* Stand-in for Play services' ConnectionResult: c = the error code, a() = hasResolution (this stand-in offers none). */
package com.google.android.gms.common;

public class ConnectionResult {

    public int c;

    public boolean a() {
        return false;
    }
}
