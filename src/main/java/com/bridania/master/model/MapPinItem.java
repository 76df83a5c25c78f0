/*
 * Maps one row of the MapPinItem table, twenty-two columns describing a menu item, to a MapPinItem
 * object with one public field per column. The nested schema, reached through SCHEMA, declares
 * each column with its kind (integer, text, real or boolean), supplies the create statement and
 * table name, and builds an item from the current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A menu item of a map pin (MapPinId = the POI), from the MapPinItem table. The package carries
 * items under "MapPinItem".
 */
public class MapPinItem extends Model {

    public static final ModelSchema SCHEMA = new MapPinItemSchema();

    /**
     * Private and set only in fromCursor; the class has no explicit constructor, so a new
     * MapPinItem() from Java's default one has id 0.
     */
    private long mapPinItemId;
    public boolean isRemoved;
    public long likes;
    /**
     * Read from MapPinId, the link to the item's map pin.
     */
    public long mapPinId;
    public String bigImageUrl;
    public String description;
    public String listViewImageUrl;
    public String masterImageUrl;
    public String name;
    public String originalImageUrl;
    public double price;
    public String smallImageUrl;
    /**
     * Filled from MapPinItemSort, not from a column named SortOrder as in the other models here.
     */
    public long sortOrder;
    public long tries;
    public double averageRating;
    public long numberOfReviews;
    public boolean isUserMenu;
    public boolean isUserTried;
    /**
     * Like the other flags, stored in an INTEGER column in the create statement and read through
     * getBoolean.
     */
    public boolean isDirty;
    public long triedTime;
    /**
     * priceFrom and priceTo sit beside price as separate real columns; fromCursor reads all three
     * on their own and derives none from another.
     */
    public double priceFrom;
    public double priceTo;

    @Override
    public long getId() {
        return mapPinItemId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_PIN_ITEM;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class MapPinItemSchema extends ModelSchema {

        private MapPinItemSchema() {
            // The twenty-two column names here, in the create statement and in fromCursor are the
            // same; adding a column means adding it in all three places and adding a field for it.
            addColumn("MapPinItemId", new IntegerColumn("MapPinItemId"));
            // Boolean columns get BooleanColumn here but are declared INTEGER in the create
            // statement.
            addColumn("IsRemoved", new BooleanColumn("IsRemoved"));
            addColumn("Likes", new IntegerColumn("Likes"));
            addColumn("MapPinId", new IntegerColumn("MapPinId"));
            addColumn("MapPinItemBigImageUrl", new TextColumn("MapPinItemBigImageUrl"));
            addColumn("MapPinItemDescription", new TextColumn("MapPinItemDescription"));
            addColumn("MapPinItemListViewImageUrl", new TextColumn("MapPinItemListViewImageUrl"));
            addColumn("MapPinItemMasterImageUrl", new TextColumn("MapPinItemMasterImageUrl"));
            addColumn("MapPinItemName", new TextColumn("MapPinItemName"));
            addColumn("MapPinItemOriginalImageUrl", new TextColumn("MapPinItemOriginalImageUrl"));
            // Real-valued columns use RealColumn here, while the create statement declares them
            // DOUBLE.
            addColumn("MapPinItemPrice", new RealColumn("MapPinItemPrice"));
            addColumn("MapPinItemSmallImageUrl", new TextColumn("MapPinItemSmallImageUrl"));
            addColumn("MapPinItemSort", new IntegerColumn("MapPinItemSort"));
            addColumn("Tries", new IntegerColumn("Tries"));
            addColumn("MapPinItemAverageRating", new RealColumn("MapPinItemAverageRating"));
            addColumn("NumberOfReviews", new IntegerColumn("NumberOfReviews"));
            addColumn("IsUserMenu", new BooleanColumn("IsUserMenu"));
            addColumn("IsUserTried", new BooleanColumn("IsUserTried"));
            addColumn("IsDirty", new BooleanColumn("IsDirty"));
            addColumn("TriedTime", new IntegerColumn("TriedTime"));
            addColumn("PriceFrom", new RealColumn("PriceFrom"));
            addColumn("PriceTo", new RealColumn("PriceTo"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS MapPinItem(MapPinItemId INTEGER PRIMARY KEY,IsRemoved INTEGER,Likes INTEGER,MapPinId INTEGER,MapPinItemBigImageUrl TEXT,MapPinItemDescription TEXT,MapPinItemListViewImageUrl TEXT,MapPinItemMasterImageUrl TEXT,MapPinItemName TEXT,MapPinItemOriginalImageUrl TEXT,MapPinItemPrice DOUBLE,MapPinItemSmallImageUrl TEXT,MapPinItemSort INTEGER,Tries INTEGER,MapPinItemAverageRating DOUBLE,NumberOfReviews INTEGER,IsUserMenu INTEGER,IsUserTried INTEGER,IsDirty INTEGER,TriedTime INTEGER,PriceFrom DOUBLE,PriceTo DOUBLE)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinItemId";
        }

        @Override
        public Collection<String> getTableNames() {
            // The table name is singular, MapPinItem, unlike EventRatings or MapPinTypes; all
            // three table-name strings in this schema must match.
            return Arrays.asList("MapPinItem");
        }

        @Override
        public String getTableName() {
            return "MapPinItem";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_PIN_ITEM;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            // Assignments follow the order of addColumn; for example, the row's MapPinItemPrice
            // becomes price and MapPinItemAverageRating becomes averageRating.
            MapPinItem item = new MapPinItem();
            item.mapPinItemId = getLong(cursor, "MapPinItemId");
            item.isRemoved = getBoolean(cursor, "IsRemoved");
            item.likes = getLong(cursor, "Likes");
            item.mapPinId = getLong(cursor, "MapPinId");
            item.bigImageUrl = getString(cursor, "MapPinItemBigImageUrl");
            item.description = getString(cursor, "MapPinItemDescription");
            item.listViewImageUrl = getString(cursor, "MapPinItemListViewImageUrl");
            item.masterImageUrl = getString(cursor, "MapPinItemMasterImageUrl");
            item.name = getString(cursor, "MapPinItemName");
            item.originalImageUrl = getString(cursor, "MapPinItemOriginalImageUrl");
            item.price = getDouble(cursor, "MapPinItemPrice");
            item.smallImageUrl = getString(cursor, "MapPinItemSmallImageUrl");
            item.sortOrder = getLong(cursor, "MapPinItemSort");
            item.tries = getLong(cursor, "Tries");
            item.averageRating = getDouble(cursor, "MapPinItemAverageRating");
            item.numberOfReviews = getLong(cursor, "NumberOfReviews");
            item.isUserMenu = getBoolean(cursor, "IsUserMenu");
            item.isUserTried = getBoolean(cursor, "IsUserTried");
            item.isDirty = getBoolean(cursor, "IsDirty");
            item.triedTime = getLong(cursor, "TriedTime");
            item.priceFrom = getDouble(cursor, "PriceFrom");
            item.priceTo = getDouble(cursor, "PriceTo");
            return item;
        }
    }
}
