/*
 * Maps one row of MapPinTypes, a named pin type in a category with two display flags, to a
 * MapPinType object. The nested schema, reached through SCHEMA, lists the five columns, supplies
 * the create statement and table name, and fills a MapPinType from the current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A type of map pin within a MapPinCategory, from the MapPinTypes table. POIs link to it
 * through MapPinTypeId.
 */
public class MapPinType extends Model {

    public static final ModelSchema SCHEMA = new MapPinTypeSchema();

    /**
     * Set only by fromCursor; a MapPinType from the public constructor has id 0, category id 0 and
     * both flags false until filled.
     */
    private long mapPinTypeId;
    /**
     * Holds the MapPinCategoryId of the owning category; the create statement declares no foreign
     * key, so the table does not check the link.
     */
    public long mapPinCategoryId;
    public String name;
    public boolean showRatings;
    public boolean reviewsEnabled;

    public MapPinType() {
    }

    @Override
    public long getId() {
        return mapPinTypeId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_PIN_TYPE;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class MapPinTypeSchema extends ModelSchema {

        private MapPinTypeSchema() {
            addColumn("MapPinTypeId", new IntegerColumn("MapPinTypeId"));
            addColumn("MapPinCategoryId", new IntegerColumn("MapPinCategoryId"));
            addColumn("MapPinTypeName", new TextColumn("MapPinTypeName"));
            // Both flags are declared BooleanColumn here but INTEGER in the create statement, and
            // fromCursor reads them through getBoolean.
            addColumn("ShowRatings", new BooleanColumn("ShowRatings"));
            addColumn("ReviewsEnabled", new BooleanColumn("ReviewsEnabled"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS MapPinTypes(MapPinTypeId INTEGER PRIMARY KEY,MapPinCategoryId INTEGER,MapPinTypeName TEXT,ShowRatings INTEGER,ReviewsEnabled INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinTypeId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("MapPinTypes");
        }

        @Override
        public String getTableName() {
            return "MapPinTypes";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_PIN_TYPE;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MapPinType mapPinType = new MapPinType();
            mapPinType.mapPinTypeId = getLong(cursor, "MapPinTypeId");
            mapPinType.mapPinCategoryId = getLong(cursor, "MapPinCategoryId");
            // The name field comes from MapPinTypeName; this key must match addColumn and the
            // create statement.
            mapPinType.name = getString(cursor, "MapPinTypeName");
            mapPinType.showRatings = getBoolean(cursor, "ShowRatings");
            mapPinType.reviewsEnabled = getBoolean(cursor, "ReviewsEnabled");
            return mapPinType;
        }
    }
}
