/* Stand-in for Twitter Kit's Callback: success with the result, or failure with the exception. */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
