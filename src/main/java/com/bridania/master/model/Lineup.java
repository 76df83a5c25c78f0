/*
 * Maps a row of the Lineups table, an id and a name, to a Lineup object. Its nested schema, shared
 * through SCHEMA, gives the column list, create statement and table name, and builds a Lineup from
 * the current cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A lineup, from the Lineups table.
 */
public class Lineup extends Model {

    public static final ModelSchema SCHEMA = new LineupSchema();

    /**
     * Set only by fromCursor, so a Lineup from the public constructor has id 0.
     */
    private long lineupId;
    public String name;

    public Lineup() {
    }

    @Override
    public long getId() {
        return lineupId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.LINEUP;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class LineupSchema extends ModelSchema {

        private LineupSchema() {
            // These column keys are the names fromCursor reads and the create statement declares;
            // all three must change together.
            addColumn("LineupId", new IntegerColumn("LineupId"));
            addColumn("LineupName", new TextColumn("LineupName"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Lineups(LineupId INTEGER PRIMARY KEY,LineupName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "LineupId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Lineups");
        }

        @Override
        public String getTableName() {
            // Returns the same name as the single entry of getTableNames; change both together.
            return "Lineups";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.LINEUP;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Lineup lineup = new Lineup();
            lineup.lineupId = getLong(cursor, "LineupId");
            lineup.name = getString(cursor, "LineupName");
            return lineup;
        }
    }
}
