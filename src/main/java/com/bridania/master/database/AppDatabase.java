/*
 * Defines the per-app content schema and the steps that bring an existing database file up to
 * version 37. A static list of CREATE statements is built once when the class loads, and onCreate
 * runs it in list order for a new database. For an existing database, onUpgrade instead runs the
 * ALTER TABLE step for every version above the stored one. Each step catches and logs its own
 * exception, so one failing step does not stop the later ones. The constructors are
 * package-private, and GlobalDatabase reuses the list and overrides the numbered steps.
 */
package com.bridania.master.database;

import android.content.Context;
import android.util.Log;

import com.bridania.master.AppResources;
import com.bridania.master.facebook.sharing.ShareQueueTable;
import com.bridania.master.facebook.sharing.ShareTargetTable;
import com.bridania.master.facebook.sharing.SharedItemTable;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.ColorOverlay;
import com.bridania.master.model.EventArtist;
import com.bridania.master.model.EventRating;
import com.bridania.master.model.EventType;
import com.bridania.master.model.Exhibitor;
import com.bridania.master.model.Faq;
import com.bridania.master.model.FaqCategory;
import com.bridania.master.model.FeaturedArtist;
import com.bridania.master.model.FeaturedEvent;
import com.bridania.master.model.Feed;
import com.bridania.master.model.Filter;
import com.bridania.master.model.FoodType;
import com.bridania.master.model.ImageOverlay;
import com.bridania.master.model.Lineup;
import com.bridania.master.model.MapPinItemReview;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.MenuCategory;
import com.bridania.master.model.NewsItem;
import com.bridania.master.model.Notification;
import com.bridania.master.model.Offer;
import com.bridania.master.model.Performance;
import com.bridania.master.model.RadioHistory;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageAddress;
import com.bridania.master.model.Tag;
import com.bridania.master.model.TagMapping;
import com.bridania.master.model.Ticket;
import com.bridania.master.model.TimelineArtist;
import com.bridania.master.model.TimelineComment;
import com.bridania.master.model.TimelineEvent;
import com.bridania.master.model.TimelineFriend;
import com.bridania.master.model.TimelineLineup;
import com.bridania.master.model.Trivia;
import com.bridania.master.model.TweetTables;
import com.bridania.master.model.UrbanAirshipTag;
import com.bridania.master.model.Venue;
import com.bridania.master.model.VendorReview;
import com.bridania.master.model.Weather;
import com.bridania.master.proximity.manager.geofence.GeofenceRegion;
import com.bridania.master.settings.ActiveAppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Interface to the database for app data
 *
 */
public class AppDatabase extends Database {

    private static final String TAG = AppDatabase.class.getSimpleName();
    /**
     * Static, so the list is shared by every instance and by GlobalDatabase, whose onCreate calls
     * the inherited one. The order entries are added here is the order the tables are created.
     */
    private static final List<String> schemaStatements = new ArrayList<String>();


