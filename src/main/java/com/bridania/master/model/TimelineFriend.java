/*
 * Models a timeline friend row with an id and a name, stored in the TimelineFriends table.
 * TimelineFriendSchema registers the two columns, builds the create SQL from the table name and
 * maps each cursor row onto the public fields.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class TimelineFriend extends Model {
    public static final TimelineFriendSchema SCHEMA = new TimelineFriendSchema();
    /**
     * Public and writable. getId returns it, and the schema fills it from the id column.
     */
    public long id;
    public String name;

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TIMELINE_FB_FRIEND;
    }

    public static final class TimelineFriendSchema extends ModelSchema {

        protected TimelineFriendSchema() {
            final String sid = "id";
            // The same string serves as the column key and the column name. It must match the
            // names in getCreateTableSql and createFromCursor.
            super.addColumn(sid, new IntegerColumn(sid));

            final String sname = "name";
            super.addColumn(sname, new TextColumn(sname));
        }

        @Override
        public String getCreateTableSql() {
            return new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(").append("id").append(" INTEGER PRIMARY KEY,").append("name").append(" TEXT").append(")").toString();
        }

        @Override
        public String getPrimaryKey() {
            return "id";
        }

        @Override
        public Collection<String> getDataKeys() {
            // The data key is the table name itself, so renaming the table in getTableName also
            // changes this key.
            return Arrays.asList(getTableName());
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TIMELINE_FB_FRIEND;
        }

        @Override
        public String getTableName() {
            return "TimelineFriends";
        }

        @Override
        public Model createFromCursor(final Cursor cursor) {
            final TimelineFriend timelineFriend = new TimelineFriend();

            timelineFriend.id = getLong(cursor, "id");
            timelineFriend.name = getString(cursor, "name");

            return timelineFriend;
        }
    }
}
