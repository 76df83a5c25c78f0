/*
 * Maps rows of the MenuCategories table to MenuCategory objects. The nested schema registers the
 * two columns, gives the create statement and table name, and builds a category from the cursor's
 * current row. SCHEMA holds the one instance, made when the class loads.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A menu category, from the MenuCategories table.
 */
public class MenuCategory extends Model {

    public static final ModelSchema SCHEMA = new MenuCategorySchema();

    /**
     * Private with no setter, so only fromCursor sets it; a category made with the public
     * constructor has id 0.
     */
    private long menuCategoryId;
    public String name;

    public MenuCategory() {
    }

    @Override
    public long getId() {
        return menuCategoryId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.MENU_CATEGORY;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class MenuCategorySchema extends ModelSchema {

        private MenuCategorySchema() {
            addColumn("MenuCategoryId", new IntegerColumn("MenuCategoryId"));
            addColumn("MenuCategoryName", new TextColumn("MenuCategoryName"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS leaves an existing table as it is, so a column added here and in the
            // constructor reaches only newly created tables.
            return "CREATE TABLE IF NOT EXISTS MenuCategories(MenuCategoryId INTEGER PRIMARY KEY,MenuCategoryName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "MenuCategoryId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("MenuCategories");
        }

        @Override
        public String getTableName() {
            return "MenuCategories";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.MENU_CATEGORY;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            MenuCategory menuCategory = new MenuCategory();
            // Reads the cursor's current row without moving it; stepping through the rows is left
            // to the caller.
            menuCategory.menuCategoryId = getLong(cursor, "MenuCategoryId");
            menuCategory.name = getString(cursor, "MenuCategoryName");
            return menuCategory;
        }
    }
}
