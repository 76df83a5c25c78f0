/*
 * Maps a row of the FaqCategory table to a category with a key, a name and a sort order. The
 * nested schema defines the table and builds instances from cursor rows, and the private
 * constructor leaves it as the only producer. Faq.getCategorySortOrder fetches these objects by
 * key and reads their sortOrder.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class FaqCategory extends Model {

    /**
     * Shared schema instance, built once when the class initialises.
     */
    public static final ModelSchema SCHEMA = new FaqCategoryTable();

    public long faqCategoryId;
    public String categoryName;
    public long sortOrder;

    private FaqCategory() {
    }

    private static final class FaqCategoryTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("FaqCategory");
        }

        @Override
        public final String getTableName() {
            return "FaqCategory";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final FaqCategory faqCategory = new FaqCategory();
            // FaqCategoryId fills both the public field and the value getId returns, so it is the
            // key other models use to look up a category.
            faqCategory.faqCategoryId = getLong(cursor, "FaqCategoryId");
            faqCategory.categoryName = getString(cursor, "CategoryName");
            faqCategory.sortOrder = getLong(cursor, "SortOrder");
            return faqCategory;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FAQ_CATEGORY;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS FaqCategory" +
                    "(FaqCategoryId INTEGER PRIMARY KEY," +
                    "CategoryName TEXT," +
                    "SortOrder INTEGER)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FaqCategoryId";
        }

        /**
         * Registers the three columns of the create statement, each keyed by its own name.
         */
        private FaqCategoryTable() {
            addColumn("FaqCategoryId", new TextColumn("FaqCategoryId"));
            addColumn("CategoryName", new TextColumn("CategoryName"));
            addColumn("SortOrder", new TextColumn("SortOrder"));
        }
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FAQ_CATEGORY;
    }

    @Override
    public final long getId() {
        return faqCategoryId;
    }
}