    static {
        // Tables with no model schema object are written as literal SQL, and the rest come from
        // each model's SCHEMA or table helper. Columns added by later upgrade steps, such as
        // Events.AbsoluteStartTime or POI.IsFavorited, are already listed here. A database created
        // fresh at version 37 therefore needs none of the ALTER TABLE steps.
        schemaStatements.addAll(Arrays.asList(
                "CREATE TABLE IF NOT EXISTS Artists(ArtistId INTEGER PRIMARY KEY,ArtistName TEXT,ArtistTitle TEXT,ArtistCompany TEXT,Likes INTEGER,IsLiked INTEGER,IsDirty INTEGER,LikedTime INTEGER,IsFeatured BOOLEAN,FeaturedSortOrder INTEGER,ArtistBio TEXT,ShoutOut TEXT,Twitter TEXT,SoundCloud TEXT,SpotifyTrackUri TEXT,InstagramUrl TEXT,IsRemoved INTEGER,Video TEXT,Website TEXT,OriginalImage TEXT,MasterImage TEXT,ListViewImage TEXT,SmallImage TEXT,BigImage TEXT,TimelineArtistId INTEGER,TimelineLineupId INTEGER,IsLineup INTEGER,IsMultiArtist INTEGER,Facebook TEXT)",
                "CREATE TABLE IF NOT EXISTS Events(EventId INTEGER PRIMARY KEY,EventTypeId \t\t\tINTEGER,StageId \t\t\t\tINTEGER,ArtistId \t\t\tINTEGER,EventTitle \t\t\tTEXT,StartTime \t\t\tINTEGER,EndTime \t\t\t\tINTEGER,Scheduled \t\t\tINTEGER,IsScheduled \t\t\tINTEGER,IsDirty \t\t\t\tINTEGER,ScheduledTime \t\tINTEGER,IsMultiArtist \t\tINTEGER,TicketingUrl\t\t\tSTRING,ShowInfo TEXT,AlertMessage TEXT,IsFeatured INTEGER,TicketStatus TEXT,IsPaidEvent INTEGER,NumberOfReviews INTEGER,AverageRating DOUBLE,DoorDate INTEGER,venueName TEXT,venueAddress TEXT,venueCity TEXT,venueState TEXT,venueZip TEXT,EventCapacity DOUBLE,TicketsAvailable DOUBLE,Waitlisted INTEGER,SchedulingServiceEventId INTEGER,AbsoluteStartTime INTEGER,AbsoluteEndTime INTEGER,RegistrationUrl)",
                EventArtist.SCHEMA.getCreateStatement(),
                EventType.SCHEMA.getCreateStatement(),
                Exhibitor.SCHEMA.getCreateStatement(),
                Faq.SCHEMA.getCreateStatement(),
                FaqCategory.SCHEMA.getCreateStatement(),
                FeaturedArtist.SCHEMA.getCreateStatement(),
                FeaturedEvent.SCHEMA.getCreateStatement(),
                Feed.SCHEMA.getCreateStatement(),
                Filter.SCHEMA.getCreateStatement(),
                ColorOverlay.SCHEMA.getCreateStatement(),
                ImageOverlay.SCHEMA.getCreateStatement(),
                FoodType.SCHEMA.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS MapPinCategories(MapPinCategoryId INTEGER PRIMARY KEY, SortOrder INTEGER, MapPinCategoryName TEXT, CategoryColor TEXT)",
                "CREATE TABLE IF NOT EXISTS MapPinItem(MapPinItemId INTEGER PRIMARY KEY,IsRemoved INTEGER,Likes INTEGER,MapPinId INTEGER,MapPinItemBigImageUrl TEXT,MapPinItemDescription TEXT,MapPinItemListViewImageUrl TEXT,MapPinItemMasterImageUrl TEXT,MapPinItemName TEXT,MapPinItemOriginalImageUrl TEXT,MapPinItemPrice DOUBLE,MapPinItemSmallImageUrl TEXT,MapPinItemSort INTEGER,Tries INTEGER,MapPinItemAverageRating DOUBLE,NumberOfReviews INTEGER,IsUserMenu INTEGER,IsUserTried INTEGER,IsDirty INTEGER,TriedTime INTEGER,PriceFrom DOUBLE,PriceTo DOUBLE)",
                MapPinItemReview.SCHEMA.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS MapPinItemType(MapPinItemTypeId INTEGER PRIMARY KEY,MapPinItemId INTEGER,SubTypeId INTEGER)",
                MapPinType.SCHEMA.getCreateStatement(),
                MenuCategory.SCHEMA.getCreateStatement(),
                NewsItem.SCHEMA.getCreateStatement(),
                Notification.SCHEMA.getCreateStatement(),
                Offer.SCHEMA.getCreateStatement(),
                Performance.SCHEMA.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS POI(MapPinId INTEGER PRIMARY KEY,MapPinTypeId INTEGER,MapPinName TEXT,MapPinDescription TEXT,Lat REAL,Long REAL,MapPinCommonLocation TEXT,IsRemoved INTEGER,IsFavorited BOOLEAN,BigImageUrl TEXT,ListViewImageUrl TEXT,MasterImageUrl TEXT,OriginalImageUrl TEXT,SmallImageUrl TEXT,TwitterHandle TEXT,MapPinTypeDisplayName TEXT,ReviewCount INTEGER,AverageRating DOUBLE,MapPinWebsite TEXT, BoothCode TEXT,Facebook TEXT,Instagram TEXT,LikedTime TEXT,IsDirty BOOLEAN)",
                UrbanAirshipTag.SCHEMA.getCreateStatement(),
                RadioHistory.SCHEMA.getCreateStatement(),
                ScheduleDay.SCHEMA.getCreateStatement(),
                Sponsor.SCHEMA.getCreateStatement(),
                Stage.SCHEMA.getCreateStatement(),
                StageAddress.SCHEMA.getCreateStatement(),
                "CREATE TABLE IF NOT EXISTS SubType(SubTypeId INTEGER PRIMARY KEY,SubTypeName TEXT,IsRemoved BOOLEAN)",
                Ticket.SCHEMA.getCreateStatement(),
                TimelineArtist.SCHEMA.getCreateStatement(),
                TimelineComment.SCHEMA.getCreateStatement(),
                TimelineEvent.SCHEMA.getCreateStatement(),
                TimelineFriend.SCHEMA.getCreateStatement(),
                TimelineLineup.SCHEMA.getCreateStatement(),
                Trivia.SCHEMA.getCreateStatement(),
                EventRating.SCHEMA.getCreateStatement(),
                Lineup.SCHEMA.getCreateStatement(),
                Venue.SCHEMA.getCreateStatement(),
                VendorReview.CREATE_STATEMENT,
                new ShareQueueTable().getCreateTableStatement(),
                new SharedItemTable().getCreateTableStatement(),
                new ShareTargetTable().getCreateTableStatement(),
                MapConfiguration.SCHEMA.getCreateStatement(),
                Tag.SCHEMA.getCreateStatement(),
                TagMapping.SCHEMA.getCreateStatement(),
                GeofenceRegion.SCHEMA.getCreateStatement(),
                Weather.SCHEMA.getCreateStatement()
        ));
        // TweetTables supplies an array of statements rather than one, so they are appended after
        // the main list and run last in onCreate.
        schemaStatements.addAll(Arrays.asList(TweetTables.CREATE_STATEMENTS));
    }


