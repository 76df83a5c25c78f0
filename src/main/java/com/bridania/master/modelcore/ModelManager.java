package com.bridania.master.modelcore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.database.config.CityEntry;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.Artist;
import com.bridania.master.model.ColorOverlay;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventArtist;
import com.bridania.master.model.EventRating;
import com.bridania.master.model.EventType;
import com.bridania.master.model.Exhibitor;
import com.bridania.master.model.Faq;
import com.bridania.master.model.FaqCategory;
import com.bridania.master.model.FeaturedArtist;
import com.bridania.master.model.FeaturedEvent;
import com.bridania.master.model.Feed;
import com.bridania.master.model.Filter;
import com.bridania.master.model.FoodType;
import com.bridania.master.model.ImageOverlay;
import com.bridania.master.model.Lineup;
import com.bridania.master.model.MapPinCategory;
import com.bridania.master.model.MapPinItem;
import com.bridania.master.model.MapPinItemReview;
import com.bridania.master.model.MapPinItemType;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.MenuCategory;
import com.bridania.master.model.NewsItem;
import com.bridania.master.model.Notification;
import com.bridania.master.model.Offer;
import com.bridania.master.model.POI;
import com.bridania.master.model.Performance;
import com.bridania.master.model.RadioHistory;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageAddress;
import com.bridania.master.model.SubType;
import com.bridania.master.model.Tag;
import com.bridania.master.model.TagMapping;
import com.bridania.master.model.Ticket;
import com.bridania.master.model.TimelineArtist;
import com.bridania.master.model.TimelineComment;
import com.bridania.master.model.TimelineEvent;
import com.bridania.master.model.TimelineFriend;
import com.bridania.master.model.TimelineLineup;
import com.bridania.master.model.Trivia;
import com.bridania.master.model.UrbanAirshipTag;
import com.bridania.master.model.Venue;
import com.bridania.master.model.Weather;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.preferences.AppSettings;
import com.bridania.master.proximity.manager.geofence.GeofenceRegion;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads models from the app database by type and id, keeping those it loaded, and installs data
 * packages into a database.
 */
public class ModelManager {

    private static final String TAG = ModelManager.class.getSimpleName();

    private static ModelManager instance;

    private final Map<Model.ModelType, Map<Long, Model>> cache = new EnumMap<Model.ModelType, Map<Long, Model>>(Model.ModelType.class);

    /** Data items that screens load through register, by key. */
    private final Map<String, ModelItem> items = new HashMap<String, ModelItem>();

    private Map<Model.ModelType, ModelSchema> schemasByType;
    private Map<String, ModelSchema> schemasByKey;

    public static synchronized ModelManager getInstance() {
        if (instance == null) {
            instance = new ModelManager();
        }
        return instance;
    }

    /** Every model's schema. Built on first use, since some schemas read settings. */
    private static List<ModelSchema> schemas() {
        return Arrays.asList(
                Artist.SCHEMA, CityEntry.SCHEMA, ColorOverlay.SCHEMA, Event.SCHEMA, EventArtist.SCHEMA,
                EventRating.SCHEMA, EventType.SCHEMA, Exhibitor.SCHEMA, Faq.SCHEMA, FaqCategory.SCHEMA,
                FeaturedArtist.SCHEMA, FeaturedEvent.SCHEMA, Feed.SCHEMA, Filter.SCHEMA, FoodType.SCHEMA,
                GeofenceRegion.SCHEMA, ImageOverlay.SCHEMA, Lineup.SCHEMA, MapConfiguration.SCHEMA,
                MapPinCategory.SCHEMA, MapPinItem.SCHEMA, MapPinItemReview.SCHEMA, MapPinItemType.SCHEMA,
                MapPinType.SCHEMA, MenuCategory.SCHEMA, NewsItem.SCHEMA, Notification.SCHEMA, Offer.SCHEMA,
                Performance.SCHEMA, POI.SCHEMA, RadioHistory.SCHEMA, ScheduleDay.SCHEMA, Sponsor.SCHEMA,
                Stage.SCHEMA, StageAddress.SCHEMA, SubType.SCHEMA, Tag.SCHEMA, TagMapping.SCHEMA,
                Ticket.SCHEMA, TimelineArtist.SCHEMA, TimelineComment.SCHEMA, TimelineEvent.SCHEMA,
                Trivia.SCHEMA,
                TimelineFriend.SCHEMA, TimelineLineup.SCHEMA, UrbanAirshipTag.SCHEMA, Venue.SCHEMA, Weather.SCHEMA);
    }

    private synchronized void registerSchemas() {
        if (schemasByType != null) {
            return;
        }
        Map<Model.ModelType, ModelSchema> byType = new EnumMap<Model.ModelType, ModelSchema>(Model.ModelType.class);
        Map<String, ModelSchema> byKey = new HashMap<String, ModelSchema>();
        for (ModelSchema schema : schemas()) {
            byType.put(schema.getModelType(), schema);
            for (String key : schema.getDataKeys()) {
                if (!byKey.containsKey(key)) {
                    byKey.put(key, schema);
                }
            }
        }
        schemasByKey = byKey;
        schemasByType = byType;
    }

