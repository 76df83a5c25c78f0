/*
 * Binds a list of festival events into schedule rows showing the artist name, stage, like count
 * and the avatars of friends whose shared schedules contain that event. Rows are recycled through
 * an EventViewHolder kept in each view's tag. For every row, getView looks up the artist in the
 * builder's artist map and the stage name in the app database. It finds attending friends by
 * matching the event id against the schedules given to the constructor.
 */
package com.bridania.master.lineup.schedule.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.sharing.Schedule;
import com.bridania.master.sharing.SharingManager;
import com.bridania.master.theme.ColorUtils;
import com.bridania.master.util.ImageLoader;

import java.util.List;

@SuppressWarnings("unchecked")
public class MyScheduleEventAdapter extends AbstractListAdapter {
	private static final String TAG = MyScheduleEventAdapter.class.getSimpleName();

	/**
	 * Application context, used in getView for resource colors and the scheduled-item color.
	 */
	protected final Context context;
	protected final LayoutInflater inflater;

	/**
	 * Supplies both the events list, which drives count and positions, and the artist map keyed by
	 * artist id.
	 */
	protected final EventListBuilder eventData;

	/**
	 * Reassigned from DatabaseProvider on every getView call rather than once in the constructor.
	 */
	protected Database database;

	/**
	 * Friends' shared schedules; each row keeps those that include its event.
	 */
	private List<Schedule> sharingSchedules;

	public MyScheduleEventAdapter(Context context, EventListBuilder eventData, List<Schedule> schedules) {
		this.context = context.getApplicationContext();
		// The inflater is built from the context passed in, not from the application context
		// stored above.
		this.inflater = LayoutInflater.from(context);
		this.eventData = eventData;
		this.sharingSchedules = schedules;
	}

	@Override
	public int getCount() {
		// Positions in getItem, getItemId and getView all index this same events list, so it must
		// not change without the adapter being refreshed.
		return eventData.events.size();
	}

	private Event getEvent(int position) {
		return eventData.events.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		final Event event = getEvent(position);
		// The row id is the event id, so list click listeners receive an event id directly.
		return event.getId();
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {

		EventViewHolder viewHolder;

		// A null view means a new row is inflated and its holder attached; otherwise the holder
		// stored in the tag is reused.
		if (currentView == null) {
			currentView = inflater.inflate(AppResources.LayoutRes.my_schedule_share_list_item, null);
			viewHolder = new EventViewHolder(currentView);
			currentView.setTag(viewHolder);
		} else {
			viewHolder = (EventViewHolder) currentView.getTag();
		}

		Event event = eventData.events.get(position);
		// The builder must hold an artist for every event's artist id, since the artist is
		// dereferenced right after.
		Artist artist = eventData.artists.get(event.getArtistId());

		SharingManager.getInstance();
		List<Schedule> friends = SharingManager.getSchedulesForEvent(event.getId(), sharingSchedules);

		database = DatabaseProvider.getAppDatabase();
		String stage = EventQuery.getStageName(database, event.getStageId());

		viewHolder.nameText.setText(artist.getName());
		// Scheduled artists use the themed scheduled color; all others use the not-scheduled list
		// color.
		viewHolder.nameText.setTextColor(artist.isScheduled() ? ColorUtils.getScheduledItemColor(context) : context.getResources().getColor(AppResources.ColorIds.lineup_list_item_not_scheduled));

		viewHolder.stageText.setText(stage);

		// Likes
		ArtistLike artistLike = new ArtistLike(artist.getId());
		// The like color is chosen from the user's own like on this artist, while the number shown
		// is the artist's total like count.
		int likeColor = artistLike.isLiked ? context.getResources().getColor(AppResources.ColorIds.lineup_list_item_liked) : context.getResources().getColor(AppResources.ColorIds.day_pick_text);
		// When likes are disabled the whole likes holder is hidden instead of showing a count.
		if (ActiveAppSettings.getAppSettings().isLikesEnabled()) {
			long numStars = artist.getLikeCount();
			viewHolder.likesText.setText(String.valueOf(numStars));

			viewHolder.likesText.setTextColor(likeColor);
		} else {
			viewHolder.likesHolder.setVisibility(View.GONE);
		}

		// Null and empty friend lists are treated the same: avatars hidden and the count set to
		// "0".
		if (friends != null && friends.size() != 0) {
			viewHolder.friendAvatarsHolder.setVisibility(View.VISIBLE);
			//Set friends attending count that we're going to this event
			viewHolder.friendsText.setText("" + friends.size());

			//Browse through image views to see where to fill out images
			int imgIndex = 0;
			// Walks every avatar slot in the holder. With 2 friends and 4 slots, slots 0 and 1
			// load pictures and slots 2 and 3 are hidden. Friends beyond the slot count get no
			// avatar, but the count text still shows the full number.
			while (imgIndex < viewHolder.friendAvatarsHolder.getChildCount()) {

				//Grab image view
				ImageView img = (ImageView) viewHolder.friendAvatarsHolder.getChildAt(imgIndex);

				//If we're at a higher index than the number of images were going to put in
				if (imgIndex >= friends.size()) {
					//Hide image view
					img.setVisibility(View.GONE);
				} else {
					img.setVisibility(View.VISIBLE);
					// Requests a 36 by 36 picture for each friend.
					String avatarPicUrl = friends.get(imgIndex).getPictureUrl(36, 36);

					ImageLoader.loadImage(img.getContext(), avatarPicUrl, img);
				}

				imgIndex++;
			}
		} else {
			viewHolder.friendAvatarsHolder.setVisibility(View.GONE);
			viewHolder.friendsText.setText("0");
		}

		// The placeholder is set before loading so a recycled row does not keep showing the
		// previous artist's image while the new one loads.
		viewHolder.image.setImageResource(AppResources.DrawableRes.list_view_default_ic);
		ImageLoader.loadImage(viewHolder.image.getContext(), artist.listViewImage, viewHolder.image);
		return currentView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	protected static final class EventViewHolder {

        public final ImageView image;
        public final TextView nameText;
        public final TextView stageText;

        public final TextView likesText;
        public final View likesIcon;
        public final View likesHolder;

        public final TextView friendsText;
        public final View friendsIcon;

        public final LinearLayout friendAvatarsHolder;

        public EventViewHolder(View view) {
            image = (ImageView)view.findViewById(AppResources.IdRes.my_schedule_item_img);
            nameText = (TextView)view.findViewById(AppResources.IdRes.my_schedule_item_name);
            stageText = (TextView)view.findViewById(AppResources.IdRes.event_list_item_stage);
            likesText = (TextView)view.findViewById(AppResources.IdRes.my_schedule_likes_txt);
            likesIcon = view.findViewById(AppResources.IdRes.my_schedule_item_likes_img);
            likesHolder = view.findViewById(AppResources.IdRes.my_schedule_item_likes_num_holder);
            friendsText = (TextView) view.findViewById(AppResources.IdRes.my_schedule_friends_txt);
            friendsIcon = view.findViewById(AppResources.IdRes.my_schedule_item_friends_img);
            friendAvatarsHolder = (LinearLayout) view.findViewById(AppResources.IdRes.my_schedule_item_friend_img_holder);
        }
    }
}
