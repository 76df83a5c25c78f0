package com.bridania.master.lineup.lineup;

import com.bridania.master.model.EventType;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the event types of the lineup filter once: a kept result is handed back as it is.
 */
public abstract class EventTypeLoaderBase implements ModelItem.ModelSourceListener {

    /** The last data loadModel built. */
    protected ModelItem loadedData;

    @Override
    public ModelItem refreshModel(ModelItem item) {
        return item != null ? item : loadModel();
    }

    /** The event types offered by the filter. */
    public static class EventTypeData implements ModelItem {
        public List<EventType> eventTypes = new ArrayList<EventType>();
    }
}
