package com.bridania.master.soundcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.AppResources.LayoutRes;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.radio.RadioPlayer;

import java.util.List;
import java.util.Locale;

/**
 * Implementation of Soundcloud song list.  Displays songs either in list mode or in radio mode.
 *
 */
public final class SoundcloudListAdapter extends SoundcloudSongAdapter {
    /**
    * <code>Long</code> mCurrentSongId representing the currently selected song.
    */
    private long mCurrentSongId = -1;

    /**
     * Public constructor to initialize the global variables. Calls the super constructor.
     *
     * @param songs <code>List<SoundcloudSong></code> passed from the calling activity/fragment
     *                                                containing list of all SoundcloudSongs.
     * @param radioMode <code>Boolean</code> indicating if the built object will be used in radio
     *                  mode of playback or not.
     * @param showArtist <code>Boolean</code> indicating if the built object will show/hide the list
     *                   artist name fields.
     */
    public SoundcloudListAdapter(List<SoundcloudSong> songs, boolean radioMode, boolean showArtist) {
        super(songs);
        mRadioMode = radioMode;
        mShowArtist = showArtist;
    }


    /**
     * <code>Boolean</code> representing whether the representation is of a radio mode  list view
     * or not.
     */
    private boolean mRadioMode;

    /**
     * <code>Boolean</code> representing whether the representation will or will not display
     * the artist name on the view.
     */
    private boolean mShowArtist;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (null == convertView) {
            view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(mRadioMode ?
                            LayoutRes.soundcloud_radio_list_item
                            : LayoutRes.soundcloud_list_item, parent, false);

            view.setTag(new ViewHolder(view));
        } else {
            view = convertView;
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        SoundcloudSong song = getSong(position);

        if (mRadioMode) {
            holder.countText.setText("" + (position + 1));

            if (isSongSelected(song, parent.getContext())) {
                holder.playingHolder.setVisibility(View.VISIBLE);
                holder.idleHolder.setVisibility(View.GONE);
                view.setBackgroundColor(Color.parseColor("#fcfcfc"));
            } else {
                holder.idleHolder.setVisibility(View.VISIBLE);
                holder.playingHolder.setVisibility(View.GONE);
                view.setBackgroundColor(Color.WHITE);
            }
        } else {
            if (isSongSelected(song, parent.getContext())) {
                holder.playImage.setSelected(true);
                view.setBackgroundColor(Color.WHITE);
            } else {
                holder.playImage.setSelected(false);
                view.setBackgroundColor(Color.WHITE);
            }
        }

        // set fill color to match the app primary color
        LayerDrawable sliderDrawable = (LayerDrawable)holder.progressBar.getProgressDrawable();
        Drawable fillDrawable = sliderDrawable.findDrawableByLayerId(android.R.id.progress);
        // set the color to be the color of the 'fill' part of the bar
        fillDrawable.setColorFilter(ActiveAppSettings.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);

        if(isSongSelected(song, parent.getContext())) {
            holder.progressBar.setProgress(0);
            holder.progressBar.setSecondaryProgress(0);
            holder.progressBar.setMax(320);
            holder.progressBar.setProgress(song.progress);
            holder.progressBar.setTag(song.id);
        } else {
            holder.progressBar.setProgress(0);
        }

        holder.titleText.setText(song.title);

        if ( mShowArtist ) {
            holder.artistText.setVisibility(View.VISIBLE);
            holder.artistText.setText(song.user.username.toUpperCase(Locale.getDefault()));
        } else {
            holder.artistText.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Retrieves a Boolean indicating if the passed SoundcloudSong is the currently selected one
     * and the player is not paused.
     * @param song                      <code>SoundcloudSong</code> song queried by method.
     * @param context                   <code>Context</code> context of the application.
     * @return Returns a Boolean containing the value of comparison if the value is currently
     *              selected or not.
     */
    private boolean isSongSelected(SoundcloudSong song, Context context) {
        new StringBuilder("ListAdapter - isSongSelected: mCurrentSongId=").append(mCurrentSongId);

        return song.id == mCurrentSongId && !RadioPlayer.getInstance(context).paused;
    }

    /**
     * Establishes the current song ID to the one which is passed in the <code>Long</code>
     * currentSongID value.
     *
     * @param currentSongId <code>Long</code> current song ID.
     */
    public final void setCurrentSongId(long currentSongId) {
        mCurrentSongId = currentSongId;
        notifyDataSetChanged();
    }
}
