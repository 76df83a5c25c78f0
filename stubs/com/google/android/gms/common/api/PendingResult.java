/* Stand-in for Play services' PendingResult: here the result is ready when it is made, and goes to the callback when one is set. */
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
