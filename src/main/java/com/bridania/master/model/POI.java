package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.discover.DiscoverItem;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;
import com.bridania.master.profile.ProfileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A map pin (vendor, booth, facility) from the POI table. Its MapPinTypeId links it to a
 * MapPinType, which belongs to a MapPinCategory. IsFavorited and LikedTime hold the user's like,
 * and IsDirty marks a like not yet sent to the server. The package carries pins under "POI".
 */
public class POI extends Model implements ProfileItem, Cloneable, DiscoverItem {

    /** The pin's price range as shown in lists; the package carries none, so it stays unset. */
    public String price;

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getThumbnailUrl() {
        return listViewImageUrl;
    }

    /** Where the pin is on the grounds, e.g. "Food court". */
    public String getLocation() {
        return commonLocation;
    }

    /** The sub type this list entry stands for; set on copies in lists grouped by sub type. */
    public SubType subType;

    /** The line shown under the name: the pin's type. */
    public String getSubtitle() {
        return typeDisplayName;
    }

    public String getImageUrl() {
        return bigImageUrl;
    }

    /** The sub types of the pin's menu items, e.g. "Vegetarian, Drinks"; "" when none. */
    public String getSubTypes() {
        return EventQuery.getSubTypeNames(DatabaseProvider.getAppDatabase(), mapPinId);
    }

    /**
     * Makes the pin a favorite or not, in this object and in the POI table, marked dirty until it
     * is sent. The time is kept in seconds.
     */
    public void setFavorite(boolean favorite) {
        isLiked = favorite;
        timestamp = System.currentTimeMillis() / 1000;
        isDirty = true;

        ContentValues values = new ContentValues();
        values.put("IsFavorited", favorite ? 1 : 0);
        values.put("LikedTime", timestamp);
        values.put("IsDirty", 1);
        DatabaseProvider.getAppDatabase().update("POI", values, "MapPinId=?", new String[] { String.valueOf(mapPinId) });
    }