    public ModelSchema getSchema(Model.ModelType type) {
        registerSchemas();
        return schemasByType.get(type);
    }

    /**
     * The model of the given type and id from the app database, or null if there is no such row.
     * With useCache, a model loaded before is returned again.
     */
    public synchronized Model getModel(Model.ModelType type, long id, boolean useCache) {
        Map<Long, Model> models = cache.get(type);
        if (models == null) {
            models = new HashMap<Long, Model>();
            cache.put(type, models);
        }
        if (useCache && models.containsKey(id)) {
            return models.get(id);
        }

        ModelSchema schema = getSchema(type);
        if (schema == null) {
            throw new IllegalArgumentException("No schema for " + type);
        }

        Database database = DatabaseProvider.getAppDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + schema.getTableName() + " WHERE " + schema.getIdColumnName() + "=?",
                new String[] { String.valueOf(id) });
        Model model = null;
        try {
            if (cursor.moveToFirst()) {
                model = schema.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        if (model != null) {
            models.put(id, model);
        }
        return model;
    }

    /** Forgets every loaded model, so the next getModel reads the database again. */
    public synchronized void clearCache() {
        cache.clear();
        synchronized (items) {
            items.clear();
        }
    }

    /**
     * Loads the data item kept under key through listener: off the main thread the listener's
     * loadModel builds it when none is kept, or else its refreshModel gets the kept item and returns
     * the one to keep; that item then reaches the listener's onModelLoaded on the main thread.
     */
    public void register(final String key, final ModelItem.ModelSourceListener listener) {
        new AsyncTask<Object, Object, ModelItem>() {
            @Override
            protected ModelItem doInBackground(Object... params) {
                ModelItem kept;
                synchronized (items) {
                    kept = items.get(key);
                }
                ModelItem item = kept == null ? listener.loadModel() : listener.refreshModel(kept);
                synchronized (items) {
                    items.put(key, item);
                }
                return item;
            }

            @Override
            protected void onPostExecute(ModelItem item) {
                listener.onModelLoaded(item);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Updates the row whose idColumn equals the value in values, or inserts values as a new row
     * when there is none (or values carries no id). Columns not in values keep their data.
     */
    public static void insertOrUpdate(Database db, String table, String idColumn, ContentValues values) {
        if (idColumn != null && values.get(idColumn) != null) {
            int updated = db.update(table, values, idColumn + "=?", new String[] { values.getAsString(idColumn) });
            if (updated > 0) {
                return;
            }
        }
        db.insert(table, values);
    }

    /**
     * Installs a data package into database. The package is one JSON object; each key is a data
     * key of a schema (see getDataKeys), and its value an array of row objects whose keys are the
     * schema's column keys. Unknown keys are skipped. When update is false the tables the package
     * fills are emptied first; otherwise rows are added or updated on their primary key. All of it
     * happens in one transaction, and a successful load marks the app installed.
     *
     * @return true if the package was installed
     */
    public boolean loadPackage(InputStream stream, Database database, boolean update) {
        registerSchemas();

        boolean success = false;
        JsonReader reader = null;
        SQLiteDatabase sqlite = database.getWritableDatabase();
        sqlite.beginTransaction();
        try {
            reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            Set<String> emptiedTables = new HashSet<String>();

            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                ModelSchema schema = schemasByKey.get(key);
                if (schema == null || reader.peek() != JsonToken.BEGIN_ARRAY) {
                    reader.skipValue();
                    continue;
                }

                String table = schema.getTableName();
                // The cities are the tour's, which every app reads from the global database.
                Database target = schema == CityEntry.SCHEMA ? DatabaseProvider.getGlobalDatabase() : database;
                if (!update && emptiedTables.add(table)) {
                    target.delete(table, null);
                }
                loadRows(reader, schema, target);
            }
            reader.endObject();

            sqlite.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to load package", e);
        } finally {
            sqlite.endTransaction();
            try {
                if (reader != null) {
                    reader.close();
                } else {
                    stream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to close package", e);
            }
        }

        clearCache();
        if (success) {
            AppSettings.getAppPreferences().markInstalled();
        }
        return success;
    }

    private static void loadRows(JsonReader reader, ModelSchema schema, Database database) throws IOException {
        Map<String, ModelSchema.Column> columns = schema.getColumns();
        String table = schema.getTableName();
        String idColumn = schema.getIdColumnName();

        reader.beginArray();
        while (reader.hasNext()) {
            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                reader.skipValue();
                continue;
            }
            ContentValues values = new ContentValues();
            reader.beginObject();
            while (reader.hasNext()) {
                ModelSchema.Column column = columns.get(reader.nextName());
                if (column == null) {
                    reader.skipValue();
                } else {
                    column.parseJson(reader, values);
                }
            }
            reader.endObject();
            if (values.size() > 0) {
                insertOrUpdate(database, table, idColumn, values);
            }
        }
        reader.endArray();
    }
}
