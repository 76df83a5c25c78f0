package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;
import com.bridania.master.profile.ProfileItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A map pin (vendor, booth, facility) from the POI table. Its MapPinTypeId links it to a
 * MapPinType, which belongs to a MapPinCategory. IsFavorited and LikedTime hold the user's like,
 * and IsDirty marks a like not yet sent to the server. The package carries pins under "POI".
 */
public class POI extends Model implements ProfileItem {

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
