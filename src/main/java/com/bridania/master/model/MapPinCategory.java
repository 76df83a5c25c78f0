/*
 * Maps a row of MapPinCategories, with a sort position, a name and a colour stored as text, to a
 * MapPinCategory object. The nested schema, reached through SCHEMA, names the four columns, gives
 * the create statement and table name, and fills a new category from the current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A category of map pin types (for example food or shops), from the MapPinCategories table.
 */
public class MapPinCategory extends Model {

    public static final ModelSchema SCHEMA = new MapPinCategorySchema();

    /**
     * The class declares no constructor, so Java's default public one is used, and this id stays 0
     * until fromCursor sets it from MapPinCategoryId.
     */
    private long categoryId;
    public long sortOrder;
    public String name;
    /**
     * Kept as the raw CategoryColor text; nothing here parses it.
     */
    public String color;

    @Override
    public long getId() {
        return categoryId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MAP_PIN_CATEGORY;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class MapPinCategorySchema extends ModelSchema {

        private MapPinCategorySchema() {
            addColumn("MapPinCategoryId", new IntegerColumn("MapPinCategoryId"));
            // Column keys must match the create statement and the names fromCursor reads.
            addColumn("SortOrder", new IntegerColumn("SortOrder"));
            addColumn("MapPinCategoryName", new TextColumn("MapPinCategoryName"));
            addColumn("CategoryColor", new TextColumn("CategoryColor"));
        }

        @Override
        public String getCreateStatement() {
            // The same statement AppDatabase runs for this table.
            return "CREATE TABLE IF NOT EXISTS MapPinCategories(MapPinCategoryId INTEGER PRIMARY KEY, SortOrder INTEGER, MapPinCategoryName TEXT, CategoryColor TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "MapPinCategoryId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("MapPinCategories");
        }

        @Override
        public String getTableName() {
            return "MapPinCategories";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MAP_PIN_CATEGORY;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MapPinCategory category = new MapPinCategory();
            // Field names drop the MapPinCategory prefix of the columns: MapPinCategoryId feeds
            // categoryId and MapPinCategoryName feeds name.
            category.categoryId = getLong(cursor, "MapPinCategoryId");
            category.sortOrder = getLong(cursor, "SortOrder");
            category.name = getString(cursor, "MapPinCategoryName");
            category.color = getString(cursor, "CategoryColor");
            return category;
        }
    }
}
