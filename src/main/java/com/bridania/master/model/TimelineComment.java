/*
 * Maps rows of the TimelineComments table to TimelineComment objects. The nested schema registers
 * the id and comment columns, gives the create statement and table name, and builds a comment from
 * the cursor's current row. SCHEMA holds the one instance, made when the class loads.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A comment of the timeline service, from the TimelineComments table.
 */
public class TimelineComment extends Model {

    public static final ModelSchema SCHEMA = new TimelineCommentSchema();

    /**
     * Set only by fromCursor, since it is private with no setter; otherwise it is 0.
     */
    private long id;
    public String comment;

    public TimelineComment() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.TIMELINE_COMMENT;
    }

    private static final class TimelineCommentSchema extends ModelSchema {

        private TimelineCommentSchema() {
            addColumn("id", new IntegerColumn("id"));
            addColumn("comment", new TextColumn("comment"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS leaves an existing table unchanged, so new columns reach only newly
            // created tables.
            return "CREATE TABLE IF NOT EXISTS TimelineComments(id INTEGER PRIMARY KEY,comment TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "id";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("TimelineComments");
        }

        @Override
        public String getTableName() {
            return "TimelineComments";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.TIMELINE_COMMENT;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            TimelineComment timelineComment = new TimelineComment();
            // Reads the current row only; moving the cursor is left to the caller.
            timelineComment.id = getLong(cursor, "id");
            timelineComment.comment = getString(cursor, "comment");
            return timelineComment;
        }
    }
}
