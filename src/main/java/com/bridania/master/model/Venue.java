/*
 * Maps the Venues table onto Venue models, which carry only an id and a name. The nested schema
 * gives ModelManager the CREATE statement, the id column, the package key and the column parsers,
 * and it builds a Venue from a cursor row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A venue, from the Venues table.
 */
public class Venue extends Model {

    public static final ModelSchema SCHEMA = new VenueSchema();

    private long venueId;
    public String name;

    public Venue() {
    }

    @Override
    public long getId() {
        return venueId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.VENUE;
    }

    /**
     * Overriding getName also changes getLabel, whose Model default returns the name, so a venue
     * is labelled by its VenueName.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Overrides one member of each of ModelSchema's paired groups, which keeps the defaults from
     * calling each other in a loop.
     */
    private static final class VenueSchema extends ModelSchema {

        private VenueSchema() {
            addColumn("VenueId", new IntegerColumn("VenueId"));
            addColumn("VenueName", new TextColumn("VenueName"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Venues(VenueId INTEGER PRIMARY KEY,VenueName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "VenueId";
        }

        @Override
        public Collection<String> getTableNames() {
            // The package key whose row arrays fill this table; loadPackage finds the schema by
            // it.
            return Arrays.asList("Venues");
        }

        @Override
        public String getTableName() {
            return "Venues";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.VENUE;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Venue venue = new Venue();
            venue.venueId = getLong(cursor, "VenueId");
            venue.name = getString(cursor, "VenueName");
            return venue;
        }
    }
}
