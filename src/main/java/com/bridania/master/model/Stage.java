/*
 * Represents a stage row from the Stages table and loads lists or maps of stages for callers.
 * StageSchema maps each cursor row to a Stage. The static loaders take ids from EventQuery against
 * the app database, resolve each one through the shared ModelManager, then sort the results or key
 * them by id. resolveLocation picks coordinates from a StageAddress or from the stage itself, and
 * the nested Location treats 0.0 as an unset value.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.util.Log;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelSchema;
import com.bridania.master.profile.ProfileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage extends Model implements ProfileItem {

    private static final String LOG_TAG = Stage.class.getSimpleName();

    public static final ModelSchema SCHEMA = new StageSchema();

    /**
     * Primary key value, set only by the id constructor or by createFromCursor, and returned by
     * getId.
     */
    private long stageId;
    /**
     * Sort key used by getAllStages and getStagesByParent, in ascending order.
     */
    public long order;
    public String name;
    public double latitude;
    public double longitude;
    public String description;
    public String bigImageUrl;
    public String listViewImageUrl;

    public Stage(){

    }

    public Stage( long id ){
        this.stageId = id;
    }

    @Override
    public final long getId() {
        return stageId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.STAGE;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    // Uses the address coordinates when they are set, otherwise the stage's own.
    public final Location resolveLocation(StageAddress stageAddress) {
        Location location = new Location();

        // Address coordinates are used only when both are nonzero. If only one is nonzero, that
        // pair stays in location, and it is what gets returned if the stage check below also
        // fails: address 40.5/0.0 with stage 0.0/0.0 returns 40.5/0.0.
        if (stageAddress != null) {
            location.latitude = stageAddress.latitude;
            location.longitude = stageAddress.longitude;

            if (location.hasCoordinates()) {
                return location;
            }
        }

        // A stage coordinate of exactly 0.0 counts as missing, so a stage at latitude 0.0 and
        // longitude 12.3 leaves location as it is rather than using its own pair.
        if (0.00 == this.latitude || 0.00 == this.longitude) {
            return location;
        }

        location.latitude = this.latitude;
        location.longitude = this.longitude;

        return location;
    }

    public static List<Stage> getAllStages() {

        List<Stage> stages = new ArrayList<>();

        // Each id is resolved through the shared ModelManager. An exception from the lookup or the
        // cast is logged and that id is skipped, so the list can be shorter than the id list. No
        // duplicate check is made here.
        for (long stageId : EventQuery.getStageIds(DatabaseProvider.getAppDatabase())) {
            try {
                stages.add((Stage) ModelManager.getInstance().getModel(ModelType.STAGE, stageId, true));
            } catch (Exception e) {
                Log.e(LOG_TAG, "Null Stage model returned from id " + stageId, e);
            }
        }

        // Sorts ascending by order, with the long difference cast to int as the comparator result:
        // order 3 against 5 gives -2, so 3 comes first.
        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return (int)(lhs.order - rhs.order);
            }
        });

        return stages;
    }

    public static List<Stage> getStagesByParent(Long parentStageId) {
        List<Stage> stages = new ArrayList<>();

        // Ids are filtered by parentStageId. List.contains, which uses equals, keeps out a stage
        // when an equal one is already in the list.
        for (long stageId : EventQuery.getStageIdsByParent(DatabaseProvider.getAppDatabase(), parentStageId)) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, stageId, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Null Stage model returned from id " + stageId, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return (int)(lhs.order - rhs.order);
            }
        });

        return stages;
    }

    public static List<Stage> getStagesByParentSortedByName(Long parentStageId) {
        List<Stage> stages = new ArrayList<>();

        for (long stageId : EventQuery.getStageIdsByParent(DatabaseProvider.getAppDatabase(), parentStageId)) {
            // Loads and skips duplicates the same way as getStagesByParent; only the sort below
            // differs.
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, stageId, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Null Stage model returned from id " + stageId, e);
            }
        }

        // String.compareTo orders by UTF-16 code units, so uppercase names sort before lowercase
        // ones: "Zeta" comes before "alpha".
        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        return stages;
    }

    public static List<Stage> getAllStagesSortedByName() {
        List<Stage> stages = new ArrayList<>();

        // Same as getAllStages, plus the duplicate check and the name sort.
        for (long stageId : EventQuery.getStageIds(DatabaseProvider.getAppDatabase())) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, stageId, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Null Stage model returned from id " + stageId, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        return stages;
    }

    public static Map<Long, Stage> getStageMap() {
        Map<Long, Stage> stageMap = new HashMap<>();

        // Keyed by the queried id, not by stage.getId(). A repeated id overwrites the earlier
        // entry, and a failed lookup leaves that id out of the map.
        for (long stageId : EventQuery.getStageIds(DatabaseProvider.getAppDatabase())) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, stageId, true);
                stageMap.put(stageId, stage);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Null Stage returned from id " + stageId, e);
            }
        }

        return stageMap;
    }

    public static final class StageSchema extends ModelSchema {

        StageSchema() {
            super.addColumn( "StageId", new IntegerColumn( "StageId" ) );

            super.addColumn( "StageName", new TextColumn( "StageName" ) );

            super.addColumn( "StageOrder", new IntegerColumn( "StageOrder" ) );

            // Registered under the key Lat but with the column name Latitude, the name used by the
            // create SQL and by createFromCursor. Long and Longitude below follow the same
            // pattern.
            super.addColumn( "Lat", new RealColumn( "Latitude" ) );

            super.addColumn( "Long", new RealColumn( "Longitude" ) );

            super.addColumn( "StageDescription", new TextColumn( "StageDescription" ) );

            super.addColumn( "BigImageUrl", new TextColumn( "BigImageUrl" ) );

            super.addColumn( "ListViewImageUrl", new TextColumn( "ListViewImageUrl" ) );

        }

        @Override
        public String getCreateTableSql() {
            // The column names here must match those read in createFromCursor. IF NOT EXISTS turns
            // the call into a no-op once the table exists.
            return "CREATE TABLE IF NOT EXISTS Stages(StageId INTEGER PRIMARY KEY,StageName TEXT,StageOrder INTEGER,Latitude REAL,Longitude REAL,StageDescription TEXT,BigImageUrl TEXT,ListViewImageUrl TEXT)";
        }

        @Override
        public String getPrimaryKey() {
            return "StageId";
        }

        @Override
        public Collection<String> getDataKeys() {
            return Arrays.asList( "Stages" );
        }

        @Override
        public String getTableName() {
            return "Stages";
        }

        @Override
        public Model.ModelType getModelType() {
            return ModelType.STAGE;
        }

        @Override
        public Model createFromCursor(Cursor cursor) {
            final Stage stage = new Stage();

            // The nested class may write the private stageId directly; the no-arg constructor
            // leaves it at 0 until this line.
            stage.stageId = getLong(cursor, "StageId");
            stage.name = getString(cursor, "StageName");
            stage.order = getLong(cursor, "StageOrder");
            stage.latitude = getDouble(cursor, "Latitude");
            stage.longitude = getDouble(cursor, "Longitude");

            // The three text fields are read inside one try. If any read throws, the trace is
            // printed, the fields after it in the block stay null, and the stage is still
            // returned: a failure on StageDescription leaves both image URLs null.
            try{
                stage.description = getString(cursor, "StageDescription");
                stage.listViewImageUrl = getString(cursor, "ListViewImageUrl");
                stage.bigImageUrl = getString(cursor, "BigImageUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stage;
        }
    }

    /**
     * Coordinate holder returned by resolveLocation; both fields start at 0.0, which means unset.
     */
    public static final class Location {

        public double latitude = 0.00;
        public double longitude = 0.00;

        public final boolean hasCoordinates() {
            // Both values must be nonzero, so a point exactly on the equator or the prime meridian
            // reports no coordinates.
            return 0.00 != this.latitude && 0.00 != this.longitude;
        }
    }
}
