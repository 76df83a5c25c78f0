/*
 * Maps the Weather table onto Weather models holding a temperature and an icon code. The nested
 * schema gives ModelManager the CREATE statement, the id column, the package key and the column
 * parsers, and it builds a Weather from a cursor row. Weather keeps Model's getName, so its name
 * and label are null.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * A weather report, from the Weather table: the temperature and the code of its icon.
 */
public class Weather extends Model {

    public static final ModelSchema SCHEMA = new WeatherSchema();

    private long weatherId;
    /**
     * Boxed, but fromCursor always fills it from getDouble's primitive result, so a model read
     * from a cursor never has a null temperature.
     */
    public Double temperature;
    public String icon;

    public Weather() {
    }

    @Override
    public long getId() {
        return weatherId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.WEATHER;
    }

    private static final class WeatherSchema extends ModelSchema {

        private WeatherSchema() {
            addColumn("WeatherId", new IntegerColumn("WeatherId"));
            // RealColumn stores numeric text as a double, for example "21.5" as 21.5. It stores
            // true or false as 1.0 or 0.0, and keeps text that does not parse unchanged.
            addColumn("Temperature", new RealColumn("Temperature"));
            addColumn("Icon", new TextColumn("Icon"));
        }

        @Override
        public String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Weather(WeatherId INTEGER PRIMARY KEY,Temperature REAL,Icon TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "WeatherId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Weather");
        }

        @Override
        public String getTableName() {
            return "Weather";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.WEATHER;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Weather weather = new Weather();
            weather.weatherId = getLong(cursor, "WeatherId");
            weather.temperature = getDouble(cursor, "Temperature");
            weather.icon = getString(cursor, "Icon");
            return weather;
        }
    }
}
