/*
 * Maps rows of the Offers table to Offer objects. The nested schema registers the id and name
 * columns, gives the create statement and table name, and builds an offer from the cursor's
 * current row; getName returns the value read from OfferName.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

/**
 * An offer, from the Offers table.
 */
public class Offer extends Model {

    public static final ModelSchema SCHEMA = new OfferSchema();

    /**
     * Set only by fromCursor; an offer made with the public constructor has id 0.
     */
    private long offerId;
    public String name;

    public Offer() {
    }

    @Override
    public long getId() {
        return offerId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.OFFER;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final class OfferSchema extends ModelSchema {

        private OfferSchema() {
            addColumn("OfferId", new IntegerColumn("OfferId"));
            addColumn("OfferName", new TextColumn("OfferName"));
        }

        @Override
        public String getCreateStatement() {
            // IF NOT EXISTS keeps an existing table unchanged, so a column added here reaches only
            // new tables.
            return "CREATE TABLE IF NOT EXISTS Offers(OfferId INTEGER PRIMARY KEY,OfferName TEXT)";
        }

        @Override
        public String getIdColumnName() {
            return "OfferId";
        }

        @Override
        public Collection<String> getTableNames() {
            return Arrays.asList("Offers");
        }

        @Override
        public String getTableName() {
            return "Offers";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.OFFER;
        }

        @Override
        public Model fromCursor(Cursor cursor) {
            Offer offer = new Offer();
            offer.offerId = getLong(cursor, "OfferId");
            // Reads the current row only, without moving the cursor.
            offer.name = getString(cursor, "OfferName");
            return offer;
        }
    }
}
