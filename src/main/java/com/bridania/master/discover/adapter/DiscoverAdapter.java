/*
 * Feeds a RecyclerView with a header view at position 0 followed by one card per discover item, so
 * adapter position p shows item p - 1. Binding fills the name and image, pads the card for a grid
 * or list layout, and routes card taps to artist or POI detail screens by model type. When the
 * SoundCloud discover feature is on, artist cards get a play button that shows once RadioPlayer's
 * cached availability, or a background check, reports tracks. Tapping it either resets the shared
 * RadioPlayer if it already plays that artist or starts a SoundcloudTrackLoader, which fetches and
 * parses the tracks off the main thread and hands them to the player. The soundcloudUsername field
 * is shared state that each bind and tap rewrites; the loader copies it when it is created.
 */
package com.bridania.master.discover.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.discover.BaseDiscoverFragment;
import com.bridania.master.discover.DiscoverItem;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.artist.ArtistDetailActivity;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.radio.RadioPlayer;
import com.bridania.master.retail.poi.POIDetailActivity;
import com.bridania.master.soundcloud.SoundcloudActivity;
import com.bridania.master.soundcloud.SoundcloudRootFragment;
import com.bridania.master.soundcloud.SoundcloudSong;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.ImageLoader;
import com.bridania.master.util.NetworkUtils;
import com.bridania.master.view.FestTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DiscoverAdapter extends
        RecyclerView.Adapter implements BaseDiscoverFragment.DiscoverHost {

    /**
     * The single header view; onCreateViewHolder wraps this same instance each time it is asked
     * for a header holder.
     */
    private final View headerView;
    PlaybackListener listener;
    /**
     * Read once when the adapter is built, then passed to the availability task and added to the
     * track request in SoundcloudTrackLoader.
     */
    String soundcloudClientId = ActiveAppSettings.getGlobalPreferences().getString(AppResources.StringIds.GP_KEYS_SOUNDCLOUD_CLIENT_ID);
    /**
     * Holds the SoundCloud name of whichever artist row was bound or tapped last. The play-icon
     * check in onBindViewHolder and SoundcloudTrackLoader, which copies it when constructed, both
     * read it.
     */
    String soundcloudUsername = "";
    SoundcloudSong currentSong = new SoundcloudSong();
    private List<DiscoverItem> discoverItems;
    private boolean gridLayout = true;

    private ArrayList<SoundcloudSong> songList;

    /**
     * Keeps the given list itself, so later changes show on the next bind. The list must be
     * non-null, because getItemCount calls size on it.
     */
    public DiscoverAdapter(View headerView, List<DiscoverItem> discoverItems, boolean gridLayout, PlaybackListener listener) {
        this.discoverItems = discoverItems;
        this.headerView = headerView;
        this.gridLayout = gridLayout;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives viewTypeHeader (0), and positions 1, 2, … give
        // viewTypeItem (1).
        return isHeaderPosition(position) ? viewTypeHeader : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            return new DiscoverViewHolder(headerView);
        } else {
        	// Each item card is a fresh inflation of the v3 discover layout, inflated with no
        	// parent; the RecyclerView attaches it.
        	View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.discover_item_view_v3,null,false);
            return new DiscoverViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates DiscoverViewHolder.
        final DiscoverViewHolder holder = (DiscoverViewHolder) viewHolder;

        boolean isHeaderPosition = isHeaderPosition(position);
        // The header row binds nothing here, and a null or empty list leaves item rows untouched.
        if (!isHeaderPosition && discoverItems != null && discoverItems.size() != 0) {
            // Shifted by one for the header, so position 1 shows item 0 and position 5 shows item
            // 4.
            final DiscoverItem item = discoverItems.get(position - 1);

            if (item != null) {
                String name = item.getDisplayName();
                holder.nameView.setText(name);

                ImageLoader.loadImage(holder.imageView.getContext(), item.getImageUrl(), holder.imageView);
                // Hidden and re-tagged on every bind so that a recycled holder drops the previous
                // row's button state. The tag is what the availability callback compares against
                // to tell whether the holder still shows this item.
                holder.playButton.setVisibility(View.GONE);
                holder.playButton.setTag(item);
                if (ActiveAppSettings.getAppPreferences().getBoolean(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)) {
                    if (item.getModelType().equals(Model.ModelType.ARTIST)) {
                        // Relies on items of type ARTIST being Artist instances.
                        Artist artist = (Artist) item;
                        soundcloudUsername = artist.soundCloud;
                        // Both lookups are keyed by the artist's display name, not by the
                        // SoundCloud name.
                        boolean hasCached = RadioPlayer.hasCachedArtist(artist.getName());
                        boolean isAvail = RadioPlayer.getCachedAvailability(artist.getName());
                        // The button shows at once only with a non-empty SoundCloud name and a
                        // cached positive availability. Otherwise it stays hidden unless the task
                        // below reports tracks.
                        if(soundcloudUsername != null && !soundcloudUsername.equals("") && isAvail){
                            holder.playButton.setVisibility(View.VISIBLE);
                        }else{
                            holder.playButton.setVisibility(View.GONE);
                            //If we don't have playlist preloaded we want to load it now, so we can decide if button is available or not
                            if(!hasCached && soundcloudUsername != null){
                                // Runs on the thread pool, so several rows can look up
                                // availability in parallel instead of queuing on AsyncTask's
                                // serial default. The result toggles the button of the holder
                                // captured at bind time, while it still shows this item.
                                new RadioPlayer.SoundcloudSongListTask(soundcloudUsername, soundcloudClientId, new RadioPlayer.SoundcloudSongListTask.SongListCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        // An identity check: the holder may have been rebound to
                                        // another item before the task finished.
                                        if(holder.playButton.getTag() != item){
                                            return;
                                        }
                                        if(result){
                                            holder.playButton.setVisibility(View.VISIBLE);
                                        }else{
                                            holder.playButton.setVisibility(View.GONE);
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
                // Padding values are in pixels and depend on the parity of the total count, header
                // included. With 4 items the count is 5 (odd): position 1 gets left 10/right 5,
                // and position 2 gets left 5/right 10. With 3 items the count is 4 (even):
                // position 1 gets 10 on all sides, then position 2 gets left 10/right 5, and
                // position 3 gets left 5/right 10, with no top padding.
                if (gridLayout) {
                    if (getItemCount() % 2 != 0) {
                        if (position % 2 == 0) {
                            holder.root.setPadding(5, 5, 10, 5);
                        } else {
                            holder.root.setPadding(10, 5, 5, 5);
                        }
                    } else {
                        if (position == 1) {
                            holder.root.setPadding(10, 10, 10, 10);
                        } else {
                            if (position % 2 != 1) {
                                holder.root.setPadding(10, 0, 5, 10);
                            } else {
                                holder.root.setPadding(5, 0, 10, 10);
                            }
                        }
                    }
                } else {
                    // In list mode only the first item (position 1) gets top padding of 10.
                    holder.root.setPadding(10, position == 1 ? 10 : 0, 10, 10);
                }

                // The likes area is hidden on every card this adapter binds.
                holder.likesHolder.setVisibility(View.GONE);

                // A new listener replaces the previous one on each bind and captures this row's
                // item.
                holder.buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Context context = v.getContext();
                        Model.ModelType type = item.getModelType();


                        switch (type) {
                            case ARTIST:
                                Analytics.trackEvent(v.getContext(), context.getString(AppResources.StringIds.analytics_category_discover_artist), context.getString(AppResources.StringIds.analytics_action_click), item.getDisplayName());
                                v.getContext().startActivity(ArtistDetailActivity.createIntent(v.getContext(), item.getId()));
                                break;
                            case EVENT:
                                // An event opens the detail screen of its artist, with the event
                                // id passed along.
                                long artistId = ((Event) item).getArtistId();
                                Analytics.trackEvent(v.getContext(), context.getString(AppResources.StringIds.analytics_category_discover_event), context.getString(AppResources.StringIds.analytics_action_click), item.getDisplayName());
                                v.getContext().startActivity(ArtistDetailActivity.createIntent(v.getContext(), artistId, item.getId()));
                                break;
                            case POI:
                                Analytics.trackEvent(v.getContext(), context.getString(AppResources.StringIds.analytics_category_discover_poi), context.getString(AppResources.StringIds.analytics_action_click), item.getDisplayName());
                                v.getContext().startActivity(POIDetailActivity.createIntent(v.getContext(), item.getId()));
                                break;
                            // Other model types do nothing on tap.
                            default:
                                break;
                        }
                    }
                });

                // For a non-artist item the shared soundcloudUsername is left as the last bind or
                // tap stored it, and both the icon check and the click below compare against that
                // value.
                if (ActiveAppSettings.getAppPreferences().getBoolean(AppResources.AppFeature.AP_SHOW_SOUNDCLOUD_DISCOVER)) {
                    if (item.getModelType().equals(Model.ModelType.ARTIST)) {
                        Artist artist = (Artist) item;
                        soundcloudUsername = artist.soundCloud;
                    }
                    // Shows pause only while the player is playing and its stream URL equals this
                    // artist's SoundCloud name. SoundcloudTrackLoader stores the name, not a track
                    // URL, through RadioPlayer.setStreamUrl.
                    if (RadioPlayer.getInstance(AppContextHolder.context).mediaPlayer.isPlaying()) {
                        if (RadioPlayer.getStreamUrl().equals(soundcloudUsername)) {
                            holder.playButton.setBackgroundResource(AppResources.DrawableRes.pause_btn);
                        } else {
                            holder.playButton.setBackgroundResource(AppResources.DrawableRes.play_btn);
                        }
                    } else {
                        holder.playButton.setBackgroundResource(AppResources.DrawableRes.play_btn);
                    }
                    // SoundcloudTrackLoader fills a list of its own, not this one, then hands that
                    // list to the player.
                    songList = new ArrayList<>();
                    // The tap handler re-reads the SoundCloud name from its own item, because
                    // other binds may have overwritten the shared field since this row was bound.
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getModelType().equals(Model.ModelType.ARTIST)) {
                                Artist artist = (Artist) item;
                                soundcloudUsername = artist.soundCloud;
                            }

                            // A second tap on the artist now playing stops playback instead of
                            // starting a new load.
                            if (RadioPlayer.getInstance(AppContextHolder.context).mediaPlayer.isPlaying() && RadioPlayer.getStreamUrl().equals(soundcloudUsername)) {
                                RadioPlayer.getInstance(AppContextHolder.context).reset();
                                holder.playButton.setBackgroundResource(AppResources.DrawableRes.play_btn);
                                // A null stream value tells the listener that nothing from this
                                // row is playing any more.
                                listener.onPlaybackChanged(null,position);
                            } else {
                                // The loader copies soundcloudUsername at construction, so the
                                // name just set is the one loaded. The icon and listener switch to
                                // playing at once. If the load finds no stream URL, onPostExecute
                                // only logs, and the icon keeps pause until the row is bound
                                // again.
                                NetworkUtils.executeTask(new DiscoverAdapter.SoundcloudTrackLoader(), new Object[0]);
                                holder.playButton.setBackgroundResource(AppResources.DrawableRes.pause_btn);
                                listener.onPlaybackChanged(soundcloudUsername,position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only position 0 is the header; every other position is an item.
     */
    public static boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, so an empty list gives a count of 1 (the header alone).
        return 1 + discoverItems.size();
    }

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static int viewTypeHeader = 0;
    public static int viewTypeItem = 1;

    /**
     * Wraps both header and item views. onBindViewHolder never touches these fields at position 0,
     * so the header need not contain the child ids.
     */
    public static final class DiscoverViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public FestTextView nameView;
        public ImageView imageView;

        public View gradientView;
        public TextView likesCountView;
        public View buttonView;
        public View likesHolder;
        public ImageView playButton;

        /**
         * Finds each child view once per holder, so binds reuse the references.
         */
        public DiscoverViewHolder(View root) {
            super(root);

            this.root = root;
            nameView = (FestTextView) root.findViewById(AppResources.IdRes.discover_item_FestTextView);
            imageView = (ImageView) root.findViewById(AppResources.IdRes.discover_item_ImageView);
            gradientView = root.findViewById(AppResources.IdRes.discover_gradient);
            likesCountView = (TextView) root.findViewById(AppResources.IdRes.discover_item_likes_count);
            buttonView = root.findViewById(AppResources.IdRes.discover_item_btn);
            likesHolder = root.findViewById(AppResources.IdRes.discover_item_likes_holder);
            playButton = (ImageView) root.findViewById(AppResources.IdRes.discover_play_button);
        }
    }


    /**
     * A raw AsyncTask started through NetworkUtils.executeTask. doInBackground fills this loader's
     * fields, and onPostExecute, on the main thread, hands them to RadioPlayer.
     */
    final class SoundcloudTrackLoader extends AsyncTask{

        // The artist tapped, and this load's queue and track, apart from rows bound and loads
        // started meanwhile.
        private final String soundcloudUsername = DiscoverAdapter.this.soundcloudUsername;
        private final ArrayList<SoundcloudSong> songList = new ArrayList<>();
        /**
         * After loadTracks this is the last streamable track parsed, and it is the one
         * onPostExecute plays.
         */
        private SoundcloudSong currentSong;

        @Override
        protected Object doInBackground(Object[] objects) {
            // The returned value is always null; the results travel in the songList and
            // currentSong fields instead.
            return loadTracks();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Playback starts only if at least one streamable track was parsed with a stream URL.
            if(currentSong != null && currentSong.streamUrl != null){
                RadioPlayer.setSoundcloudCallback(SoundcloudActivity.SourceType.ARTIST);
                // Stores the SoundCloud name as the stream URL, which is the value
                // onBindViewHolder and the play tap compare against.
                RadioPlayer.setStreamUrl(soundcloudUsername);
                RadioPlayer.getInstance(AppContextHolder.context).songs = songList;
                // The queue position of the track played, from which the player moves on.
                RadioPlayer.setIndex(songList.indexOf(currentSong));
                // With three streamable tracks A, B and C, currentSong ends as C, the index is set
                // to 2, and C's stream URL, with the client id added, is played.
                RadioPlayer.getInstance(AppContextHolder.context).play(SoundcloudRootFragment.appendClientId(currentSong.streamUrl),currentSong.id);
            }else{
                // Reached when the fetch returned nothing, the reply could not be parsed, or no
                // track was streamable.
                Log.e("Soundclound","Song url is null!");
            }
        }

        /**
         * Resolves the artist's tracks through the SoundCloud API using the copied name and the
         * adapter's client id, on the background thread.
         */
        private Void loadTracks() {

            String tracksUrl = "http://api.soundcloud.com/resolve.json?url=http://soundcloud.com/" + soundcloudUsername + "/tracks&client_id=" + soundcloudClientId;
            String tracksString = NetworkUtils.getUrlContents(tracksUrl);
            // Null contents mean the fetch failed; the list stays empty and currentSong stays
            // null.
            if (tracksString != null) {
                try {
                    JSONArray tracks;

                    // Accepts either a bare JSON array or an object holding a "tracks" array; the
                    // object form is tried only after array parsing fails. If both fail, the outer
                    // catch handles it.
                    try {
                        tracks = new JSONArray(tracksString);
                    } catch (JSONException e) {
                        JSONObject tracksObject = new JSONObject(tracksString);
                        tracks = tracksObject.getJSONArray("tracks");
                    }
                    // Cleared only after parsing succeeds; an unparseable reply leaves this
                    // load's list empty and plays nothing.
                    songList.clear();
                    for (int i = 0; i < tracks.length(); i++) {
                        JSONObject track = tracks.getJSONObject(i);
                        // A track without a "streamable" key counts as streamable.
                        if (track.optBoolean("streamable", true)) {
                            currentSong = new SoundcloudSong();
                            // A missing required key throws JSONException, which ends the loop;
                            // songs added before that point stay in the list.
                            currentSong.id = track.getLong("id");
                            // Converts milliseconds to whole seconds, for example 215999 ms
                            // becomes 215.
                            currentSong.duration = (int) Math.floor(track.getLong("duration") / 1000L);
                            currentSong.title = track.getString("title");
                            currentSong.streamUrl = track.getString("stream_url");
                            currentSong.artworkUrl = track.getString("artwork_url");
                            // Missing counts are taken as 0, for example 12 favoritings plus 3
                            // comments gives 15.
                            currentSong.interactionCount = track.optInt("favoritings_count", 0) + track.optInt("comment_count", 0);
                            currentSong.createdAt = NetworkUtils.parseDate(track.getString("created_at"));
                            JSONObject user = track.optJSONObject("user");
                            currentSong.description = track.optString("description");
                            // Uploader details are filled only when the track carries a "user"
                            // object.
                            if (user != null) {
                                currentSong.user.username = user.optString("username");
                                currentSong.user.uri = user.optString("uri");
                                currentSong.user.avatarUrl = user.optString("avatar_url");
                            }
                            songList.add(currentSong);
                        }
                    }
                    return null;
                } catch (JSONException e) {
                    // A parse failure is printed, and whatever was parsed so far is kept.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Called on each play tap with the artist's SoundCloud name when playback starts, or null when
     * it stops, plus the adapter position of the row.
     */
    public interface PlaybackListener{
        void onPlaybackChanged(String streamUrl, int position);
    }
}
