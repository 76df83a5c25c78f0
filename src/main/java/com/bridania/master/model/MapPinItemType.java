/*
 * Maps one row of MapPinItemType, which pairs a MapPinItemId with a SubTypeId, to a MapPinItemType
 * object. The nested schema, reached through SCHEMA, describes the three integer columns and the
 * table and builds an object from the current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * Links a menu item (MapPinItem) to one of its sub types, from the MapPinItemType table.
 */
public class MapPinItemType extends Model {

    public static final ModelSchema SCHEMA = new MapPinItemTypeSchema();

    /**
     * The class declares no constructor, so Java's default public one is used; this id stays 0
     * until fromCursor reads MapPinItemTypeId.
     */
    private long mapPinItemTypeId;
    /**
     * The two link ids are plain longs; the create statement declares no foreign key that ties
     * them to other tables.
     */
    public long mapPinItemId;
    public long subTypeId;

    @Override
    public long getId() {
        return mapPinItemTypeId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_PIN_ITEM_TYPE;
    }

    private static final class MapPinItemTypeSchema extends ModelSchema {

        private MapPinItemTypeSchema() {
            // The column keys here, in the create statement and in fromCursor share the same three
            // names.
            addColumn("MapPinItemTypeId", new IntegerColumn("MapPinItemTypeId"));
            addColumn("MapPinItemId", new IntegerColumn("MapPinItemId"));
            addColumn("SubTypeId", new IntegerColumn("SubTypeId"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS MapPinItemType(MapPinItemTypeId INTEGER PRIMARY KEY,MapPinItemId INTEGER,SubTypeId INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinItemTypeId";
        }

        @Override
        public Collection<String> getTableNames() {
            // Same singular table name as getTableName; both must match the create statement.
            return Arrays.asList("MapPinItemType");
        }

        @Override
        public String getTableName() {
            return "MapPinItemType";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_PIN_ITEM_TYPE;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MapPinItemType itemType = new MapPinItemType();
            itemType.mapPinItemTypeId = getLong(cursor, "MapPinItemTypeId");
            itemType.mapPinItemId = getLong(cursor, "MapPinItemId");
            itemType.subTypeId = getLong(cursor, "SubTypeId");
            return itemType;
        }
    }
}
