/*
 * Maps one row of the ColorOverlays table to an overlay record that holds a blend mode, an RGB
 * colour with a real-valued alpha, a FilterId value and an order number. The nested schema
 * supplies the table name, the create statement and the column registry, and it converts rows to
 * objects. Because the constructor is private, that schema is the only code that builds instances.
 * The row key is FilterOverlayId, which both getId and getPrimaryKeyColumn use.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class ColorOverlay extends Model {

    private int blendModeId;
    private int green;
    private int overlayFilterId;
    private int orderNum;
    private int filterOverlayId;
    private double alpha;
    private int blue;
    private int red;
    /**
     * Single schema instance shared by all callers; it is created when the class initialises, so
     * the nested constructor registers its columns at that point.
     */
    public static final ModelSchema SCHEMA = new ColorOverlayTable();

    private ColorOverlay() {
    }

    @Override
    public final long getId() {
        // The int key is widened to long; it comes from the FilterOverlayId column, the declared
        // primary key, not from the FilterId column.
        return filterOverlayId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.COLOR_OVERLAYS;
    }

    private static final class ColorOverlayTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ColorOverlays");
        }

        @Override
        public final String getTableName() {
            return "ColorOverlays";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final ColorOverlay colorOverlay = new ColorOverlay();

            // Each field is filled from the column whose name is passed, so the single-letter R,
            // G, B and A columns feed red, green, blue and alpha, and FilterId feeds
            // overlayFilterId.
            colorOverlay.blendModeId = getInt(cursor, "BlendModeId");
            colorOverlay.green = getInt(cursor, "G");
            colorOverlay.overlayFilterId = getInt(cursor, "FilterId");
            colorOverlay.orderNum = getInt(cursor, "OrderNum");
            colorOverlay.filterOverlayId = getInt(cursor, "FilterOverlayId");
            // Alpha is read as a double to match the REAL column in the create statement and the
            // RealColumn registered for A.
            colorOverlay.alpha = getDouble(cursor, "A");
            colorOverlay.blue = getInt(cursor, "B");
            colorOverlay.red = getInt(cursor, "R");

            return colorOverlay;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.COLOR_OVERLAYS;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS ColorOverlays (BlendModeId INTEGER, G INTEGER, FilterId INTEGER, OrderNum INTEGER, FilterOverlayId INTEGER PRIMARY KEY, A REAL, B INTEGER, R INTEGER)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FilterOverlayId";
        }

        /**
         * Registers the eight columns of the create statement, each under a key equal to its
         * column name.
         */
        private ColorOverlayTable() {
            addColumn("BlendModeId", new IntegerColumn("BlendModeId"));
            addColumn("G", new IntegerColumn("G"));
            addColumn("A", new RealColumn("A"));
            addColumn("B", new IntegerColumn("B"));
            addColumn("R", new IntegerColumn("R"));
            addColumn("OrderNum", new IntegerColumn("OrderNum"));
            addColumn("FilterId", new IntegerColumn("FilterId"));
            addColumn("FilterOverlayId", new IntegerColumn("FilterOverlayId"));
        }
    }
}
