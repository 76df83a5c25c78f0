/*
 * Models a TagMapping row that ties a tag to another record through a linking type and a linking
 * id. The private TagMappingSchema registers the four columns, builds the create SQL and maps each
 * cursor row onto the private fields, which only it sets. LinkingKind lists the linking type
 * codes; Event, with value 0, is its only constant.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class TagMapping extends Model {
    public static final ModelSchema SCHEMA = new TagMappingSchema();

    private static final class TagMappingSchema extends ModelSchema {
        protected TagMappingSchema() {
            this.addColumn("TagMappingId", new IntegerColumn("TagMappingId"));
            this.addColumn("LinkingType", new IntegerColumn("LinkingType"));
            this.addColumn("LinkingId", new IntegerColumn("LinkingId"));
            this.addColumn("TagId", new IntegerColumn("TagId"));
        }

        @Override
        public String getPrimaryKey() {
            return "TagMappingId";
        }

        @Override
        public Collection<String> getDataKeys() {
            return Arrays.asList("TagMappings");
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TAG_MAPPING;
        }

        @Override
        public String getTableName() {
            return "TagMappings";
        }

        @Override
        public Model createFromCursor(Cursor cursor) {
            final TagMapping tagMapping = new TagMapping();

            tagMapping.tagMappingId = getLong(cursor, "TagMappingId");
            // The int from getInt widens into the long linkingType field.
            tagMapping.linkingType = getInt(cursor, "LinkingType");
            tagMapping.linkingId = getLong(cursor, "LinkingId");
            tagMapping.tagId = getLong(cursor, "TagId");

            return tagMapping;
        }

        @Override
        public String getCreateTableSql() {
            final StringBuilder sb = new StringBuilder();

            sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(")
                    .append("TagMappingId INTEGER PRIMARY KEY,")
                    .append("LinkingType INTEGER,")
                    .append("LinkingId INTEGER,")
                    .append("TagId INTEGER")
                    .append(")");

            return sb.toString();
        }
    }

    private long tagMappingId;
    /**
     * Holds a linking type code; LinkingKind.Event has the value 0.
     */
    private long linkingType;
    private long linkingId;
    private long tagId;

    @Override
    public long getId() {
        return tagMappingId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TAG_MAPPING;
    }

    /**
     * Each constant carries the numeric code stored in the LinkingType column.
     */
    public enum LinkingKind {
        Event(0),
        /**
         * The lone semicolon ends the constant list so the constructor and field can follow; new
         * kinds go above it.
         */
        ;

        LinkingKind(final long value) {
            this.value = value;
        }

        long value;
    }
}
