package com.bridania.master.retail.poi;

import android.content.Context;
import android.view.View;

import com.bridania.master.R;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.model.POI;
import com.bridania.master.retail.NameSortedPoiAdapter;

/**
 * Header rows for a POI list sorted by sub type: one header with the sub type's name before the
 * first POI of each sub type. POIs without a sub type come under "Other".
 */
public class TypeSortedPoiAdapter extends CompositeAdapter.ViewFactory<POI> {

    private final Context context;

    public TypeSortedPoiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean needsHeader(POI previous, POI next) {
        return previous == null || subTypeId(previous) != subTypeId(next);
    }

    @Override
    public View createHeaderView(POI item, View convertView) {
        String title = item.subType != null ? item.subType.name : context.getString(R.string.poi_list_other_header);
        return NameSortedPoiAdapter.headerView(context, convertView, title);
    }

    private static long subTypeId(POI poi) {
        return poi.subType != null ? poi.subType.getId() : -1;
    }
}
