/*
 * Maps a row of the Filters table to an image filter with a name, description, price, seller
 * product key, availability start, end and flag, sample image URL and size, and its colour and
 * image overlays stored as text. The nested schema defines the table, registers its columns and
 * builds objects from cursor rows. Instances come only from there, because the constructor is
 * private. getId widens the int FilterId to long, and the create statement declares that column as
 * the primary key.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class Filter extends Model {

    public static final ModelSchema SCHEMA = new FilterTable();

    private String sellerProductId;
    /**
     * The availability start and end values are read as int from INTEGER columns.
     */
    private int availableEndDate;
    private boolean isAvailable;
    /**
     * Read with getString from the FilterPrice column, so this object holds the price as text.
     */
    private String filterPrice;
    private String filterName;
    private int sampleImageHeight;
    private int filterId;
    /**
     * Overlay data is held as the text read from the ColorOverlays and ImageOverlays columns, not
     * as overlay model objects.
     */
    private String colorOverlays;
    private int sampleImageWidth;
    private String description;
    private String sampleImageUrl;
    private int availableStartDate;
    private String imageOverlays;
    /**
     * Comes from JsonArrayIndexColumn, which both the create statement and the registry declare as
     * INTEGER.
     */
    private int jsonArrayIndex;

    private Filter() {
    }

    @Override
    public final long getId() {
        return filterId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FILTERS;
    }

    private static final class FilterTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Filters");
        }

        @Override
        public final String getTableName() {
            return "Filters";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final Filter filter = new Filter();
            // Reads all fourteen columns of the create statement, each requested by name, so the
            // order of the reads does not have to match the table.
            filter.sellerProductId = getString(cursor, "SellerProductId");
            filter.availableEndDate = getInt(cursor, "AvailableEndDate");
            filter.isAvailable = getBoolean(cursor, "IsAvailable");
            filter.filterPrice = getString(cursor, "FilterPrice");
            filter.filterName = getString(cursor, "FilterName");
            filter.sampleImageHeight = getInt(cursor, "FilterSampleImageHeight");
            filter.filterId = getInt(cursor, "FilterId");
            filter.colorOverlays = getString(cursor, "ColorOverlays");
            filter.sampleImageWidth = getInt(cursor, "FilterSampleImageWidth");
            filter.description = getString(cursor, "FilterDescription");
            filter.sampleImageUrl = getString(cursor, "FilterSampleImageUrl");
            filter.availableStartDate = getInt(cursor, "AvailableStartDate");
            filter.imageOverlays = getString(cursor, "ImageOverlays");
            filter.jsonArrayIndex = getInt(cursor, "JsonArrayIndexColumn");

            return filter;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FILTERS;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS Filters (SellerProductId TEXT, AvailableEndDate INTEGER, IsAvailable INTEGER, FilterPrice REAL, FilterName TEXT, FilterSampleImageHeight INTEGER, FilterId INTEGER PRIMARY KEY, ColorOverlays TEXT, FilterSampleImageWidth INTEGER, FilterDescription TEXT, FilterSampleImageUrl TEXT, AvailableStartDate INTEGER, ImageOverlays TEXT, JsonArrayIndexColumn INTEGER)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FilterId";
        }

        /**
         * Registers the table's columns under keys equal to their stored names; FilterPrice uses a
         * RealColumn and IsAvailable a BooleanColumn.
         */
        private FilterTable() {
            addColumn("FilterId", new IntegerColumn("FilterId"));
            addColumn("FilterName", new TextColumn("FilterName"));
            addColumn("FilterDescription", new TextColumn("FilterDescription"));
            addColumn("FilterSampleImageUrl", new TextColumn("FilterSampleImageUrl"));
            addColumn("SellerProductId", new TextColumn("SellerProductId"));
            addColumn("AvailableEndDate", new IntegerColumn("AvailableEndDate"));
            addColumn("IsAvailable", new BooleanColumn("IsAvailable"));
            addColumn("FilterPrice", new RealColumn("FilterPrice"));
            addColumn("FilterName", new TextColumn("FilterName"));
            addColumn("FilterSampleImageHeight", new IntegerColumn("FilterSampleImageHeight"));
            addColumn("FilterId", new IntegerColumn("FilterId"));
            addColumn("FilterSampleImageWidth", new IntegerColumn("FilterSampleImageWidth"));
            addColumn("FilterDescription", new TextColumn("FilterDescription"));
            addColumn("FilterSampleImageUrl", new TextColumn("FilterSampleImageUrl"));
            addColumn("AvailableStartDate", new IntegerColumn("AvailableStartDate"));
            addColumn("ColorOverlays", new TextColumn("ColorOverlays"));
            addColumn("ImageOverlays", new TextColumn("ImageOverlays"));
            addColumn("JsonArrayIndexColumn", new IntegerColumn("JsonArrayIndexColumn"));
        }
    }
}
