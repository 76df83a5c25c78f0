/*
 * Maps a row of the Faq table to a question with a title, description, category key, sort order
 * and removed flag, and can look up the sort order of its category. The nested FaqTable holds the
 * table definition and builds instances from a cursor, and the private constructor leaves it as
 * the only producer. getCategorySortOrder reaches the FaqCategory model through the ModelManager
 * singleton, so that table must hold a row whose key equals categoryId for a real order to be
 * returned.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.util.Log;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public class Faq extends Model {

    /**
     * Log tag built from the class name, used when the category lookup fails.
     */
    private static final String TAG = Faq.class.getSimpleName();

    public static final ModelSchema SCHEMA = new FaqTable();

    private long id;

    public String description;
    public String title;
    public long categoryId;
    public long sortOrder;

    private boolean removed;

    private Faq() {
    }

    // Falls back to 999 when the category cannot be loaded.
    public final int getCategorySortOrder() {
        // The category key of this FAQ must match a FaqCategory's getId, which
        // returns its faqCategoryId.
        final FaqCategory faqCategory;

        // Any exception from the lookup lands in the catch block below, including a
        // ClassCastException when the returned model is not a FaqCategory.
        try {
            faqCategory = (FaqCategory) ModelManager.getInstance()
                    .getModel(ModelType.FAQ_CATEGORY, categoryId, true);
        } catch (Exception e) {
            Log.e(TAG, "Null FaqCategory returned from id" + categoryId, e);
            return 999;
        }

        // The category's long sortOrder is narrowed to int; for example, a category stored with
        // SortOrder 3 yields 3.
        return (int) faqCategory.sortOrder;
    }

    private static final class FaqTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Faq");
        }

        @Override
        public final String getTableName() {
            return "Faq";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final Faq faq = new Faq();
            // The id is private and exposed only through getId, while the other columns fill
            // public fields.
            faq.id = getLong(cursor, "FaqId");
            faq.description = getString(cursor, "FaqDescription");
            faq.title = getString(cursor, "FaqTitle");
            faq.categoryId = getLong(cursor, "FaqCategoryId");
            faq.removed = getBoolean(cursor, "IsRemoved");
            faq.sortOrder = getLong(cursor, "SortOrder");
            return faq;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FAQ;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS Faq" +
                    "(FaqId INTEGER PRIMARY KEY," +
                    "FaqCategoryId INTEGER," +
                    "FaqDescription TEXT," +
                    "FaqTitle TEXT," +
                    "IsRemoved BOOLEAN," +
                    "SortOrder INTEGER)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FaqId";
        }

        /**
         * Registers the six columns of the create statement under keys equal to their names.
         */
        private FaqTable() {
            addColumn("FaqCategoryId", new IntegerColumn("FaqCategoryId"));
            addColumn("FaqDescription", new TextColumn("FaqDescription"));
            addColumn("FaqId", new IntegerColumn("FaqId"));
            addColumn("FaqTitle", new TextColumn("FaqTitle"));
            addColumn("IsRemoved", new BooleanColumn("IsRemoved"));
            addColumn("SortOrder", new TextColumn("SortOrder"));
        }
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FAQ;
    }
}
