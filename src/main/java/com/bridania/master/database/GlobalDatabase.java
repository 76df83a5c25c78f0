/*
 * Reuses the whole app schema for the one global database, adds two more tables, and follows its
 * own version line, which stops at 35. Its onUpgrade repeats the parent's sequence up to 35,
 * calling the steps overridden here. Steps 23 to 25 alter different tables than the app steps of
 * the same number, while 32 to 35 repeat the app changes. Every method is final.
 */
package com.bridania.master.database;

import android.content.Context;
import android.util.Log;

import com.bridania.master.AppResources;
import com.bridania.master.database.config.CityEntry;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.UrbanAirshipTag;
import com.bridania.master.settings.ActiveAppSettings;

/**
 * Database for data in the global schema
 *
 */
public class GlobalDatabase extends AppDatabase {

    private static final String TAG = GlobalDatabase.class.getSimpleName();

    /**
     * Named only by the global prefix, with no app id, so DatabaseProvider's single instance
     * serves whichever app is active.
     */
    GlobalDatabase(Context context) { super(context, ActiveAppSettings.getInstance().getString(AppResources.StringIds.GP_DB_NAME_PREFIX_GLOBAL)); }

    @Override
    protected final void onCreate() {
        // super.onCreate runs the full AppDatabase statement list first, so every app table also
        // exists here before the two global tables are added.
        super.onCreate();

        execSql(CityEntry.SCHEMA.getCreateStatement());
        execSql(UrbanAirshipTag.SCHEMA.getCreateStatement());
    }

    @Override
    protected final int onUpgrade(int previousVersion, int currentVersion) {

        // Same reset cut-off as the parent. After that, a step runs for each threshold above
        // previousVersion, so a database at 32 runs the 33, 34 and 35 steps. The parent's version
        // 36 and 37 changes are not part of this sequence.
        if (previousVersion <= 7) {
            resetDatabase();
        } else if (previousVersion <= currentVersion) {

            if (previousVersion < 23) {
                upgradeToVersion23();
            }

            if (previousVersion < 24) {
                upgradeToVersion24();
            }

            if (previousVersion < 25) {
                upgradeToVersion25();
            }

            if (previousVersion < 32) {
                upgradeToVersion32();
            }

            if (previousVersion < 33) {
                upgradeToVersion33();
            }

            if (previousVersion < 34) {
                upgradeToVersion34();
            }

            if (previousVersion < 35) {
                upgradeToVersion35();
            }
        } else {
            // Reached only when previousVersion is above both 7 and currentVersion. The parent's
            // onUpgrade then matches none of its branches and returns currentVersion unchanged.
            currentVersion = super.onUpgrade(previousVersion, currentVersion);
        }

        return currentVersion;
    }

    @Override
    public final int getVersion() { return 35; }

    @Override
    protected final void upgradeToVersion23() {
        try {
            // Targets the configuration table here instead of the Events columns that the parent's
            // version 23 step adds.
            execSql("ALTER TABLE ApplicationConfiguration ADD COLUMN BackgroundDrawableName TEXT");
        } catch (Exception e) {
            Log.e(TAG,"Global upgrade to version 23 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion24() {
        try {
            // Both columns sit in one try block, so a failure on the first skips the second.
            execSql("ALTER TABLE MapConfiguration ADD COLUMN kmlURLs TEXT");
            execSql("ALTER TABLE MapConfiguration ADD COLUMN Update_kmlURLs TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Global upgrade to version 24 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion25() {
        try {
            execSql("ALTER TABLE ApplicationConfiguration ADD COLUMN LogoDrawableName TEXT");
            execSql("ALTER TABLE ApplicationConfiguration ADD COLUMN TextColor TEXT");
        } catch (Exception e) {
            Log.e(TAG,"Global upgrade to version 25 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion32() {
        try {
            // Steps 32 to 35 make the same column changes as the parent's steps, but log a message
            // marked as global.
            execSql("ALTER TABLE " + Sponsor.SCHEMA.getTableName() + " ADD COLUMN SponsorImage2x TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Global upgrade to version 32 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion33() {
        try {
            execSql("ALTER TABLE Artists ADD COLUMN SpotifyTrackUri TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Global upgrade to version 33 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion34() {
        try {
            execSql("ALTER TABLE Artists ADD COLUMN InstagramUrl TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Global upgrade to version 34 failed", e);
        }
    }

    @Override
    protected final void upgradeToVersion35() {
        try {
            execSql("ALTER TABLE POI ADD COLUMN IsFavorited BOOLEAN");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 35 failed", e);
        }
    }
}
