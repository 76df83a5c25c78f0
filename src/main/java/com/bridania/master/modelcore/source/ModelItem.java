package com.bridania.master.modelcore.source;

/**
 * A block of data a screen loads through {@link com.bridania.master.modelcore.ModelManager#register},
 * which keeps it under the screen's key until the listener builds a new one.
 */
public interface ModelItem {

    /**
     * Builds the data item for a key. Off the main thread ModelManager calls loadModel when it
     * keeps no item under the key, or else refreshModel with the kept item; it keeps what they
     * return and hands that to onModelLoaded on the main thread.
     */
    interface ModelSourceListener {

        /** Builds the item anew. */
        ModelItem loadModel();

        /** Returns the item to keep in place of the given kept one: it if still good, else a new one. */
        ModelItem refreshModel(ModelItem item);

        /** Receives the kept item on the main thread. */
        void onModelLoaded(ModelItem item);
    }
}
