/*
 * Shows one friend's shared schedule: a header with the friend's profile picture, cover image and
 * name, above that schedule's events sorted by start time. onCreate reads the schedule, the
 * account and an optional event type from the intent extras. onResume builds the header, filters
 * and sorts the events, then runs LoadSharingTask in the background. When the task finishes, its
 * callback installs the click handler and the composite list adapter. Tapping an event opens that
 * event's artist detail screen.
 */
package com.bridania.master.lineup.schedule.v2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.adapter.CompositeAdapter;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.facebook.FacebookAccount;
import com.bridania.master.facebook.FacebookUtils;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.event.EventRowAdapter;
import com.bridania.master.lineup.event.EventSectionAdapter;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.sharing.Schedule;
import com.bridania.master.sharing.SharingManager;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyScheduleSharingFriendActivity extends BaseActivity {

	public static final String TAG = MyScheduleSharingFriendActivity.class.getSimpleName();

	protected LayoutInflater inflater;
	protected ListView eventsList;
	private ImageView profileImage;

	/**
	 * Stays null until the background load finishes and the callback wraps the builder.
	 */
	protected EventItemSource sharedItems = null;
	protected Schedule schedule;
	protected FacebookAccount facebookAccount;
    /**
     * Event type to filter by; -3 keeps every event.
     */
    protected long eventTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras, because the bundle is read without a null check.
		Bundle b = getIntent().getExtras();
        schedule = b.getParcelable("Schedule");
		facebookAccount = b.getParcelable("FacebookAccount");
        // -3 means no event type filter
        eventTypeId = b.getLong("EventType", -3L);

		setContentView(AppResources.LayoutRes.my_schedule_share_friend_activity);
		setDrawersEnabled(false);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// All of this runs on every resume, so the event list and adapter are rebuilt each time
		// the screen returns.
		inflater = LayoutInflater.from(this);
		eventsList = (ListView) findViewById(AppResources.IdRes.my_schedule_share_friend_events_list);

		// Local final copies let the anonymous callbacks below capture them.
		final FacebookAccount facebookAccount = this.facebookAccount;
		final ListView eventsList = this.eventsList;

		//Import Friend photo
		{
			final LinearLayout layout = (LinearLayout) inflater.inflate(AppResources.LayoutRes.my_schedule_share_me_header, null);

			((LinearLayout)layout.findViewById(AppResources.IdRes.my_schedule_friends_btn_holder)).setVisibility(View.GONE);

			// Requests a 172 by 172 profile picture.
			String picUrl = facebookAccount.getPictureUrl(172, 172);

			profileImage = (ImageView)layout.findViewById(AppResources.IdRes.my_schedule_me_profile_img);
			ImageLoader.loadImage(this, picUrl, profileImage);

			// The cover image arrives asynchronously and is loaded into the header's cover view. A
			// failure is only logged and the cover stays empty.
			FacebookUtils.fetchCoverImage(facebookAccount.id, new FacebookUtils.CoverImageCallback() {
                @Override
                public void onCoverImageLoaded(String url) {
                    ImageView coverImage = (ImageView)layout.findViewById(AppResources.IdRes.my_schedule_me_cover_img);
                    ImageLoader.loadImage(MyScheduleSharingFriendActivity.this, url, coverImage);
                }

                @Override
                public void onError(Exception exception) {
                    Log.e(TAG, "error getting cover image\n" + exception.getMessage());
                }
            });

			TextView name = (TextView) layout.findViewById(AppResources.IdRes.my_schedule_me_name);
			name.setText(facebookAccount.name);
			// The header view is inflated on every resume, but it is attached only when the list
			// has no header yet, so headers do not stack up.
			if(eventsList.getHeaderViewsCount() == 0) {
				eventsList.addHeaderView(layout, null, false);
			}

		}

		Database appDb = DatabaseProvider.getAppDatabase();

        // With eventTypeId -3 every id is kept. Otherwise only events whose type matches are kept,
        // and an id whose model lookup throws is dropped.
        List<Long> filteredEventIds = new ArrayList<Long>(schedule.eventIds.size());
        ModelManager mm = ModelManager.getInstance();
        for (long eventId : schedule.eventIds) {
            if (this.eventTypeId != -3L) {
                try {
                    Event event = (Event)mm.getModel(Model.ModelType.EVENT, eventId, true);
                    if (event.getEventTypeId() == this.eventTypeId) {
                        filteredEventIds.add(eventId);
                    }
                } catch (Exception e) {
                }
            } else {
                filteredEventIds.add(eventId);
            }
        }

		final EventListBuilder builder = EventListBuilder.create(filteredEventIds, appDb);

		// Earliest start time first; Collections.sort is stable, so events with equal start times
		// keep their builder order.
		Collections.sort(builder.events, new Comparator<Event>() {
			public int compare(Event event1, Event event2) {
				long time1 = event1.getStartTime();
				long time2 = event2.getStartTime();

				return Long.compare(time1, time2);
			}
		});

		// The callback runs from onPostExecute on the UI thread, after the friend schedules have
		// loaded. The loaded list is not passed to the callback; the callback only signals
		// completion.
		NetworkUtils.executeTask(new LoadSharingTask(new LoadCallback() {

			@Override
			public void onDataLoaded() {
				sharedItems = new EventItemSource(builder);

				eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The row id is treated as an event id. If the lookup throws, the click
                        // is logged and ignored.
                        long artistId;
                        try {
                            artistId = ((Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, id, true)).getArtistId();
                        }catch(Exception e) {
                            Log.e(TAG, "Null model returned", e);
                            return;
                        }

                        // Passes both the artist id and the event id that was tapped.
                        Intent artistActivity = ArtistDetailActivity.createIntent(getApplicationContext(), artistId, id);
                        startActivity(artistActivity);
                    }

                });

				setEventsAdapter(sharedItems);
			}
		}), new Object[0]);

		// Reported on every resume, not only when the activity is first created.
		Analytics.trackActivity(this, this.getClass());
	}

	/**
	 * Wraps the event items in a CompositeAdapter that combines an event-row adapter with a
	 * section adapter.
	 */
	public final void setEventsAdapter(EventItemSource eventItems){

		List<AbstractListAdapter> list = new ArrayList<AbstractListAdapter>();

		AbstractListAdapter itemDataAdapter = new EventRowAdapter(this);
		AbstractListAdapter sectionDataAdapter = new EventSectionAdapter(this);
		list.add(itemDataAdapter);
		list.add(sectionDataAdapter);

		this.eventsList.setAdapter(new CompositeAdapter(eventItems, list));

	}

	public interface LoadCallback {
		void onDataLoaded();
	}

	/**
	 * Inner, non-static task, so it holds a reference to the activity until it completes.
	 */
	public final class LoadSharingTask extends AsyncTask<Object, Void, List<Schedule>> {

		private LoadCallback callback;

		public LoadSharingTask(LoadCallback callback) {
			this.callback = callback;
		}

		@Override
		protected final List<Schedule> doInBackground(Object... params) {
			// Runs off the main thread.
			return SharingManager.loadFriendSchedules();
		}

		@Override
		protected final void onPostExecute(List<Schedule> schedules) {
			super.onPostExecute(schedules);
			callback.onDataLoaded();
		}
	}
}
