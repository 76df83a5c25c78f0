/*
 * Shows the featured events in a list and opens the detail screen of an event's artist when a row
 * is tapped. On each resume the activity registers itself under "FeaturedEvents" with the
 * ModelManager singleton. Its loadModel builds an EventListBuilder from the featured event ids,
 * and its onModelLoaded casts that result back, wraps it in an adapter and binds it to the list
 * view found in onCreate. The tickets button opens the configured tickets URL in a WebActivity.
 */
package com.bridania.master.lineup.feature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.model.FeaturedEvent;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.source.ModelItem;
import com.bridania.master.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for featured. Lists all featured events and details
 */
public class FeaturedEventsActivity extends BaseActivity implements ModelItem.ModelSourceListener {
    /**
     * Stays null until onModelLoaded creates it, and is replaced by a new adapter on every load.
     */
    private EventItemSource adapter = null;
    /**
     * Set in onCreate, so onCreate must run before onModelLoaded, which dereferences it.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(AppResources.LayoutRes.featured_events_activity);

        setDrawersEnabled(false);

        // Must come after setContentView, because the view only exists once the layout is
        // inflated.
        listView = (ListView) findViewById(AppResources.IdRes.featured_events_activity_list_view);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered under the "FeaturedEvents" key on every resume. loadModel and onModelLoaded
        // below are this activity's ModelSourceListener methods.
        ModelManager.getInstance().register("FeaturedEvents", this);
    }

    @Override
    public void onClickTickets(View v) {
        // Read at click time, so a changed settings value applies from the next click on.
        String ticketsUrl = ActiveAppSettings.getInstance().getTicketsUrl();

        startActivity(WebActivity.createIntent(this, ticketsUrl, getString(AppResources.StringIds.tickets_title)));
    }

    @Override
    public final ModelItem loadModel() {
        // Each featured event's model is fetched and loaded before its id is kept, and the id
        // order follows the list returned here.
        List<FeaturedEvent> featuredEvents = FeaturedEvent.getFeaturedEvents();
        List<Long> eventIds = new ArrayList<Long>();

        for(FeaturedEvent featuredEvent : featuredEvents) {
            new StringBuilder("sort order").append(featuredEvent.sortOrder);
            try {
                Event event = (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, featuredEvent.eventId, true);

                event.load();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even when the fetch or load above threw, so a failing event still keeps its
            // id in the list.
            eventIds.add(featuredEvent.eventId);
        }

        // The EventListBuilder returned here is the object onModelLoaded casts back.
        return EventListBuilder.create(eventIds, DatabaseProvider.getAppDatabase(), false);
    }

    @Override
    public final ModelItem refreshModel(ModelItem model) {
        // Hands back the given model unchanged, so a refresh reloads nothing.
        return model;
    }

    @Override
    public final void onModelLoaded(ModelItem data) {
        // The data must be the EventListBuilder returned by loadModel. Any other ModelItem type
        // throws ClassCastException here.
        EventListBuilder eventListBuilder = (EventListBuilder) data;

        adapter = new EventItemSource(eventListBuilder);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's id is used as an event id, and the artist for that event is
                // looked up at click time.
                Database database = DatabaseProvider.getAppDatabase();
                Intent intent = ArtistDetailActivity.createIntent(FeaturedEventsActivity.this, EventQuery.getArtistIdForEvent(database, id));

                startActivity(intent);
            }
        });

        listView.setAdapter(adapter);
    }
}
