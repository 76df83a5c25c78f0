/*
 * Models a tag row from the Tags table, which stores a display name, a root flag, a parent tag id
 * and a sort order. The private TagSchema registers those columns, builds the create SQL and turns
 * each cursor row into a Tag. Only the schema sets the private fields, and getId returns the tag
 * id.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class Tag extends Model {
    public static final ModelSchema SCHEMA = new TagSchema();

    private long tagId;
    public String displayName;
    /**
     * Package-private, unlike the other fields. Stored in an INTEGER column and read back through
     * getBoolean.
     */
    boolean isRoot;
    private long parentTagId;
    private int sortOrder;

    private static final class TagSchema extends ModelSchema {
        protected TagSchema() {
            this.addColumn("TagId", new IntegerColumn("TagId"));
            this.addColumn("TagDisplayName", new TextColumn("TagDisplayName"));
            this.addColumn("IsRoot", new BooleanColumn("IsRoot"));
            this.addColumn("ParentTagId", new IntegerColumn("ParentTagId"));
            this.addColumn("SortOrder", new IntegerColumn("SortOrder"));
        }

        @Override
        public String getPrimaryKey() {
            return "TagId";
        }

        @Override
        public Collection<String> getDataKeys() {
            return Arrays.asList("Tags");
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TAG;
        }

        @Override
        public String getTableName() {
            return "Tags";
        }

        @Override
        public Model createFromCursor(Cursor cursor) {
            final Tag tag = new Tag();

            tag.tagId = getLong(cursor, "TagId");
            tag.displayName = getString(cursor, "TagDisplayName");
            tag.isRoot = getBoolean(cursor, "IsRoot");
            tag.parentTagId = getLong(cursor, "ParentTagId");
            // Read with getInt into an int field, while the other numeric columns are read with
            // getLong.
            tag.sortOrder = getInt(cursor, "SortOrder");

            return tag;
        }

        @Override
        public String getCreateTableSql() {
            final StringBuilder sb = new StringBuilder();

            // Column names must match the keys given to addColumn and the names read in
            // createFromCursor. Keep all three in step when adding a column.
            sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(")
                    .append("TagId INTEGER PRIMARY KEY,")
                    .append("TagDisplayName TEXT,")
                    .append("IsRoot INTEGER,")
                    .append("ParentTagId INTEGER,")
                    .append("SortOrder INTEGER")
                    .append(")");

            return sb.toString();
        }
    }

    @Override
    public long getId() {
        return tagId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TAG;
    }
}
