/*
 * Keeps per-app user records in four tables, keyed by event, artist and map pin ids, in a file
 * named from the user prefix and the app id. The schema is at version 2. onCreate builds all four
 * tables, and onUpgrade handles only a version 1 file, by adding the POISaves table it lacked.
 */
package com.bridania.master.database;

import android.content.Context;

import com.bridania.master.AppResources;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Interface to the database for user data
 *
 */
public class UserDatabase extends Database {

    UserDatabase(Context context, int appId) {
        super(context, ActiveAppSettings.getInstance().getString(AppResources.StringIds.GP_DB_NAME_PREFIX_USER) + "-" + appId);
    }

    @Override
    protected final int onUpgrade(int previousVersion, int currentVersion) {

        if (previousVersion == 1) { // Upgrading from version 1 to version 2
            execSql("CREATE TABLE IF NOT EXISTS POISaves(MapPinId INTEGER,IsDirty INTEGER,IsTried INTEGER,IsUserMenu INTEGER,TriedTime INTEGER,KeyAdd1 TEXT,KeyAdd2 TEXT,KeyAdd3 TEXT,KeyAdd4 TEXT)");
        }

        // Any previousVersion other than 1 changes nothing, and currentVersion is returned in
        // every case.
        return currentVersion;
    }

    @Override
    protected final void onCreate() {

        execSql("CREATE TABLE IF NOT EXISTS ScheduledEvents(EventId INTEGER PRIMARY KEY,IsDirty INTEGER,IsScheduled INTEGER,ScheduledTime INTEGER,KeyAdd1 TEXT,KeyAdd2 TEXT,KeyAdd3 TEXT,KeyAdd4 TEXT)");
        execSql("CREATE TABLE IF NOT EXISTS ArtistLikes(ArtistId INTEGER PRIMARY KEY,IsDirty INTEGER,IsLiked INTEGER,LikedTime INTEGER,KeyAdd1 TEXT,KeyAdd2 TEXT,KeyAdd3 TEXT,KeyAdd4 TEXT)");
        // MapPinSaves and POISaves declare no primary key, so the schema allows several rows for
        // one MapPinId, unlike ScheduledEvents and ArtistLikes.
        execSql("CREATE TABLE IF NOT EXISTS MapPinSaves(MapPinId INTEGER,IsDirty INTEGER,IsTried INTEGER,IsUserMenu INTEGER,TriedTime INTEGER,KeyAdd1 TEXT,KeyAdd2 TEXT,KeyAdd3 TEXT,KeyAdd4 TEXT)");
        execSql("CREATE TABLE IF NOT EXISTS POISaves(MapPinId INTEGER,IsDirty INTEGER,IsTried INTEGER,IsUserMenu INTEGER,TriedTime INTEGER,KeyAdd1 TEXT,KeyAdd2 TEXT,KeyAdd3 TEXT,KeyAdd4 TEXT)");
    }

    @Override
    public final int getVersion() { return 2; }
}
