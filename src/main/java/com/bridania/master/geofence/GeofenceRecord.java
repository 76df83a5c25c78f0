package com.bridania.master.geofence;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.proximity.manager.geofence.GeofenceRegion;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence to register: a stored GeofenceRegion's id, centre and radius. Its request id is the
 * region id as text, and two records are equal when their ids are.
 */
final class GeofenceRecord implements Geofence {

    static final Store store = new Store();

    final Long id;
    double latitude;
    double longitude;
    /** In metres. */
    double radius;

    GeofenceRecord(Long id) {
        this.id = id;
    }

    @Override
    public String getRequestId() {
        return String.valueOf(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeofenceRecord && id.equals(((GeofenceRecord) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /** The request id, as the result messages list the fences. */
    @Override
    public String toString() {
        return getRequestId();
    }

    /**
     * Reads the records from the GeofenceRegions table of the active app's database.
     */
    static final class Store {

        private Store() {
        }

        List<GeofenceRecord> getAll() {
            List<GeofenceRecord> records = new ArrayList<GeofenceRecord>();
            Cursor cursor = DatabaseProvider.getAppDatabase().rawQuery("SELECT * FROM " + GeofenceRegion.SCHEMA.getTableName(), null);
            try {
                while (cursor.moveToNext()) {
                    GeofenceRegion region = (GeofenceRegion) GeofenceRegion.SCHEMA.fromCursor(cursor);
                    GeofenceRecord record = new GeofenceRecord(region.getId());
                    record.latitude = region.latitude;
                    record.longitude = region.longitude;
                    record.radius = region.radius;
                    records.add(record);
                }
            } finally {
                cursor.close();
            }
            return records;
        }
    }
}
