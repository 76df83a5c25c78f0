package com.bridania.master.util;

import android.content.Context;
import android.os.AsyncTask;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.ModelManager;

import java.io.InputStream;

/**
 * Installs a downloaded data package over the installed one, then tells its listener.
 */
public class CoreDataDownloader extends AsyncTask<Object, Object, Object> {

    public interface DownloadListener {
        void onComplete();
    }

    private final InputStream stream;
    private final DownloadListener listener;

    public CoreDataDownloader(Context context, InputStream stream, DownloadListener listener) {
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ModelManager.getInstance().loadPackage(stream, DatabaseProvider.getAppDatabase(), true);
        listener.onComplete();
        return null;
    }
}
