package com.bridania.master.soundcloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridania.master.AppResources.IdRes;
import com.bridania.master.adapter.AbstractListAdapter;
import com.bridania.master.view.FestImageView;

import java.util.List;

/**
 * Adapter for displays Soundcloud songs in a ListView.
 *
 */
public class SoundcloudSongAdapter extends AbstractListAdapter {
    /**
     * <code>List<SoundcloudSong></code> archive of all song data.
     */
    private List<SoundcloudSong> songs;
    // Methods

    /**
     * Standard constructor.  Stores the list of songs to show.
     *
     * @param songs <code>List<SoundcloudSong></code> list detailing current song information.
     */
    public SoundcloudSongAdapter(List<SoundcloudSong> songs) {
        this.songs = songs;
    }


    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return getSong(position);
    }

    /**
     * Retrieves a SoundcloudSong based on the position value that is passed to the method.
     *
     * @param position <code>Integer</code> of the position in the list queue.
     * @return <code>SoundcloudSong</code> located in the position of the queue.
     */
    public final SoundcloudSong getSong(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return songs.get(position).id;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup container) {
        return null;
    }

    /**
     * View Holder with supported UI components.
     */
    protected final class ViewHolder {
        /**
         * Toggle button indicating whether the button is or will initiate playback.
         */
        public FestImageView playImage;

        /**
         * <code>TextView </code> song title.
         */
        public TextView titleText;

        /**
         * TextView artist text.
         */
        public TextView artistText;

        /**
         * Radio mode track  count position.
         */
        public TextView countText;

        /**
         * Radio mode image indicating the song is currently playing.
         */
        public ImageView countPlayingImage;

        /**
         * Radio Mode holder shown when the song is the selected one.
         */
        public RelativeLayout playingHolder;

        /**
         * Radio Mode holder shown when the song is not the selected one.
         */
        public RelativeLayout idleHolder;

        /**
         * Playback progress bar for the current song.
         */
        public ProgressBar progressBar;

        /**
         * Constructor to initialize global variables.
         *
         * @param v <code>View</code> to be inflated onto the list
         */
        public ViewHolder( View v ) {
            playImage = (FestImageView) v.findViewById( IdRes.soundcloud_list_item_play_img );
            titleText = (TextView) v.findViewById( IdRes.title_text );
            artistText = (TextView) v.findViewById( IdRes.artist_text );
            countText = (TextView) v.findViewById( IdRes.count_text );
            countPlayingImage = (ImageView) v.findViewById( IdRes.count_playing_img );
            playingHolder = (RelativeLayout) v.findViewById( IdRes.count_holder_s);
            idleHolder =  (RelativeLayout) v.findViewById( IdRes.count_holder_u);
            progressBar = (ProgressBar) v.findViewById( IdRes.soundcloud_list_item_progress_bar );
        }
    }
}
