package com.bridania.master.proximity;

import android.content.Context;

import com.bridania.master.database.Database;

/**
 * Database for the proximity framework's data, one per app id. No code reads or writes tables in
 * it yet, so it is created empty.
 */
public class ProximityDatabase extends Database {

    public ProximityDatabase(Context context, int appId) {
        super(context, "proximity-" + appId);
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected int onUpgrade(int previousVersion, int currentVersion) {
        return currentVersion;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
