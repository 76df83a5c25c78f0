/*
 * Maps rows of the MapConfiguration table to objects through a private ModelSchema. The schema
 * names the columns, supplies the create statement and the table names, and its fromCursor fills
 * one object from the cursor's current row. Registry.getAll runs the query and builds its list
 * with that same schema, closing the cursor whether or not reading succeeds. MapType turns the
 * integer stored in type into an enum constant.
 */
package com.bridania.master.map;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * One map of the app and how it is drawn, from the MapConfiguration table. type holds a
 * MapType value; pinCategoryId and stageGroupId pick the pins a category map shows.
 */
public class MapConfiguration extends Model {

    /**
     * One shared schema instance; getAll builds every object through it.
     */
    public static final ModelSchema SCHEMA = new MapConfigurationSchema();

    /**
     * The only registry instance, since its constructor is private.
     */
    public static final Registry registry = new Registry();

    /**
     * Set only by fromCursor; nothing else assigns it.
     */
    private long mapConfigurationId;
    /**
     * Raw stored value; MapType.fromValue turns it into the enum and returns null for values it
     * does not know.
     */
    public int type;
    public long pinCategoryId;
    public long stageGroupId;
    public boolean grayIdleStages;
    /**
     * Kept as the single text value read from the kmlURLs column.
     */
    public String kmlUrls;
    public String updateKmlUrls;

    public MapConfiguration() {
    }

    @Override
    public long getId() {
        return mapConfigurationId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_CONFIGURATION;
    }

    public enum MapType {
        SimpleFest(0),
        ProFest(1),
        ProPath(2);

        /**
         * The integer stored in the MapType column; constants are matched by this value, not by
         * their ordinal.
         */
        private final int value;

        MapType(int value) {
            this.value = value;
        }

        /** The type stored as value, or null for an unknown value. */
        public static MapType fromValue(int value) {
            // Scans the three constants in order: 2 gives ProPath, while 7 gives null, so callers
            // must check for null.
            for (MapType mapType : values()) {
                if (mapType.value == value) {
                    return mapType;
                }
            }
            return null;
        }
    }

    /** Reads the maps of the app database. */
    public static final class Registry {

        private Registry() {
        }

        public List<MapConfiguration> getAll() {
            List<MapConfiguration> maps = new ArrayList<MapConfiguration>();
            // Ordered by id so the list comes back in the same order on every call.
            Cursor cursor = DatabaseProvider.getAppDatabase().select("SELECT * FROM MapConfiguration ORDER BY MapConfigurationId");
            try {
                while (cursor.moveToNext()) {
                    maps.add((MapConfiguration) SCHEMA.fromCursor(cursor));
                }
            } finally {
                // In finally so the cursor is closed even when building a row throws.
                cursor.close();
            }
            return maps;
        }
    }

    private static final class MapConfigurationSchema extends ModelSchema {

        private MapConfigurationSchema() {
            // Each key and column name must match the column names in the create statement and in
            // fromCursor, including the exact casing of kmlURLs and Update_kmlURLs.
            addColumn("MapConfigurationId", new IntegerColumn("MapConfigurationId"));
            addColumn("MapType", new IntegerColumn("MapType"));
            addColumn("PinCategoryId", new IntegerColumn("PinCategoryId"));
            addColumn("StageGroupId", new IntegerColumn("StageGroupId"));
            addColumn("GrayIdleStages", new BooleanColumn("GrayIdleStages"));
            addColumn("kmlURLs", new TextColumn("kmlURLs"));
            addColumn("Update_kmlURLs", new TextColumn("Update_kmlURLs"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS lets the statement run on a database that already has the table
            // without failing.
            return "CREATE TABLE IF NOT EXISTS MapConfiguration(MapConfigurationId INTEGER PRIMARY KEY,MapType INTEGER,PinCategoryId INTEGER,StageGroupId INTEGER,GrayIdleStages INTEGER,kmlURLs TEXT,Update_kmlURLs TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "MapConfigurationId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("MapConfiguration");
        }

        @Override
        public String getTableName() {
            return "MapConfiguration";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_CONFIGURATION;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MapConfiguration map = new MapConfiguration();
            // Reads by the same column names registered in the constructor; GrayIdleStages is
            // stored as INTEGER and read back as a boolean.
            map.mapConfigurationId = getLong(cursor, "MapConfigurationId");
            map.type = getInt(cursor, "MapType");
            map.pinCategoryId = getLong(cursor, "PinCategoryId");
            map.stageGroupId = getLong(cursor, "StageGroupId");
            map.grayIdleStages = getBoolean(cursor, "GrayIdleStages");
            map.kmlUrls = getString(cursor, "kmlURLs");
            map.updateKmlUrls = getString(cursor, "Update_kmlURLs");
            return map;
        }
    }
}
