package com.bridania.master.discover;

import com.bridania.master.modelcore.Model;

/**
 * An artist, event or place shown as a Discover cell: its name, its image and the model it opens.
 */
public interface DiscoverItem {

    String getDisplayName();

    String getImageUrl();

    Model.ModelType getModelType();

    long getId();
}
