package com.bridania.master.map.pro.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.MapPinCategory;
import com.bridania.master.model.MapPinType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The pins of one map configuration. A subclass's loadPins fills sections (the legend of colours),
 * groupNames and markersByGroup; showPins puts every group's markers on the map. As a list adapter
 * it gives the pin list: one group per name, one row per marker. A selected pin can be saved, so
 * the map opens on it next time, until clearSave.
 */
public abstract class ProMapAdapter extends BaseExpandableListAdapter {

    private static final String PREFS = "map_pins";
    private static final float SELECT_ZOOM = 17f;

    protected final Context context;
    protected final MapConfiguration config;
    protected final GoogleMap map;
    /** Whether a selected pin is saved and selected again when the map reopens. */
    protected final boolean saveSelection;
    /** Whether the pin list opens with every group expanded. */
    public final boolean expandGroups;
    /** Every marker on the map, in group order. */
    protected final List<ProMapMarker> markers;
    /** The id of the pin the map was opened for (shown in bold), or Integer.MIN_VALUE. */
    protected final long targetId;

    protected final List<Section> sections = new ArrayList<Section>();
    protected final List<String> groupNames = new ArrayList<String>();
    protected final Map<String, List<ProMapMarker>> markersByGroup = new HashMap<String, List<ProMapMarker>>();
    protected final Collection<Long> hiddenCategoryIds = new HashSet<Long>();
    protected final String stageSectionName;

    private ProMapMarker selected;

    public ProMapAdapter(Context context, MapConfiguration config, GoogleMap map, boolean saveSelection, boolean expandGroups,
                         List<ProMapMarker> markers, long targetId) {
        this.context = context;
        this.config = config;
        this.map = map;
        this.saveSelection = saveSelection;
        this.expandGroups = expandGroups;
        this.markers = markers;
        this.targetId = targetId;
        this.stageSectionName = context.getString(R.string.AP_LINEUP_TITLE_STAGES);
    }

    public abstract void loadPins();

    protected void resetPins() {
        sections.clear();
        groupNames.clear();
        markersByGroup.clear();
        markers.clear();
        selected = null;
    }

    /** The pin categories that loadPins leaves out (the saved map filters); kept across loads. */
    public void setHiddenCategoryIds(Collection<Long> categoryIds) {
        hiddenCategoryIds.clear();
        hiddenCategoryIds.addAll(categoryIds);
    }

    /** Shows the sections in the legend: each section's name and colour, then its pin types. */
    public void fillLegend(LinearLayout legend) {
        legend.removeAllViews();
        for (Section section : sections) {
            legend.addView(swatchRow(null, section.headerItem.name, section.headerItem.color, 16, true));
            for (SectionItem item : section.items) {
                legend.addView(swatchRow(null, item.name, item.color, 40, false));
            }
        }
    }

    /** Puts the markers of every group on the map, replacing what it showed. */
    public void showPins() {
        map.clear();
        markers.clear();
        for (String groupName : groupNames) {
            for (ProMapMarker marker : markersByGroup.get(groupName)) {
                markers.add(marker);
                map.addMarker(new MarkerOptions().position(marker.position).title(marker.title));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The colour of a section: key -2 is the stages, 0 the uncategorized pins, any other key a
     * pin category with its own colour.
     */
    protected int getSectionColor(long key) {
        if (key == -2L) {
            return context.getResources().getColor(R.color.main_fest_color);
        }
        if (key == 0L) {
            return Color.GRAY;
        }
        try {
            MapPinCategory category = (MapPinCategory) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_CATEGORY, key, true);
            return Color.parseColor(category.color);
        } catch (Exception e) {
            // A category without a readable colour is drawn in the stages' colour.
            return context.getResources().getColor(R.color.main_fest_color);
        }
    }

    /** The colour of the category the pin type belongs to. */
    protected int getPinTypeColor(long pinTypeId) {
        try {
            MapPinType type = (MapPinType) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_TYPE, pinTypeId, true);
            return getSectionColor(type.mapPinCategoryId);
        } catch (Exception e) {
            return getSectionColor(0L);
        }
    }

    /** Centres the map on the pin of the stage or POI, matched by its type and id. */
    public void select(Model model, GoogleMap map) {
        for (ProMapMarker marker : markers) {
            if (marker.isFor(model.getModelType(), model.getId())) {
                select(marker, map);
                return;
            }
        }
    }

    public void select(ProMapMarker marker, GoogleMap map) {
        selected = marker;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, SELECT_ZOOM));
        if (saveSelection) {
            prefs().edit().putString(saveKey(), marker.model.getModelType().name() + ":" + marker.model.getId()).apply();
        }
        notifyDataSetChanged();
    }

    /** Selects the saved pin, if one is saved and still on the map; false otherwise. */
    public boolean selectSaved() {
        String saved = saveSelection ? prefs().getString(saveKey(), null) : null;
        if (saved == null) {
            return false;
        }
        String[] parts = saved.split(":");
        for (ProMapMarker marker : markers) {
            if (marker.isFor(Model.ModelType.valueOf(parts[0]), Long.parseLong(parts[1]))) {
                select(marker, map);
                return true;
            }
        }
        return false;
    }

    public boolean hasSave() {
        return prefs().contains(saveKey());
    }

    /** Forgets the saved pin. */
    public void clearSave() {
        prefs().edit().remove(saveKey()).apply();
        selected = null;
        notifyDataSetChanged();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String saveKey() {
        return "SavedPin_" + config.getId();
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return markersByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public ProMapMarker getChild(int groupPosition, int childPosition) {
        return markersByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).model.getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        List<ProMapMarker> groupMarkers = markersByGroup.get(groupNames.get(groupPosition));
        int color = groupMarkers.isEmpty() ? getSectionColor(0L) : groupMarkers.get(0).color;
        return swatchRow(convertView, groupNames.get(groupPosition), color, 40, true);
    }

    /** A row of the name after a square of its pin colour. */
    private TextView swatchRow(View convertView, String name, int color, int leftPaddingDp, boolean bold) {
        TextView view = newRow(convertView, name, leftPaddingDp);
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        Drawable swatch = new ColorDrawable(color);
        int size = (int) view.getTextSize();
        swatch.setBounds(0, 0, size, size);
        view.setCompoundDrawables(swatch, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProMapMarker marker = getChild(groupPosition, childPosition);
        TextView view = newRow(convertView, marker.title, 56);
        boolean highlighted = marker == selected || marker.model.getId() == targetId;
        view.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        view.setCompoundDrawables(null, null, null, null);
        return view;
    }

    private TextView newRow(View convertView, String text, int leftPaddingDp) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (leftPaddingDp * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    /** A heading of the legend: a name, its colour and the pin types under it. */
    public static class Section {

        public final SectionItem headerItem;
        public final List<SectionItem> items = new ArrayList<SectionItem>();

        public Section(String name, int color) {
            headerItem = new SectionItem(name, color);
        }

        public void addItem(SectionItem item) {
            items.add(item);
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }
    }

    /** A name and the colour its pins are drawn in. */
    public static class SectionItem {

        public final String name;
        public final int color;

        public SectionItem(String name, int color) {
            this.name = name;
            this.color = color;
        }
    }
}
