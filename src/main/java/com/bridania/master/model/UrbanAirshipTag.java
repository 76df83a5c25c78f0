/*
 * Stores named tags, each with a registered flag, in the global database, and reports the
 * registered ones as a list or as a JSON array of names. save inserts or updates the row keyed by
 * tagId, and setRegistered saves as soon as the flag changes. Reads go through toList, which
 * converts each row with the nested schema's fromCursor and closes the cursor.
 */
package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public final class UrbanAirshipTag extends Model {

    public static final ModelSchema SCHEMA = new UrbanAirshipTagSchema();

    public long tagId;
    public String name;
    public boolean registered;
    private boolean synced = false;

    public UrbanAirshipTag() {

    }

    /**
     * tagId stays 0 here; save writes whatever tagId holds when it is called as the row key.
     */
    public UrbanAirshipTag(String name, boolean registered) {
        this.name = name;
        this.registered = registered;
    }

    @Override
    public final long getId() {
        return tagId;
    }

    /**
     * Writes through to the database at once, so each call costs one insert-or-update.
     */
    public final void setRegistered(boolean registered) {
        this.registered = registered;
        save();
    }

    /**
     * ContentValues stores the boolean as SQLite integer 1 or 0, which is what getRegistered
     * matches with its "1" argument. The row is matched on TagId by ModelManager.insertOrUpdate.
     */
    public final void save() {
        ModelManager.getInstance();
        final Database database = DatabaseProvider.getGlobalDatabase();

        final ContentValues values = new ContentValues();
        values.put(UrbanAirshipTagSchema.ID, tagId);
        values.put(UrbanAirshipTagSchema.NAME, name);
        values.put(UrbanAirshipTagSchema.REGISTERED, registered);
        ModelManager.insertOrUpdate(database, UrbanAirshipTagSchema.TABLE_NAME,
                UrbanAirshipTagSchema.ID, values);
    }

    @Override
    public final Model.ModelType getModelType() { return ModelType.URBAN_AIRSHIP_TAG; }

    public static void deleteAll() {
        final Database database = DatabaseProvider.getGlobalDatabase();
        // A null where clause applies no row filter.
        database.delete(UrbanAirshipTagSchema.TABLE_NAME, null);
    }

    public static List<UrbanAirshipTag> getAll() {
        final Database database = DatabaseProvider.getGlobalDatabase();
        // The SQL is built only from class constants and orders rows by tag name.
        final Cursor cursor = database.select("SELECT * FROM " + UrbanAirshipTagSchema.TABLE_NAME +
                " ORDER BY " + UrbanAirshipTagSchema.NAME);
        return toList(cursor);
    }

    public static List<UrbanAirshipTag> getRegistered() {
        final Database database = DatabaseProvider.getGlobalDatabase();
        // Selects rows whose IsRegistered equals the bound value "1", which is what save stores
        // for true.
        final Cursor cursor = database.query(UrbanAirshipTagSchema.TABLE_NAME, null,
                UrbanAirshipTagSchema.REGISTERED + "= ?", new String[] { "1" },
                UrbanAirshipTagSchema.NAME, null);

        return toList(cursor);
    }

    /**
     * Returns an empty list for a null cursor or one with no rows. The cursor is always closed,
     * even if fromCursor throws, so callers must not use it again.
     */
    private static List<UrbanAirshipTag> toList(final Cursor cursor) {
        final List<UrbanAirshipTag> list = new ArrayList<UrbanAirshipTag>();

        if(cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add((UrbanAirshipTag) SCHEMA.fromCursor(cursor));
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Collects the registered tags' names into a JSON array, in the order getRegistered returns
     * them; with no registered tags the result is an empty array.
     */
    public static JSONArray getRegisteredNames() {
        final List<UrbanAirshipTag> tags = getRegistered();
        final JSONArray array = new JSONArray();
        for (final UrbanAirshipTag tag : tags) {
            array.put(tag.name);
        }
        return array;
    }

    /**
     * Returns the same list as getRegistered, typed as a raw List.
     */
    public static List getRegisteredTagsList() {
        return getRegistered();
    }

    private static final class UrbanAirshipTagSchema extends ModelSchema {
        private static final String TABLE_NAME = "UrbanAirshipTag";
        private static final String ID         = "TagId";
        private static final String NAME       = "Name";
        private static final String REGISTERED = "IsRegistered";

        protected UrbanAirshipTagSchema() {
            super();
        }

        @Override
        public final String getIdColumnName() {
            return ID;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.URBAN_AIRSHIP_TAG;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList(TABLE_NAME);
        }

        @Override
        public final String getCreateStatement() {
            return new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName()).append("(")
                    .append(ID).append(" INTEGER PRIMARY KEY,")
                    .append(NAME).append(" TEXT,")
                    .append(REGISTERED).append(" INTEGER")
                    .append(")")
                    .toString();
        }

        @Override
        public final String getTableName() {
            return "UrbanAirshipTag";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final UrbanAirshipTag tag = new UrbanAirshipTag();
            tag.tagId = getLong(cursor, ID);
            tag.name = getString(cursor, NAME);
            // getBoolean turns the stored integer flag back into registered.
            tag.registered = getBoolean(cursor, REGISTERED);
            return tag;
        }
    }
}