    /**
     * The file name joins the configured app prefix, a hyphen and the app id, so app 12 gets the
     * prefix followed by "-12". Each app id therefore maps to its own database file.
     */
    AppDatabase(Context context, int appId) {
        this(context, ActiveAppSettings.getInstance().getString(AppResources.StringIds.GP_DB_NAME_PREFIX_APP) + "-" + appId);
    }

    /**
     * GlobalDatabase calls this directly to pass a name built from its own prefix, with no app id
     * suffix.
     */
    AppDatabase(Context context, String databaseName) {
        super(context, databaseName);
    }

    /**
     * Returns currentVersion in every branch; the real work is the side effect on the stored
     * schema.
     */
    @Override
    protected int onUpgrade(int previousVersion, int currentVersion) {

        // Versions this old are reset instead of migrated
        if (previousVersion <= 7) {
            resetDatabase();
        } else if (previousVersion <= currentVersion) {

            // Each check compares against previousVersion, not a running counter, so every step
            // newer than the stored version runs once, in ascending order. A database at version
            // 33 runs the 34, 35, 36 and 37 steps. No step exists for versions 26 through 31, so a
            // database at 28 goes straight to the version 32 step. A downgrade, where
            // previousVersion exceeds currentVersion, matches neither branch and only returns
            // currentVersion.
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

            if (previousVersion < 36) {
                try {
                    // Both ALTERs share one try block, so if the first throws, the second is
                    // skipped. The error is only logged, and the version 37 step still runs.
                    execSql("ALTER TABLE " + NewsItem.SCHEMA.getTableName() + " ADD COLUMN LisnrContentType TEXT");
                    execSql("ALTER TABLE " + NewsItem.SCHEMA.getTableName() + " ADD COLUMN LisnrContentUrl TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 36 failed", e);
                }
            }

            if(previousVersion < 37) {
                try {
                    // The POI CREATE statement already lists these columns. This step adds them to
                    // databases stored at versions 8 through 36.
                    execSql("ALTER TABLE POI ADD COLUMN LikedTime TEXT");
                    execSql("ALTER TABLE POI ADD COLUMN IsDirty BOOLEAN");
                } catch (Exception e) {
                    Log.e(TAG, "Upgrade to version 37 failed", e);
                }
            }
        }

        return currentVersion;
    }

    @Override
    protected void onCreate() {

        // No try block surrounds these calls, unlike the upgrade steps. An exception from any
        // statement ends onCreate and leaves the remaining tables uncreated.
        for (String statement : schemaStatements) {
            execSql(statement);
        }
    }

    @Override
    public int getVersion() {
        // Must equal the highest threshold in onUpgrade. A new schema change needs this raised, a
        // matching step added, and the column also added to the CREATE statement, so fresh and
        // upgraded databases end up with the same columns.
        return 37;
    }

    /**
     * Protected and non-final so GlobalDatabase can replace it; on a GlobalDatabase instance, the
     * call made by onUpgrade dispatches to the override.
     */
    protected void upgradeToVersion23() {
        try {
            execSql("ALTER TABLE Events ADD COLUMN AbsoluteStartTime INTEGER");
            execSql("ALTER TABLE Events ADD COLUMN AbsoluteEndTime INTEGER");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 23 failed", e);
        }
    }

    protected void upgradeToVersion24() {
        try {
            // Runs for any stored version from 8 through 23.
            execSql("ALTER TABLE POI ADD COLUMN MapPinWebsite TEXT");
        } catch (Exception e) {
            Log.e(TAG,"Upgrade to version 24 failed", e);
        }
    }

    protected void upgradeToVersion25() {
        try {
            // The MapPinItemType CREATE statement above already has both columns, so only older
            // files need them.
            execSql("ALTER TABLE MapPinItemType ADD COLUMN MapPinItemId INTEGER");
            execSql("ALTER TABLE MapPinItemType ADD COLUMN SubTypeId INTEGER");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 25 failed", e);
        }
    }

    /**
     * The table name comes from Sponsor's schema object, so this step follows that name rather
     * than a literal.
     */
    protected void upgradeToVersion32() {
        try {
            execSql("ALTER TABLE " + Sponsor.SCHEMA.getTableName() + " ADD COLUMN SponsorImage2x TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 32 failed", e);
        }
    }

    protected void upgradeToVersion33() {
        try {
            // Adds one column per step, so the version 33 and 34 steps are independent and either
            // can fail without affecting the other.
            execSql("ALTER TABLE Artists ADD COLUMN SpotifyTrackUri TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 33 failed", e);
        }
    }

    protected void upgradeToVersion34() {
        try {
            execSql("ALTER TABLE Artists ADD COLUMN InstagramUrl TEXT");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 34 failed", e);
        }
    }

    protected void upgradeToVersion35() {
        try {
            // The same change is repeated in GlobalDatabase's override of this step.
            execSql("ALTER TABLE POI ADD COLUMN IsFavorited BOOLEAN");
        } catch (Exception e) {
            Log.e(TAG, "Upgrade to version 35 failed", e);
        }
    }
}
