/*
 * Maps rows of the ImageOverlays table, whose create statement defines nine columns covering a
 * source flag, blend mode, filter key, order number, overlay key, alpha, image URL, height and
 * width. The nested schema registers all nine, but fromCursor copies only FilterId into the
 * object. That value is what getId returns, while the schema reports FilterOverlayId as the
 * primary key.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class ImageOverlay extends Model {

    public static final ModelSchema SCHEMA = new ImageOverlayTable();

    /**
     * The only state the object holds, read as a long from the FilterId column.
     */
    private long filterId;

    private ImageOverlay() {
    }

    @Override
    public final long getId() {
        return filterId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.IMAGE_OVERLAYS;
    }

    private static final class ImageOverlayTable extends ModelSchema {

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ImageOverlays");
        }

        @Override
        public final String getTableName() {
            return "ImageOverlays";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final ImageOverlay imageOverlay = new ImageOverlay();
            imageOverlay.filterId = getLong(cursor, "FilterId");

            return imageOverlay;
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.IMAGE_OVERLAYS;
        }

        @Override
        public final String getCreateTableSql() {
            return "CREATE TABLE IF NOT EXISTS ImageOverlays (IsUseSource INTEGER, BlendModeId INTEGER, FilterId INTEGER, OrderNum INTEGER, FilterOverlayId INTEGER PRIMARY KEY, A REAL, ImageOverlayUrl TEXT, Height INTEGER, Width INTEGER)";
        }

        @Override
        public final String getPrimaryKeyColumn() {
            return "FilterOverlayId";
        }

        private ImageOverlayTable() {
            // IsUseSource is created as an INTEGER column and registered here as a BooleanColumn;
            // A is the only REAL column.
            addColumn("IsUseSource", new BooleanColumn("IsUseSource"));
            addColumn("BlendModeId", new IntegerColumn("BlendModeId"));
            addColumn("OrderNum", new IntegerColumn("OrderNum"));
            addColumn("FilterId", new IntegerColumn("FilterId"));
            addColumn("FilterOverlayId", new IntegerColumn("FilterOverlayId"));
            addColumn("A", new RealColumn("A"));
            addColumn("ImageOverlayUrl", new TextColumn("ImageOverlayUrl"));
            addColumn("Height", new IntegerColumn("Height"));
            addColumn("Width", new IntegerColumn("Width"));
        }
    }
}