    /** A separate object with the same values, so each copy can stand for another sub type. */
    public POI copy() {
        try {
            return (POI) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy for a list of grouped pins, which shows no sub types. */
    public POI copyForGroup() {
        POI poi = copy();
        poi.subType = null;
        return poi;
    }

    // Sort values for custom sub type sorting: booth code, then location, then name.

    public boolean hasPrimarySortValue() {
        return boothCode != null && boothCode.length() > 0;
    }

    public String getPrimarySortValue() {
        return boothCode;
    }

    public boolean hasSecondarySortValue() {
        return commonLocation != null && commonLocation.length() > 0;
    }

    public String getSecondarySortValue() {
        return commonLocation;
    }

    public String getDefaultSortValue() {
        return name == null ? "" : name;
    }

    /** Queries that return whole pins. */
    public static final Queries queries = new Queries();

    public static final class Queries {

        private Queries() {
        }

        private List<POI> select(String sql, String[] args) {
            List<POI> pois = new ArrayList<POI>();
            Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    pois.add((POI) SCHEMA.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return pois;
        }

        /** The pins not removed whose type belongs to one of the pin categories, by name. */
        public List<POI> getByCategories(List<Long> categoryIds) {
            List<POI> pois = new ArrayList<POI>();
            for (Long categoryId : categoryIds) {
                pois.addAll(select("SELECT POI.* FROM POI JOIN MapPinTypes ON MapPinTypes.MapPinTypeId=POI.MapPinTypeId"
                                + " WHERE MapPinTypes.MapPinCategoryId=? AND IFNULL(POI.IsRemoved,0)=0 ORDER BY POI.MapPinName",
                        new String[] { String.valueOf(categoryId) }));
            }
            return pois;
        }

        /**
         * The pins not removed with the best average rating, at most limit of them (null: all),
         * best first if descending.
         */
        public List<POI> getHighestRated(String limit, boolean descending) {
            return select("SELECT * FROM POI WHERE IFNULL(IsRemoved,0)=0 ORDER BY IFNULL(AverageRating,0) "
                    + (descending ? "DESC" : "ASC") + ", MapPinName LIMIT ?", new String[] { limit != null ? limit : "-1" });
        }

        /** The featured pins, those with a big image, by name; removed ones only if asked for. */
        public List<POI> getFeatured(boolean includeRemoved) {
            return select("SELECT * FROM POI WHERE BigImageUrl IS NOT NULL AND BigImageUrl<>''"
                    + (includeRemoved ? "" : " AND IFNULL(IsRemoved,0)=0") + " ORDER BY MapPinName", null);
        }

        /** The pins with a menu item of the sub type, in id order. */
        public Collection<POI> queryBySubtype(Database database, int subTypeId) {
            List<POI> pois = new ArrayList<POI>();
            Cursor cursor = database.rawQuery("SELECT DISTINCT POI.* FROM POI"
                            + " JOIN MapPinItem ON MapPinItem.MapPinId=POI.MapPinId"
                            + " JOIN MapPinItemType ON MapPinItemType.MapPinItemId=MapPinItem.MapPinItemId"
                            + " WHERE MapPinItemType.SubTypeId=? ORDER BY POI.MapPinId",
                    new String[] { String.valueOf(subTypeId) });
            try {
                while (cursor.moveToNext()) {
                    pois.add((POI) SCHEMA.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return pois;
        }
    }

    public static final ModelSchema SCHEMA = new POISchema();

    public long mapPinId;
    public long mapPinTypeId;
    public String name;
    public String description;
    public double latitude;
    public double longitude;
    public String commonLocation;
    public boolean isRemoved;
    public boolean isLiked;
    public String bigImageUrl;
    public String listViewImageUrl;
    public String masterImageUrl;
    public String originalImageUrl;
    public String smallImageUrl;
    public String twitter;
    public String typeDisplayName;
    public long reviewCount;
    public double rating;
    public String website;
    public String boothCode;
    public String facebook;
    public String instagram;
    /** When the like was set, in seconds. */
    public long timestamp;
    public boolean isDirty;

    public POI() {
    }

    /** A pin with only its id set. */
    public POI(long mapPinId) {
        this.mapPinId = mapPinId;
    }

    @Override
    public long getId() {
        return mapPinId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.POI;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Ids of the pins whose like has changed since it was last sent. */
    public static List<Long> getIds(Database database) {
        return EventQuery.getIds(database.rawQuery("SELECT MapPinId FROM POI WHERE IsDirty=1", null));
    }

    private static final class POISchema extends ModelSchema {

        private POISchema() {
            addColumn("MapPinId", new IntegerColumn("MapPinId"));
            addColumn("MapPinTypeId", new IntegerColumn("MapPinTypeId"));
            addColumn("MapPinName", new TextColumn("MapPinName"));
            addColumn("MapPinDescription", new TextColumn("MapPinDescription"));
            addColumn("Lat", new RealColumn("Lat"));
            addColumn("Long", new RealColumn("Long"));
            addColumn("MapPinCommonLocation", new TextColumn("MapPinCommonLocation"));
            addColumn("IsRemoved", new BooleanColumn("IsRemoved"));
            addColumn("IsFavorited", new BooleanColumn("IsFavorited"));
            addColumn("BigImageUrl", new TextColumn("BigImageUrl"));
            addColumn("ListViewImageUrl", new TextColumn("ListViewImageUrl"));
            addColumn("MasterImageUrl", new TextColumn("MasterImageUrl"));
            addColumn("OriginalImageUrl", new TextColumn("OriginalImageUrl"));
            addColumn("SmallImageUrl", new TextColumn("SmallImageUrl"));
            addColumn("TwitterHandle", new TextColumn("TwitterHandle"));
            addColumn("MapPinTypeDisplayName", new TextColumn("MapPinTypeDisplayName"));
            addColumn("ReviewCount", new IntegerColumn("ReviewCount"));
            addColumn("AverageRating", new RealColumn("AverageRating"));
            addColumn("MapPinWebsite", new TextColumn("MapPinWebsite"));
            addColumn("BoothCode", new TextColumn("BoothCode"));
            addColumn("Facebook", new TextColumn("Facebook"));
            addColumn("Instagram", new TextColumn("Instagram"));
            addColumn("LikedTime", new TextColumn("LikedTime"));
            addColumn("IsDirty", new BooleanColumn("IsDirty"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS POI(MapPinId INTEGER PRIMARY KEY,MapPinTypeId INTEGER,MapPinName TEXT,MapPinDescription TEXT,Lat REAL,Long REAL,MapPinCommonLocation TEXT,IsRemoved INTEGER,IsFavorited BOOLEAN,BigImageUrl TEXT,ListViewImageUrl TEXT,MasterImageUrl TEXT,OriginalImageUrl TEXT,SmallImageUrl TEXT,TwitterHandle TEXT,MapPinTypeDisplayName TEXT,ReviewCount INTEGER,AverageRating DOUBLE,MapPinWebsite TEXT, BoothCode TEXT,Facebook TEXT,Instagram TEXT,LikedTime TEXT,IsDirty BOOLEAN)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("POI");
        }

        @Override
        public String getTableName() {
            return "POI";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.POI;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            POI poi = new POI();
            poi.mapPinId = getLong(cursor, "MapPinId");
            poi.mapPinTypeId = getLong(cursor, "MapPinTypeId");
            poi.name = getString(cursor, "MapPinName");
            poi.description = getString(cursor, "MapPinDescription");
            poi.latitude = getDouble(cursor, "Lat");
            poi.longitude = getDouble(cursor, "Long");
            poi.commonLocation = getString(cursor, "MapPinCommonLocation");
            poi.isRemoved = getBoolean(cursor, "IsRemoved");
            poi.isLiked = getBoolean(cursor, "IsFavorited");
            poi.bigImageUrl = getString(cursor, "BigImageUrl");
            poi.listViewImageUrl = getString(cursor, "ListViewImageUrl");
            poi.masterImageUrl = getString(cursor, "MasterImageUrl");
            poi.originalImageUrl = getString(cursor, "OriginalImageUrl");
            poi.smallImageUrl = getString(cursor, "SmallImageUrl");
            poi.twitter = getString(cursor, "TwitterHandle");
            poi.typeDisplayName = getString(cursor, "MapPinTypeDisplayName");
            poi.reviewCount = getLong(cursor, "ReviewCount");
            poi.rating = getDouble(cursor, "AverageRating");
            poi.website = getString(cursor, "MapPinWebsite");
            poi.boothCode = getString(cursor, "BoothCode");
            poi.facebook = getString(cursor, "Facebook");
            poi.instagram = getString(cursor, "Instagram");
            poi.timestamp = getLong(cursor, "LikedTime");
            poi.isDirty = getBoolean(cursor, "IsDirty");
            return poi;
        }
    }
}
