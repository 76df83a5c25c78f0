package com.bridania.master.map.pro.adapter;

import com.bridania.master.modelcore.Model;
import com.google.android.gms.maps.model.LatLng;

/**
 * One pin of a festival map: the stage or POI it stands for, its title, colour and position.
 * Two markers are equal when they stand for the same model at the same position.
 */
public class ProMapMarker {

    public Model model;
    public String title;
    public int color;
    public LatLng position;

    public ProMapMarker() {
    }

    /** Whether this marker stands for the model of that type and id. */
    public final boolean isFor(Model.ModelType type, long id) {
        return model != null && model.getModelType() == type && model.getId() == id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProMapMarker)) {
            return false;
        }
        ProMapMarker other = (ProMapMarker) o;
        if (model == null || other.model == null || !other.isFor(model.getModelType(), model.getId())) {
            return false;
        }
        if (position == null || other.position == null) {
            return position == other.position;
        }
        return position.latitude == other.position.latitude && position.longitude == other.position.longitude;
    }

    @Override
    public int hashCode() {
        return model == null ? 0 : (int) (model.getId() ^ (model.getId() >>> 32)) * 31 + model.getModelType().hashCode();
    }
}
