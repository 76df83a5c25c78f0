package com.bridania.master;

import android.app.Application;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.util.AppContextHolder;

/**
 * Readies what every screen reads: the application context and the databases.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        DatabaseProvider.init(this);
    }
}
