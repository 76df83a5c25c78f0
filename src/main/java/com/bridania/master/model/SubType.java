/*
 * Models a sub type row and loads the sub types linked to a map pin or to a map pin item.
 * SubTypeSchema maps rows of the SubType table. Its two static loaders first gather ids, through
 * EventQuery or raw queries on MapPinItemType, then resolve each id through the shared
 * ModelManager in query order.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class SubType extends Model {

    public static final SubTypeSchema SCHEMA = new SubTypeSchema();

    /**
     * Set by the public constructor or by createFromCursor, and returned by getId.
     */
    private long subTypeId;
    public String name;
    private boolean isRemoved;

    /**
     * Used by createFromCursor, which fills every field itself.
     */
    private SubType() {}

    public SubType(long subTypeId, String subTypeName) {
        this.subTypeId = subTypeId;
        this.name = subTypeName;
        this.isRemoved = false;
    }

    @Override
    public long getId() {
        return subTypeId;
    }

    @Override
    public ModelType getModelType() {
        return ModelType.SUB_TYPE;
    }

    public static final class SubTypeSchema extends ModelSchema {

        SubTypeSchema() {
            super.addColumn( "SubTypeId", new IntegerColumn( "SubTypeId" ) );

            super.addColumn( "SubTypeName", new TextColumn( "SubTypeName" ) );

            super.addColumn( "IsRemoved", new BooleanColumn( "IsRemoved" ) );

        }

        @Override
        public String getCreateTableSql() {
            // IsRemoved is declared BOOLEAN here and read back through getBoolean.
            return "CREATE TABLE IF NOT EXISTS SubType(SubTypeId INTEGER PRIMARY KEY,SubTypeName TEXT,IsRemoved BOOLEAN)";
        }

        @Override
        public String getPrimaryKey() {
            return "SubTypeId";
        }

        @Override
        public ModelType getModelType() {
            return ModelType.SUB_TYPE;
        }

        @Override
        public Collection<String> getDataKeys() {
            return Arrays.asList( "SubTypes" );
        }

        @Override
        public String getTableName() {
            return "SubType";
        }

        @Override
        public Model createFromCursor(Cursor cursor) {
            final SubType sub_type = new SubType();

            sub_type.subTypeId = getLong( cursor, "SubTypeId" );

            sub_type.name = getString( cursor, "SubTypeName" );

            sub_type.isRemoved = getBoolean( cursor, "IsRemoved" );


            return sub_type;
        }

        /**
         * Resolves each id from EventQuery.getSubTypeIds in query order. Any id whose lookup or
         * cast throws is printed and skipped.
         */
        public static List<SubType> loadSubTypes(final Database database,
                                                 final long mapPinId) {

            // The full id list is fetched before any model lookup, so the result keeps the query's
            // order.
            final List<Long> ids = EventQuery.getSubTypeIds(database, mapPinId);
            final List<SubType> subTypes = new ArrayList<>();
            final ModelManager modelManager = ModelManager.getInstance();

            for (int i = 0; i < ids.size(); i++) {
                try {
                    final SubType subType = (SubType) modelManager.getModel(ModelType.SUB_TYPE,
                            ids.get(i),
                            true);

                    subTypes.add(subType);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            return subTypes;
        }

        // Collects the sub types of every item type linked to the map pin item.
        public static List<SubType> loadSubTypesForMapPinItem(final Database database,
                                                              final long mapPinItemId) {

            final List<SubType> subTypes = new ArrayList<>();
            // mapPinItemId is bound as a selection argument rather than joined into the SQL text.
            final List<Long> typeIds = EventQuery.getIds(database.rawQuery("SELECT MapPinItemTypeId FROM MapPinItemType WHERE MapPinItemId=?", new String[]{String.valueOf(mapPinItemId)}));

            List<Long> subTypeIds = new ArrayList<>();

            int i = 0;

            // Runs one extra query per type id, so n linked types cost n + 1 queries in total. Ids
            // from every type are appended in turn, and a sub type shared by two types appears
            // twice because no duplicate check is made.
            for (Long typeId : typeIds) {

                subTypeIds.addAll(EventQuery.getIds(database.rawQuery("SELECT SubTypeId FROM MapPinItemType WHERE MapPinItemTypeId=?", new String[]{String.valueOf(typeId)})));

            }
            for (i = 0; i < subTypeIds.size(); i++) {

                // Failed lookups are printed and skipped, as in loadSubTypes.
                try {

                    final SubType subType = (SubType) ModelManager.getInstance().getModel(ModelType.SUB_TYPE,
                            subTypeIds.get(i),
                            true);

                    subTypes.add(subType);

                } catch (final Exception e) {

                    e.printStackTrace();
                }
            }

            return subTypes;
        }
    }
}
