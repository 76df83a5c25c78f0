/*
 * Builds every pin for the festival map: an optional section of all stages, one section per
 * visible category, and an optional Uncategorized section for pin types that no category covers.
 * Ids come from EventQuery over the app database, and each Stage, POI or MapPinType is loaded
 * through ModelManager; a failed load is logged and that entry is skipped. Results go into the
 * inherited sections, groupNames and markersByGroup, where each group name keys a list of markers.
 * When config.grayIdleStages is set, stages whose events ScheduleEntry reports as unscheduled are
 * drawn in light gray.
 */
package com.bridania.master.map.pro.fest;

import android.content.Context;
import android.graphics.Color;

import com.bridania.master.AppResources;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.userdata.ScheduleEntry;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.pro.adapter.ProMapAdapter;
import com.bridania.master.map.pro.adapter.ProMapMarker;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageAddress;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class FestPinLoader extends ProMapAdapter {
    private static final String TAG = FestPinLoader.class.getSimpleName();

    public FestPinLoader(Context context, MapConfiguration config, GoogleMap map, long targetId) {
        // The two flags and the empty marker list are fixed for this loader; only targetId comes
        // from the caller.
        super(context, config, map, true, false, new ArrayList<ProMapMarker>(), targetId);
    }

    @Override
    public final void loadPins() {
        // Runs first because everything below only appends to the inherited collections.
        resetPins();

            ModelManager manager = ModelManager.getInstance();
            Database db = DatabaseProvider.getAppDatabase();

            // The variable is reused: each group gets a fresh list assigned before it is filled,
            // so a list already stored in markersByGroup is never refilled later.
            ArrayList<ProMapMarker> markers = new ArrayList<>();

            // Stage pins depend on this resource flag. When it is on, every stage in the database
            // is included, not one stage group.
            if(context.getApplicationContext().getResources().getBoolean(AppResources.AppFeature.AP_SHOW_VENUE_MAP_PIN)){
                List<Long> allStages = EventQuery.getAllStageIds(DatabaseProvider.getAppDatabase());

                Section section = new Section(stageSectionName, getSectionColor(-2L));

                for (Long stageId : allStages) {

                    Stage stage;
                    try {
                        stage = (Stage) manager.getModel(Model.ModelType.STAGE, stageId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    StageAddress address = EventQuery.getStageAddress(DatabaseProvider.getAppDatabase(), stage.getId());

                    ProMapMarker item = new ProMapMarker();
                    item.model = stage;
                    item.title = stage.name;
                    // This is the default color; the grayIdleStages check below may replace it
                    // with light gray.
                    item.color = section.headerItem.color;

                    if(config.grayIdleStages) {
                        // Scans the stage's events in order and stops at the first one whose
                        // ScheduleEntry is scheduled. A stage with no events leaves
                        // hasScheduledEvent false, so its pin is grayed.
                        List<Long> stageEventIds = EventQuery.getEventIdsForStage(db, stage.getId());
                        boolean hasScheduledEvent = false;
                        outterloop:
                        for (Long eventId : stageEventIds) {
                            ScheduleEntry scheduleEntry = new ScheduleEntry(eventId);

                            if (scheduleEntry.isScheduled) {
                                hasScheduledEvent = true;

                                new StringBuilder("Stage has scheduled events, StageId: ").append(stageId);
                                break outterloop;
                            }
                        }

                        // Stages without scheduled events get a gray pin
                        if(!hasScheduledEvent) {
                            item.color = Color.LTGRAY;
                        }

                    }

                    // Use the stage's own coordinates if set, otherwise its address
                    if(stage.latitude != 0.0 && stage.longitude != 0.0){
                        item.position = new LatLng(stage.latitude, stage.longitude);
                        markers.add(item);
                    }else if(address != null){
                        item.position = new LatLng(address.latitude, address.longitude);
                        markers.add(item);
                    }
                }
                // The stage section is added even if no stage had a usable position.
                sections.add(section);
                groupNames.add(stageSectionName);
                markersByGroup.put(stageSectionName, markers);
            }
            // Collects the pin type ids of every category, shown below or hidden, so that only
            // types of no category reach the uncategorized section.
            List<Long> coveredPinTypeIds = new ArrayList<>();
            // Categories are handled in the order getCategoryIds returns them, and each visible
            // one appends its Section before its markers are built.
            for (Long categoryId : EventQuery.getCategoryIds(db)) {
                // A hidden category adds no section, sub item or group, though its pin type ids
                // are still recorded.
                if(hiddenCategoryIds.contains(categoryId)){ coveredPinTypeIds.addAll(EventQuery.getPinTypeIdsForCategory(db, categoryId)); continue; }
                String categoryName = EventQuery.getCategoryName(db, categoryId.intValue());
                List<String> subCategories = EventQuery.getPinTypeNamesForCategory(db, categoryId);
                List<Long> pinTypeIds = EventQuery.getPinTypeIdsForCategory(db, categoryId);
                coveredPinTypeIds.addAll(pinTypeIds);

                Section section = new Section(categoryName, getSectionColor(categoryId));

                sections.add(section);

                // With zero or one pin type, the whole category is one group named after the
                // category, holding the POIs from getPinIdsForCategory, and its section gets no
                // sub items.
                if(subCategories.size() == 1 || subCategories.size() == 0){
                    markers = new ArrayList<>();
                    List<Long> poiIds = EventQuery.getPinIdsForCategory(db, categoryId.intValue());
                    for(Long poiId : poiIds) {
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
                        item.position = new LatLng(poi.latitude, poi.longitude);
                        item.color = section.headerItem.color;

                        // POIs with either coordinate equal to 0.0 get no marker.
                        if(poi.latitude != 0.0 && poi.longitude != 0.0) {
                            markers.add(item);
                        }
                    }

                    groupNames.add(categoryName);
                    markersByGroup.put(categoryName, markers);
                }else{
                    // Several pin types: each one becomes a sub item of the category section
                    for(String subCategory : subCategories) {
                        markers = new ArrayList<>();
                        // The POIs and the item color are both looked up by the pin type's name,
                        // which also keys this sub item's group.
                        List<Long> poiIds = EventQuery.getPoiIdsForPinTypeName(db, subCategory);
                        SectionItem item = new SectionItem(subCategory, getPinTypeColor(EventQuery.getPinTypeId(db, subCategory)));

                        for(Long poiId : poiIds){
                            POI poi;
                            try {
                                poi = (POI)manager.getModel(Model.ModelType.POI, poiId, true);
                            }catch(Exception e){
                                e.printStackTrace();
                                continue;
                            }
                            ProMapMarker marker = new ProMapMarker();
                            marker.model = poi;
                            marker.title = poi.getName();
                            marker.position = new LatLng(poi.latitude, poi.longitude);
                            // Markers here take the category's section color, not the sub item's
                            // pin type color.
                            marker.color = getSectionColor(categoryId);

                            if(poi.latitude != 0.0 && poi.longitude != 0.0) {
                                markers.add(marker);
                            }
                        }

                        section.addItem(item);
                        // A name already in groupNames is not added twice, yet markersByGroup.put
                        // still stores this list under that name.
                        if(!groupNames.contains(subCategory)) {
                            groupNames.add(subCategory);
                        }
                        markersByGroup.put(subCategory, markers);
                    }
                }
        }

            // Pin types that belong to no category are gathered in one extra section
            if (ActiveAppSettings.getInstance().isFeatureEnabled(AppResources.AppFeature.MP_SHOW_UNCATEGORIZED_TYPES)) {

                // Every pin type id is checked against coveredPinTypeIds. For example, a type
                // listed under no category is absent from that list and gets its own sub item
                // here.
                List<Long> allMapPinTypeIds = EventQuery.getAllPinTypeIds(db);
                // getSectionColor(0L) colors only the section header; sub items and their markers
                // use each pin type's own color.
                Section section = new Section("Uncategorized", getSectionColor(0L));

                for (long mapPinTypeId : allMapPinTypeIds) {
                    MapPinType type;
                    try {
                        type = (MapPinType) manager.getModel(Model.ModelType.MAP_PIN_TYPE, mapPinTypeId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    String categoryName = type.name;

                    if (!coveredPinTypeIds.contains(type.getId())) {
                        markers = new ArrayList<>();
                        List<Long> poiIds = EventQuery.getPoiIdsForPinTypeName(db, categoryName);
                        SectionItem item = new SectionItem(categoryName, getPinTypeColor(EventQuery.getPinTypeId(db, categoryName)));

                        for (Long poiId : poiIds) {
                            POI poi;
                            try {
                                poi = (POI) manager.getModel(Model.ModelType.POI, poiId, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            ProMapMarker marker = new ProMapMarker();
                            marker.model = poi;
                            marker.title = poi.getName();
                            marker.position = new LatLng(poi.latitude, poi.longitude);
                            // Unlike category sub items, these markers share their sub item's pin
                            // type color.
                            marker.color = item.color;

                            if (poi.latitude != 0.0 && poi.longitude != 0.0) {
                                markers.add(marker);
                            }
                        }
                        section.addItem(item);
                        groupNames.add(categoryName);
                        markersByGroup.put(categoryName, markers);
                    }

                }
                // Only added when at least one uncategorized type produced an item, so an empty
                // Uncategorized header never appears.
                if(section.hasItems()) {
                    sections.add(section);
                }
            }
        }
}
