/*
 * Builds the artist profile from the fragment arguments. onCreate loads the artist and the picked
 * event id. onViewCreated then fills the header, likes line, about view and the day-grouped
 * schedule, and hands the tabs with their configured sort orders to sortItems. Each event row gets
 * a toggle that flips its ScheduleEntry and redraws itself. Liking flips the ArtistLike, reloads
 * the artist for a fresh count and redraws the likes line; the share methods build their text and
 * URL parameters from the artist's name and id.
 */
package com.bridania.master.lineup.artist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridania.master.R;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseProvider;
import com.bridania.master.lineup.event.EventItemSource;
import com.bridania.master.lineup.event.EventListBuilder;
import com.bridania.master.lineup.event.EventSectionAdapter;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventQuery;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.profile.ProfileFragment;
import com.bridania.master.profile.ProfileItem;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.userdata.ArtistLike;
import com.bridania.master.userdata.ScheduleEntry;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an artist's header with the likes count, the artist's bio and events, each of which the
 * user can put on or take off their schedule. The like item likes or unlikes the artist.
 */
public class ArtistDetailFragment extends ProfileFragment {

    /** The artist profile's sections, as profile item types for sortOrderFor (AppSettings.sortTypeCases). */
    private static final int SECTION_ABOUT = 1;
    private static final int SECTION_SCHEDULE = 2;
    private static final int SECTION_SHARE = 3;

    /**
     * Set in onCreate; onViewCreated and the share methods use it without a null check, so the
     * fragment relies on the artist loading, which ArtistDetailActivity checks before creating it.
     */
    protected Artist artist;
    /** The event picked to open this screen, -1 if none. */
    protected long eventId;

