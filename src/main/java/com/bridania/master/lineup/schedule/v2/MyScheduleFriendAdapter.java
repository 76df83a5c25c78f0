/*
 * Lists the friends' shared schedules held in FriendsData, one row per schedule. Each row shows
 * the friend's avatar, a name found by matching the schedule's Facebook id against the loaded
 * friend list, and how many of that friend's events are in the given event id list. Views are
 * recycled through a FriendViewHolder stored in the row's tag.
 */
package com.bridania.master.lineup.schedule.v2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.facebook.sharing.FacebookFriend;
import com.bridania.master.sharing.Schedule;
import com.bridania.master.util.ImageLoader;

import java.util.List;

public final class MyScheduleFriendAdapter extends AbstractListAdapter {

	private FriendsScheduleSharingFragment.FriendsData dataSource;
    /**
     * Event ids the friend counts are measured against; a friend event outside this list is not
     * counted.
     */
    protected List<Long> eventIds;

    public MyScheduleFriendAdapter(FriendsScheduleSharingFragment.FriendsData dataSource, List<Long> eventIds) {
		this.dataSource = dataSource;
        this.eventIds = eventIds;
	}

	@Override
	public final int getCount() {
        int count = 0;
        // Any failure while reading the schedules, such as a null data source or list, yields a
        // count of 0 and so an empty list.
        try {
            count = this.dataSource.schedules.size();
        } catch (Exception e) {
        }

        return count;
	}

	public final Schedule getSchedule(int position) {
		return this.dataSource.schedules.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getSchedule(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so click handlers cannot use the id to tell friends apart.
		return 0;
	}

	@Override
	public final View getView(int position, View currentView, ViewGroup parent) {

		FriendViewHolder viewHolder;

		if (currentView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			currentView = inflater.inflate(AppResources.LayoutRes.my_schedule_share_friends_list_item, null);
			viewHolder = new FriendViewHolder(currentView);
			currentView.setTag(viewHolder);
		} else {
			viewHolder = (FriendViewHolder) currentView.getTag();
		}

		Schedule friend = getSchedule(position);

		// Clearing the bitmap first stops a recycled row from showing the previous friend's avatar
		// before the new one arrives.
		viewHolder.avatar.setImageBitmap(null);
		ImageLoader.loadImage(viewHolder.avatar.getContext(), friend.getPictureUrl(100, 100), viewHolder.avatar, AppResources.DrawableRes.list_view_default_ic);

		FacebookFriend fbFriend = getFriend(friend.facebookId);

		// If no loaded friend matches the schedule's Facebook id, the name stays empty.
		String name = "";
		if(fbFriend != null) {
			name = fbFriend.name;
		}

		viewHolder.nameText.setText(name);

		int totalFriendEvents= 0;
		// Counts the friend's events found in eventIds. For friend events [5, 7, 9] and eventIds
		// [7, 9], the total is 2.
		for(long eventId : friend.eventIds) {
			if(eventIds.contains(eventId)) {
				++totalFriendEvents;
			}
		}
		// Only a total of exactly 1 uses the singular label; 0 and 2 both use the plural one,
		// giving text such as "2" followed by a space and the label.
		String scheduledLabel = totalFriendEvents == 1 ? " " + currentView.getContext().getString(AppResources.StringIds.schedule_share_event_scheduled)
				: " " + currentView.getContext().getString(AppResources.StringIds.schedule_share_events_scheduled);
		String eventsAttending = totalFriendEvents + scheduledLabel;

		viewHolder.eventsText.setText(eventsAttending);

		return currentView;
	}

	protected static final class FriendViewHolder {

		public ImageView avatar;
		public TextView nameText;
		public TextView eventsText;

		public FriendViewHolder(View view) {
			avatar = (ImageView)view.findViewById(AppResources.IdRes.my_schedule_friends_item_img);
			nameText = (TextView)view.findViewById(AppResources.IdRes.my_schedule_friend_name);
			eventsText = (TextView)view.findViewById(AppResources.IdRes.my_schedule_friend_events);
		}
	}

	/**
	 * Linear, case-insensitive search over the loaded friends that returns the first match, or
	 * null when none matches.
	 */
	public final FacebookFriend getFriend(String id) {
		for (FacebookFriend friend : this.dataSource.friends) {
			if (friend.id.equalsIgnoreCase(id)) {
				return friend;
			}
		}

		return null;
	}
}
