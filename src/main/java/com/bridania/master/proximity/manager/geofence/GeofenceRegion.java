/*
 * Maps one row of the GeofenceRegions table to a region object. The nested schema declares the
 * five columns and the create statement, and its fromCursor builds a GeofenceRegion from the row
 * under the cursor. The model takes its id and name from the regionId and name read there, and
 * both the model and its schema report the GEOFENCE_REGION type.
 */
package com.bridania.master.proximity.manager.geofence;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A circular region watched by the geofence framework, from the GeofenceRegions table. The
 * radius is in metres.
 */
public class GeofenceRegion extends Model {

    public static final ModelSchema SCHEMA = new GeofenceRegionSchema();

    /**
     * Only fromCursor sets this, so a region made with the public constructor keeps id 0.
     */
    private long regionId;
    public String name;
    public double latitude;
    public double longitude;
    public double radius;

    public GeofenceRegion() {
    }

    @Override
    public long getId() {
        return regionId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.GEOFENCE_REGION;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class GeofenceRegionSchema extends ModelSchema {

        private GeofenceRegionSchema() {
            // Each column is registered under the same name the create statement uses, and
            // fromCursor reads values by these names, so a rename has to be made in all three
            // places.
            addColumn("GeofenceRegionId", new IntegerColumn("GeofenceRegionId"));
            addColumn("Name", new TextColumn("Name"));
            addColumn("Latitude", new RealColumn("Latitude"));
            addColumn("Longitude", new RealColumn("Longitude"));
            addColumn("Radius", new RealColumn("Radius"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS lets this statement run against a database that already has the table
            // without failing.
            return "CREATE TABLE IF NOT EXISTS GeofenceRegions(GeofenceRegionId INTEGER PRIMARY KEY,Name TEXT,Latitude REAL,Longitude REAL,Radius REAL)";
        }

        @Override
        public String getIdColumnName() {
            return "GeofenceRegionId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("GeofenceRegions");
        }

        @Override
        public String getTableName() {
            return "GeofenceRegions";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.GEOFENCE_REGION;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            GeofenceRegion geofenceRegion = new GeofenceRegion();
            // Values are read by the column names declared above, not by their position in the
            // cursor.
            geofenceRegion.regionId = getLong(cursor, "GeofenceRegionId");
            geofenceRegion.name = getString(cursor, "Name");
            geofenceRegion.latitude = getDouble(cursor, "Latitude");
            geofenceRegion.longitude = getDouble(cursor, "Longitude");
            geofenceRegion.radius = getDouble(cursor, "Radius");
            return geofenceRegion;
        }
    }
}
