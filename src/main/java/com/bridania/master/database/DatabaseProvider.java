/*
 * Hands out database objects that are built on first request and then cached. App, user and
 * proximity databases are kept one per active app id, in SparseArrays keyed by that id, and a
 * single global database is shared by all. init must be called first, and every getter throws
 * IllegalStateException until it has run. The getters are synchronized on the class, so concurrent
 * calls for the same id get the same instance. When the active app id changes, later calls return
 * the other app's databases while the earlier ones stay cached.
 */
package com.bridania.master.database;

import android.content.Context;
import android.util.SparseArray;

import com.bridania.master.proximity.ProximityDatabase;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Constructs, caches, and provides access to application databases
 *
 */
public class DatabaseProvider {

    private static final String TAG = DatabaseProvider.class.getSimpleName();

    /**
     * Application context set by init. Every getter throws IllegalStateException until it is set.
     */
    private static Context appContext;

    /**
     * Entries are only ever added, so each app id seen keeps its database object for as long as
     * the class is loaded.
     */
    private static SparseArray<AppDatabase> appDatabases = new SparseArray<AppDatabase>();
    private static GlobalDatabase globalInstance;
    private static SparseArray<UserDatabase> userDatabases = new SparseArray<UserDatabase>();
    private static SparseArray<ProximityDatabase> proximityDatabases = new SparseArray<ProximityDatabase>();
    private static SparseArray<ProjectDatabase> projectDatabases = new SparseArray<ProjectDatabase>();

    /**
     * Reads the active app id on every call, and -999 throws rather than creating a database for
     * an unset id. App 5 requested twice returns the same AppDatabase, built on the first call.
     */
    public static synchronized Database getAppDatabase() {

        if (appContext != null) {
            int appId = ActiveAppSettings.getInstance().getActiveAppId();

            // -999 marks that no app is active
            if (appId == -999) {
                throw new IllegalStateException("Active AppId not defined");
            }

            AppDatabase app = appDatabases.get(appId);
            if (app == null) {
                app = new AppDatabase(appContext, appId);
                appDatabases.put(appId, app);
            }
            return app;
        } else {
            throw new IllegalStateException("init() was not called first.");
        }
    }

    /**
     * Same lookup as the app database, but in its own cache, so one app id has separate user and
     * app database objects.
     */
    public static synchronized Database getUserDatabase() {

        if (appContext != null) {
            int appId = ActiveAppSettings.getInstance().getActiveAppId();

            if (appId == -999) {
                throw new IllegalStateException("Active AppId not defined");
            }

            UserDatabase user = userDatabases.get(appId);
            if (user == null) {
                user = new UserDatabase(appContext, appId);
                userDatabases.put(appId, user);
            }
            return user;
        } else {
            throw new IllegalStateException("init() was not called first.");
        }
    }

    public static synchronized Database getProximityDatabase() {

        if (appContext != null) {
            int appId = ActiveAppSettings.getInstance().getActiveAppId();

            if (appId == -999) {
                throw new IllegalStateException("Active AppId not defined");
            }

            ProximityDatabase proximity = proximityDatabases.get(appId);
            if (proximity == null) {
                proximity = new ProximityDatabase(appContext, appId);
                proximityDatabases.put(appId, proximity);
            }
            return proximity;
        } else {
            throw new IllegalStateException("init() was not called first.");
        }
    }

    /**
     * Not keyed by app id, so the same GlobalDatabase is returned whichever app is active.
     */
    public static synchronized Database getGlobalDatabase() {

        if (appContext != null) {
            if (globalInstance == null) {
                globalInstance = new GlobalDatabase(appContext);
            }
            return globalInstance;
        } else {
            throw new IllegalStateException("init() was not called first.");
        }
    }

    /**
     * Not synchronized; it keeps the application context rather than the caller's, so the cached
     * databases do not hold a shorter-lived context such as an Activity.
     */
    public static final void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
