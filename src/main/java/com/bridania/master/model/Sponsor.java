/*
 * Maps rows of the Sponsors table into objects that hold a sponsor's name, link, display order and
 * two image URLs, one at 1x and one at 2x. The nested schema, held in SCHEMA, registers six
 * columns, supplies the create statement and turns each cursor row into a Sponsor. The constructor
 * is private, so that schema is the only way to build one. The 1x image URL is read through
 * getImageUrl, while the 2x URL, name and link are public fields.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class Sponsor extends Model {

    public String getImageUrl() {
        return imageUrl;
    }
    public static final ModelSchema SCHEMA = new SponsorSchema();

    private long id;

    private String imageUrl;
    public String imageUrl2x;

    private long order;

    public String name;
    public String url;

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final ModelType getModelType() { return ModelType.SPONSORS; }

    private Sponsor() {}

    private static final class SponsorSchema extends ModelSchema {
        private static final String TABLE_NAME = "Sponsors";
        private static final String ID = "SponsorId";
        private static final String IMAGE1X = "SponsorImage";
        private static final String IMAGE2X = "SponsorImage2x";
        private static final String NAME = "SponsorName";
        private static final String ORDER = "SponsorOrder";
        private static final String URL = "SponsorUrl";

        private SponsorSchema() {
            super();
            // The keys given to addColumn are not always the SQL names: Sponsor1xImageUrl stands
            // for the SponsorImage column, and Sponsor2xImageUrl for SponsorImage2x. The create
            // statement and fromCursor both use the SQL names.
            addColumn(ID, new IntegerColumn(ID));
            addColumn("Sponsor1xImageUrl", new TextColumn(IMAGE1X));
            addColumn("Sponsor2xImageUrl", new TextColumn(IMAGE2X));
            addColumn("SponsorName", new TextColumn(NAME));
            addColumn("SponsorOrder", new IntegerColumn(ORDER));
            addColumn("SponsorUrl", new TextColumn(URL));
        }

        @Override
        public final String getIdColumnName() {
            return ID;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList(TABLE_NAME);
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.SPONSORS;
        }

        @Override
        public final String getCreateStatement() {
            // SponsorOrder comes before SponsorName here, unlike the registration order.
            // fromCursor looks columns up by name, so column position does not affect reading.
            return new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName()).append("(")
                    .append(ID).append(" INTEGER PRIMARY KEY,")
                    .append(IMAGE1X).append(" TEXT,")
                    .append(IMAGE2X).append(" TEXT,")
                    .append(ORDER).append(" INTEGER,")
                    .append(NAME).append(" TEXT,")
                    .append(URL).append(" TEXT")
                    .append(")")
                    .toString();
        }

        @Override
        public final String getTableName() {
            return "Sponsors";
        }

        @Override
        public final Model fromCursor(final Cursor cursor) {
            final Sponsor sponsor = new Sponsor();
            sponsor.id = getLong(cursor, ID);
            sponsor.imageUrl = getString(cursor, IMAGE1X);
            sponsor.imageUrl2x = getString(cursor, IMAGE2X);
            sponsor.name = getString(cursor, NAME);
            sponsor.order = getLong(cursor, ORDER);
            sponsor.url = getString(cursor, URL);
            return sponsor;
        }
    }
}
