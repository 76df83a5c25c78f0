/*
 * Maps a row of the FoodTypes table to a food type with a key and a name, through a nested schema
 * that holds the create statement, registers both columns and builds objects from cursor rows.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class FoodType extends Model {

    public static final ModelSchema SCHEMA = new FoodTypeTable();

    /**
     * Primary key read from FoodTypeId and returned by getId; the name is kept private, and this
     * class gives it no accessor.
     */
    private long foodTypeId;
    private String foodTypeName;

    private FoodType() {

    }

    @Override
    public final long getId() {
        return foodTypeId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FOOD_TYPE;
    }

    private static final class FoodTypeTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("FoodTypes");
        }

        @Override
        public final String getTableName() {
            return "FoodTypes";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final FoodType foodType = new FoodType();
            foodType.foodTypeId = getLong(cursor, "FoodTypeId");
            foodType.foodTypeName = getString(cursor, "FoodTypeName");

            return foodType;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FOOD_TYPE;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS FoodTypes" +
                    "(FoodTypeId INTEGER PRIMARY KEY," +
                    "FoodTypeName TEXT)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FoodTypeId";
        }

        /**
         * Registers both columns of the create statement, each under its own name; FoodTypeId is
         * the key that getPrimaryKeyColumn reports.
         */
        private FoodTypeTable() {
            addColumn("FoodTypeId", new IntegerColumn("FoodTypeId"));
            addColumn("FoodTypeName", new TextColumn("FoodTypeName"));
        }
    }
}
