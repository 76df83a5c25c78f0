/*
 * Maps a row of the Exhibitors table, an id and a name, to an Exhibitor object. The nested schema,
 * reached through SCHEMA, describes the two columns and the table and builds an Exhibitor from the
 * current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * An exhibitor, from the Exhibitors table.
 */
public class Exhibitor extends Model {

    public static final ModelSchema SCHEMA = new ExhibitorSchema();

    /**
     * Assigned only in fromCursor; a new Exhibitor() keeps the default 0 as its id.
     */
    private long exhibitorId;
    public String name;

    public Exhibitor() {
    }

    @Override
    public long getId() {
        return exhibitorId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.EXHIBITOR;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class ExhibitorSchema extends ModelSchema {

        private ExhibitorSchema() {
            // The same two column names appear in the create statement and in fromCursor; all
            // three places must stay in step.
            addColumn("ExhibitorId", new IntegerColumn("ExhibitorId"));
            addColumn("ExhibitorName", new TextColumn("ExhibitorName"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Exhibitors(ExhibitorId INTEGER PRIMARY KEY,ExhibitorName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "ExhibitorId";
        }

        @Override
        public Collection<String> getTableNames() {
            // Lists the one table this schema covers, the same name getTableName returns;
            // Arrays.asList gives a fixed-size list, so callers cannot add to it.
            return Arrays.asList("Exhibitors");
        }

        @Override
        public String getTableName() {
            return "Exhibitors";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.EXHIBITOR;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Exhibitor exhibitor = new Exhibitor();
            exhibitor.exhibitorId = getLong(cursor, "ExhibitorId");
            exhibitor.name = getString(cursor, "ExhibitorName");
            return exhibitor;
        }
    }
}
