/*
 * Builds the map pins for one pin category and one stage group. It reads ids through EventQuery
 * from the app database and loads each Stage or POI through ModelManager. loadPins fills the
 * inherited sections, groupNames and markersByGroup: first one stage section, if the group has
 * stages, then one section per pin type in the category, each keyed by its name. Every marker
 * takes its section's header color. Entries that fail to load or have no usable position are left
 * out.
 */
package com.bridania.master.map.pro.category;

import android.content.Context;

import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.map.pro.adapter.ProMapMarker;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageAddress;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.database.Database;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CategoryPinLoader extends ProMapAdapter{
    private static final String TAG = CategoryPinLoader.class.getSimpleName();

    public CategoryPinLoader(Context context, MapConfiguration config, GoogleMap map, long targetId) {
        // The two flags and the empty marker list are fixed for this loader; only targetId comes
        // from the caller.
        super(context, config, map, true, false, new ArrayList<ProMapMarker>(), targetId);
    }

    @Override
    public final void loadPins() {
        // Runs before anything is appended, because the rest of this method only adds to the
        // inherited collections.
        resetPins();

        ModelManager manager = ModelManager.getInstance();
        Database db = DatabaseProvider.getAppDatabase();
        List<Long> pinTypeIds = EventQuery.getPinTypeIdsForCategory(db, config.pinCategoryId);
        List<Long> stageIds = EventQuery.getStageIdsForGroup(db, config.stageGroupId);
        // With no stages in the group, no stage section or group is added at all; the pin type
        // sections below are still built.
        if(stageIds.size() > 0){
            List<ProMapMarker> markers = new ArrayList<>();
            // The stage section is colored by getSectionColor(-2L), and stageSectionName also keys
            // its marker list.
            ProMapAdapter.Section section = new ProMapAdapter.Section(stageSectionName, getSectionColor(-2L));
            for(Long stageId : stageIds){
                Stage stage;
                try {
                    // A stage that fails to load is logged and skipped, so one bad id does not
                    // stop the rest.
                    stage = (Stage) manager.getModel(Model.ModelType.STAGE, stageId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // The address is looked up for every stage but used only when either stage
                // coordinate is 0.0. For example, latitude 48.2 with longitude 0.0 falls back to
                // the address, and with no address the stage gets no marker.
                StageAddress address = EventQuery.getStageAddress(DatabaseProvider.getAppDatabase(), stage.getId());

                ProMapMarker item = new ProMapMarker();
                item.model = stage;
                item.title = stage.name;
                item.color = section.headerItem.color;

                // Use the stage's own coordinates if set, otherwise its address
                if(stage.latitude != 0.0 && stage.longitude != 0.0){
                    item.position = new LatLng(stage.latitude, stage.longitude);
                    markers.add(item);
                }else if(address != null){
                    item.position = new LatLng(address.latitude, address.longitude);
                    markers.add(item);
                }
            }
            // The section and its group are added even when no stage produced a marker.
            sections.add(section);
            groupNames.add(stageSectionName);
            markersByGroup.put(stageSectionName, markers);
        }

        for(Long id : pinTypeIds){
            List<Long> poiIds = EventQuery.getPoiIdsForPinType(db, id);
            // The pin type name is both the section title and the key in groupNames and
            // markersByGroup.
            String categoryName = EventQuery.getPinTypeName(db, id);
            List<ProMapMarker> markers = new ArrayList<>();
            ProMapAdapter.Section section = new ProMapAdapter.Section(categoryName, getPinTypeColor(id));
            for(Long poiId : poiIds){
                POI poi;
                try {
                    poi = (POI)manager.getModel(Model.ModelType.POI, poiId, true);
                }catch(Exception e){
                    e.printStackTrace();
                    continue;
                }

                ProMapMarker item = new ProMapMarker();
                item.model = poi;
                item.title = poi.getName();
                // The position is set before the check below, which drops any POI with either
                // coordinate equal to 0.0.
                item.position = new LatLng(poi.latitude, poi.longitude);
                item.color = section.headerItem.color;

                if(poi.latitude != 0.0 && poi.longitude != 0.0) {
                    // Skips a marker equal, by ProMapMarker's equals, to one already in this pin
                    // type's list.
                    if (!markers.contains(item)) {
                        markers.add(item);
                    }
                }
            }
            sections.add(section);
            groupNames.add(categoryName);
            markersByGroup.put(categoryName, markers);
        }
    }

}
