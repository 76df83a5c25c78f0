package com.bridania.master.modelcore;

/**
 * Base of every model read from the app's databases. Each model class has a ModelSchema that
 * describes its table and builds instances from rows.
 */
public abstract class Model {

    public abstract long getId();

    public abstract ModelType getModelType();

    /** The name shown for this item; null for models without one. */
    public String getName() {
        return null;
    }

    /**
     * Loads the model's data. A model read through ModelManager arrives with all its columns, so
     * there is nothing left to load.
     */
    public void load() {
    }

    /** The label an item is shown with, by default its name. */
    public String getLabel() {
        return getName();
    }

    /**
     * One value per model class, so ModelManager can find the schema of a type.
     */
    public enum ModelType {
        ARTIST,
        CITY_ENTRY,
        COLOR_OVERLAYS,
        EVENT,
        EVENT_ARTIST,
        EVENT_RATING,
        EVENT_TYPE,
        EXHIBITOR,
        FAQ,
        FAQ_CATEGORY,
        FEATURED_ARTIST,
        FEATURED_EVENT,
        FEED,
        FILTERS,
        FOOD_TYPE,
        GEOFENCE_REGION,
        IMAGE_OVERLAYS,
        LINEUP,
        MAP_CONFIGURATION,
        MAP_PIN_CATEGORY,
        MAP_PIN_ITEM,
        MAP_PIN_ITEM_REVIEW,
        MAP_PIN_ITEM_TYPE,
        MAP_PIN_TYPE,
        MENU_CATEGORY,
        NEWS_ITEM,
        NOTIFICATION,
        OFFER,
        PERFORMANCE,
        POI,
        RADIO_HISTORY,
        SCHEDULE_DAY,
        SPONSORS,
        STAGE,
        STAGE_ADDRESS,
        SUB_TYPE,
        TAG,
        TAG_MAPPING,
        TICKETS,
        TIMELINE_ARTIST,
        TIMELINE_COMMENT,
        TIMELINE_EVENT,
        TIMELINE_FB_FRIEND,
        TIMELINE_LINEUP,
        TRIVIA,
        URBAN_AIRSHIP_TAG,
        VENUE,
        WEATHER
    }
}
