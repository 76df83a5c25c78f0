package com.bridania.master.discover;

import android.os.AsyncTask;

/**
 * Loads Discover items off the main thread. A listener whose loading is disabled cancels the task
 * before it starts, and then no result is delivered.
 */
public abstract class DiscoverTask extends AsyncTask<Object, Void, Object> {

    private final DiscoverTaskListener listener;

    public DiscoverTask(DiscoverTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener.isLoadingDisabled()) {
            cancel(false);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    public interface DiscoverTaskListener {

        boolean isLoadingDisabled();
    }
}
