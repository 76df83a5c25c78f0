package com.bridania.master.discover.entry;

import com.bridania.master.modelcore.Model;

/**
 * One row of a Discover list: a place (POI) by its id, or an artist by its id. An event row
 * carries its artist's id and keeps the event's own id beside it.
 */
public class DiscoverEntry {

    private final Model.ModelType modelType;
    private final long id;
    public final long eventId;

    public DiscoverEntry(Model.ModelType modelType, long id, long eventId) {
        this.modelType = modelType;
        this.id = id;
        this.eventId = eventId;
    }

    public long getId() {
        return id;
    }

    public Model.ModelType getModelType() {
        return modelType;
    }
}
