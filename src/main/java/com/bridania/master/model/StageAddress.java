/*
 * Holds one row of the Address table, which links an address to a stage, and formats it for
 * display. StageAddressSchema registers the columns, builds the create SQL and maps each cursor
 * row onto the public fields. The instance methods then join the street parts, and the city, state
 * and zip, into single strings. Stage.resolveLocation reads this row's latitude and longitude.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelSchema;

import java.util.Arrays;
import java.util.Collection;

public final class StageAddress extends Model {
    public static final ModelSchema SCHEMA = new StageAddressSchema();

    /**
     * The stage this address belongs to. getId returns addressId instead, because that is the
     * table's primary key.
     */
    public long stageId;
    public long addressId;
    public String addressName;
    public String address1;
    public String address2;
    public String address3;
    public String city;
    public String zip;
    public long stateId;
    public String stateAbbr;
    public String stateName;
    public long countryId;
    public String countryAbbr;
    public String countryName;
    /**
     * Filled from the Lat and Long columns. Stage.resolveLocation uses them only when both are
     * nonzero.
     */
    public double latitude;
    public double longitude;
    /**
     * Stored in an INTEGER column and read back through getBoolean.
     */
    public boolean isRemoved;
    public long addDate;

    public static final class StageAddressSchema extends ModelSchema {

        public StageAddressSchema() {
            this.addColumn( "StageId", new IntegerColumn( "StageId" ) );

            this.addColumn( "AddressId", new IntegerColumn( "AddressId" ) );

            this.addColumn( "AddressName", new TextColumn( "AddressName" ) );

            this.addColumn( "Address1", new TextColumn( "Address1" ) );

            this.addColumn( "Address2", new TextColumn( "Address2" ) );

            this.addColumn( "Address3", new TextColumn( "Address3" ) );

            this.addColumn( "City", new TextColumn( "City" ) );

            this.addColumn( "Zip", new TextColumn( "Zip" ) );

            this.addColumn( "StateId", new IntegerColumn( "StateId" ) );

            this.addColumn( "StateAbbr", new TextColumn( "StateAbbr" ) );

            this.addColumn( "StateName", new TextColumn( "StateName" ) );

            this.addColumn( "CountryId", new IntegerColumn( "CountryId" ) );

            this.addColumn( "CountryAbbr", new TextColumn( "CountryAbbr" ) );

            this.addColumn( "CountryName", new TextColumn( "CountryName" ) );

            this.addColumn( "Lat", new RealColumn( "Lat" ) );

            this.addColumn( "Long", new RealColumn( "Long" ) );

            this.addColumn( "IsRemoved", new BooleanColumn( "IsRemoved" ) );

            this.addColumn( "AddDate", new IntegerColumn( "AddDate" ) );
        }

        @Override
        public String getPrimaryKey() {
            // AddressId is the key rather than StageId, so nothing in the table stops several
            // address rows from sharing one stage.
            return "AddressId";
        }

        @Override
        public Model.ModelType getModelType() {
            return Model.ModelType.STAGE_ADDRESS;
        }

        @Override
        public Collection<String> getDataKeys() {
            return Arrays.asList( "Address" );
        }

        @Override
        public String getCreateTableSql() {
            StringBuilder sb = new StringBuilder();

            sb.append( "CREATE TABLE IF NOT EXISTS " )     .append( getTableName() )        .append( "(" );
            // The column order here differs from the addColumn order. createFromCursor passes
            // column names, so the order does not matter there.
            sb.append( "AddressId INTEGER PRIMARY KEY," );
            sb.append( "StageId INTEGER," );
            sb.append( "AddressName TEXT," );
            sb.append( "Address1 TEXT," );
            sb.append( "Address2 TEXT," );
            sb.append( "Address3 TEXT," );
            sb.append( "City TEXT," );
            sb.append( "Zip TEXT," );
            sb.append( "StateId INTEGER," );
            sb.append( "StateAbbr TEXT," );
            sb.append( "StateName TEXT," );
            sb.append( "CountryId INTEGER," );
            sb.append( "CountryAbbr TEXT," );
            sb.append( "CountryName TEXT," );
            sb.append( "Lat REAL," );
            sb.append( "Long REAL," );
            sb.append( "IsRemoved INTEGER," );
            sb.append( "AddDate INTEGER," );
            // ExtraA, ExtraB and ExtraC exist in the table, but no column is registered for them
            // and createFromCursor does not read them.
            sb.append( "ExtraA INTEGER," );
            sb.append( "ExtraB INTEGER," );
            sb.append( "ExtraC TEXT" );
            sb.append(")");

            return sb.toString();
        }

        @Override
        public String getTableName() {
            return "Address";
        }

        @Override
        public Model createFromCursor(Cursor cursor) {
            final StageAddress stageAddress = new StageAddress();


            // Each field is read from the column name given to addColumn. A new column needs an
            // addColumn call, an entry in the create SQL and a line here.
            stageAddress.stageId = getLong( cursor, "StageId" );

            stageAddress.addressId = getLong( cursor, "AddressId" );

            stageAddress.addressName = getString( cursor, "AddressName" );

            stageAddress.address1 = getString( cursor, "Address1" );

            stageAddress.address2 = getString( cursor, "Address2" );

            stageAddress.address3 = getString( cursor, "Address3" );

            stageAddress.city = getString( cursor, "City" );

            stageAddress.zip = getString( cursor, "Zip" );

            stageAddress.stateId = getLong( cursor, "StateId" );

            stageAddress.stateAbbr = getString( cursor, "StateAbbr" );

            stageAddress.stateName = getString( cursor, "StateName" );

            stageAddress.countryId = getLong( cursor, "CountryId" );

            stageAddress.countryAbbr = getString( cursor, "CountryAbbr" );

            stageAddress.countryName = getString( cursor, "CountryName" );

            stageAddress.latitude = getDouble( cursor, "Lat" );

            stageAddress.longitude = getDouble( cursor, "Long" );

            stageAddress.isRemoved = getBoolean( cursor, "IsRemoved" );

            stageAddress.addDate = getLong( cursor, "AddDate" );


            return stageAddress;
        }
    }

    public static Long cachedStageId;

    public StageAddress() { }

    @Override
    public long getId() {
        return addressId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.STAGE_ADDRESS;
    }

    public String getStreetAddress() {
        // Parts are joined in order, and the method stops at the first null. With address1 "10 Elm
        // St", address2 null and address3 "Unit 4", the result is "10 Elm St", since address3 is
        // never reached. A null address1 gives the empty string.
        String addressText = "";

        if (null== address1) {
            return addressText;
        }
        addressText += address1;

        if (null == address2) {
            return addressText;
        }
        addressText += ", " + address2;

        if (null == address3) {
            return addressText;
        }
        addressText += ", " + address3;

        return addressText;
    }

    public String getCityStateZip() {
        // Each part is checked on its own, so separators are added even when earlier parts are
        // null. With city null, stateName "Ohio" and zip "12345", the result is ", Ohio 12345".
        // All three null gives the empty string.
        String addressText = "";

        if (null != city) {
            addressText += city;
        }
        if (null != stateName) {
            addressText += ", " + stateName;
        }
        if (null != zip) {
            addressText += " " + zip;
        }

        return addressText;
    }

}