    /**
     * The ids go into the arguments so that they survive fragment re-creation; pass -1 as eventId
     * when no event was picked.
     */
    public static ArtistDetailFragment newInstance(long artistId, long eventId) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ArtistDetailActivity.EXTRA_ARTIST_ID, artistId);
        bundle.putLong(ArtistDetailActivity.EXTRA_EVENT_ID, eventId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long artistId = getArguments().getLong(ArtistDetailActivity.EXTRA_ARTIST_ID);
        artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artistId, true);
        // The default of -1 matches the value newInstance receives when the activity had no event
        // extra.
        eventId = getArguments().getLong(ArtistDetailActivity.EXTRA_EVENT_ID, -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateInfoHeight();

        showHeader(artist.getName(), artist.title, null);
        ImageLoader.load(getActivity(), artist.bigImage, headerImage, R.drawable.profile_default_header_bg);
        showLikes();

        addAboutView(createAboutView());
        populateEvents();

        List<SortItem> tabEntries = new ArrayList<SortItem>();
        // Schedule and about are always added; share is added only when its feature flag is on.
        tabEntries.add(new SortItem(scheduleTag, sortOrderFor(SECTION_SCHEDULE)));
        tabEntries.add(new SortItem(aboutTag, sortOrderFor(SECTION_ABOUT)));
        if (ActiveAppSettings.getSettings().isFeatureEnabled(R.bool.AP_PROFILE_SHARE_ENABLED)) {
            tabEntries.add(new SortItem(shareTag, sortOrderFor(SECTION_SHARE)));
        }
        sortItems(tabEntries);
        ArrayList<String> tabTitles = new ArrayList<String>();
        for (SortItem entry : tabEntries) {
            tabTitles.add(entry.label);
        }
        // tabTitles.get(0) cannot fail, because at least two entries are always added.
        setTabs(tabTitles);
        // A picked event opens on the schedule, where it can be added; else the first tab shows.
        showTab(eventId != -1 ? scheduleTag : tabTitles.get(0));
    }

    /** The bio, or the no-description note when the artist has none. */
    private View createAboutView() {
        // Inflated without a parent; the caller adds it through addAboutView.
        View aboutLayout = LayoutInflater.from(getActivity()).inflate(R.layout.profile_detail_about, null);
        AboutViews views = new AboutViews(aboutLayout);
        // Artists use only the primary web view and the empty note; the shared about layout's
        // other parts are hidden.
        views.webViewSecondary.setVisibility(View.GONE);
        views.readMoreContainer.setVisibility(View.GONE);
        views.websiteContainer.setVisibility(View.GONE);
        views.socialRow.setVisibility(View.GONE);
        views.mediaRow.setVisibility(View.GONE);
        if (TextUtils.isEmpty(artist.bio)) {
            views.webViewPrimary.setVisibility(View.GONE);
            views.emptyContainer.setVisibility(View.VISIBLE);
        } else {
            // The output of formatHtml is closed with a "</div>" and then loaded as UTF-8 HTML.
            String bio = NetworkUtils.formatHtml(artist.bio) + "</div>";
            views.webViewPrimary.loadDataWithBaseURL(null, bio, "text/html", "UTF-8", null);
        }
        return aboutLayout;
    }

    /** The artist's events by day, each with a control that puts it on or takes it off the schedule. */
    final void populateEvents() {
        // Cleared first, so calling populateEvents again rebuilds the list instead of appending to
        // it.
        scheduleContainer.removeAllViews();
        Database db = DatabaseProvider.getAppDatabase();
        EventItemSource events = new EventItemSource(
                EventListBuilder.create(EventQuery.getEventIdsForArtist(db, artist.getId()), db, true));
        EventSectionAdapter sections = new EventSectionAdapter(getActivity());

        Event last = null;
        for (int i = 0; i < events.getCount(); i++) {
            Event current = events.getEvent(i);
            if (EventSectionAdapter.isNewSection(last, current)) {
                addScheduleView(sections.createView(current, null));
            }
            // Passing a null convertView inflates a fresh row each time; it is cast to ViewGroup
            // so that the toggle can be added to it.
            ViewGroup row = (ViewGroup) events.getView(i, null, scheduleContainer);
            ImageView toggle = new ImageView(getActivity());
            toggle.setId(R.id.artist_event_schedule_toggle);
            // A new ScheduleEntry per event reads that event's current scheduled state.
            bindScheduleToggle(toggle, new ScheduleEntry(current.getId()));
            row.addView(toggle);
            addScheduleView(row);
            last = current;
        }
    }

    /**
     * Draws the toggle from the entry: selected with the check icon when the event is scheduled,
     * the plus icon otherwise. A click flips the state through setScheduled, then rebinds to
     * redraw; rebinding also sets a new listener for the same entry.
     */
    private void bindScheduleToggle(final ImageView toggle, final ScheduleEntry entry) {
        toggle.setSelected(entry.isScheduled);
        toggle.setImageResource(entry.isScheduled ? R.drawable.event_detail_check_ic : R.drawable.event_detail_plus_ic);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.setScheduled(!entry.isScheduled);
                bindScheduleToggle(toggle, entry);
            }
        });
    }

    /** The artist's likes count in the header, and the like item's state. */
    private void showLikes() {
        long count = artist.getLikeCount();
        // The singular label is used only for exactly 1; both 0 and 2 get the plural.
        String label = getString(count == 1 ? R.string.like_label : R.string.likes_label);
        // A fresh ArtistLike reads whether the user likes this artist right now.
        updateLikes(count + " " + label, new ArtistLike(artist.getId()).isLiked);
    }

    @Override
    public void onLikeSelected() {
        ArtistLike like = new ArtistLike(artist.getId());
        like.setLiked(!like.isLiked);
        // Read again, so this screen and every other one show the new count.
        artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, artist.getId(), false);
        showLikes();
    }

    @Override
    public boolean supportsLike() {
        // The like item is offered only when the app settings enable likes.
        return ActiveAppSettings.getSettings().isLikeEnabled();
    }

    @Override
    public String getAnalyticsLabel() {
        return "Artist";
    }

    @Override
    public String getShareUrl() {
        // Fields are key:value pairs joined by "$,$", and the image pair is added only when the
        // artist has a big image. Then encodeForUrl encodes the whole string. For example, app 7
        // with artist Foo, id 42, gives "AppId:7$,$type:artist$,$title:Foo$,$ArtistId:42".
        String params = "AppId:" + ActiveAppSettings.getGlobalPreferences().getAppId() + "$,$type:artist$,$title:"
                + artist.getName() + "$,$ArtistId:" + artist.getId();
        if (!TextUtils.isEmpty(artist.bigImage)) {
            params = params + "$,$image:" + artist.bigImage;
        }
        return encodeForUrl(params);
    }

    @Override
    public String getSocialText(int platform) {
        // Only the label, the artist's name, is given; buildShareMessage builds the platform's
        // text around it.
        return buildShareMessage(new ProfileItem() {
            @Override
            public String getLabel() {
                return artist.getName();
            }
        }, platform);
    }
}
