/*
 * Maps rows of the global database's Cities table to CityEntry objects. The nested schema
 * registers the columns, names the table, supplies the create statement and turns one cursor row
 * into an entry. The Dao runs its queries on DatabaseProvider's global database and builds each
 * entry through that schema.
 */
package com.bridania.master.database.config;

import android.database.Cursor;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A city (one app of the tour), from the Cities table of the global database. dates is shown
 * as written, for example "June 5-7, 2015".
 */
public class CityEntry extends Model {

    /**
     * Shared by every Dao query for the table name and for row parsing.
     */
    public static final ModelSchema SCHEMA = new CityEntrySchema();

    /** Reads the cities of the global database. */
    public static final Dao dao = new Dao();

    /**
     * Set only by the schema's fromCursor, so an entry built with the public constructor reports
     * id 0.
     */
    private long cityId;
    public long appId;
    public String name;
    public String dates;
    public long sortOrder;

    public CityEntry() {
    }

    @Override
    public long getId() {
        return cityId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.CITY_ENTRY;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The city's row in lists: its name and dates. */
    @Override
    public String toString() {
        // A name Austin with dates "June 5-7, 2015" gives "Austin (June 5-7, 2015)". With dates
        // null, only the name is returned.
        return dates == null ? name : name + " (" + dates + ")";
    }

    public static final class Dao {

        private Dao() {
        }

        /** Every city, in table order. */
        public List<CityEntry> getAll() {
            // No orderBy is passed, so SortOrder is not applied to the result.
            return query(null, null);
        }

        /** The city with the id, or null when there is none. */
        public CityEntry getById(long cityId) {
            // The id is bound as a string argument. CityId is the INTEGER PRIMARY KEY, so at most
            // one row matches.
            List<CityEntry> cities = query("CityId = ?", new String[]{String.valueOf(cityId)});
            return cities.isEmpty() ? null : cities.get(0);
        }

        private List<CityEntry> query(String selection, String[] args) {
            List<CityEntry> cities = new ArrayList<CityEntry>();
            // The two trailing nulls are the orderBy and limit of Database.query.
            Cursor cursor = DatabaseProvider.getGlobalDatabase().query(SCHEMA.getTableName(), null, selection, args, null, null);
            try {
                while (cursor.moveToNext()) {
                    cities.add((CityEntry) SCHEMA.fromCursor(cursor));
                }
            } finally {
                // Closing in finally releases the cursor even when fromCursor throws.
                cursor.close();
            }
            return cities;
        }
    }

    private static final class CityEntrySchema extends ModelSchema {

        private CityEntrySchema() {
            // The names registered here are the same ones fromCursor passes to getLong and
            // getString.
            addColumn("CityId", new IntegerColumn("CityId"));
            addColumn("AppId", new IntegerColumn("AppId"));
            addColumn("CityName", new TextColumn("CityName"));
            addColumn("Dates", new TextColumn("Dates"));
            addColumn("SortOrder", new IntegerColumn("SortOrder"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS lets the statement run against a database that already has the table.
            return "CREATE TABLE IF NOT EXISTS Cities(CityId INTEGER PRIMARY KEY,AppId INTEGER,CityName TEXT,Dates TEXT,SortOrder INTEGER)";
        }

        @Override
        public String getIdColumnName() {
            return "CityId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Cities");
        }

        @Override
        public String getTableName() {
            return "Cities";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.CITY_ENTRY;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            CityEntry cityEntry = new CityEntry();
            // The nested class may assign the private cityId because it shares CityEntry's private
            // access.
            cityEntry.cityId = getLong(cursor, "CityId");
            cityEntry.appId = getLong(cursor, "AppId");
            cityEntry.name = getString(cursor, "CityName");
            cityEntry.dates = getString(cursor, "Dates");
            cityEntry.sortOrder = getLong(cursor, "SortOrder");
            return cityEntry;
        }
    }
}
