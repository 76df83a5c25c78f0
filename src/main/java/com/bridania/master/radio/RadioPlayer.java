/*
 * Plays audio through one shared player object: single tracks go through an Android MediaPlayer,
 * and radio streams go through either an AAC decoder or ExoPlayer, chosen by a global preference.
 * While a track plays, a one-second timer sends ticks to the registered progress listeners. When a
 * track finishes or is stopped with no listeners registered, the next entry in the songs list
 * plays. A SongInfoTask reads now-playing data from a configured info URL and schedules itself
 * again through the song info listener while the radio stream plays. Static members hold the
 * shared playback context and a cache of which artists have SoundCloud tracks.
 */
package com.bridania.master.radio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bridania.master.AppResources;
import com.bridania.master.discover.DiscoverItem;
import com.bridania.master.discover.DiscoverMultiActivity;
import com.bridania.master.preferences.AppModeConfig;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.lineup.LineupTabActivity;
import com.bridania.master.model.Artist;
import com.bridania.master.modelcore.Model;
import com.bridania.master.soundcloud.SoundcloudActivity;
import com.bridania.master.soundcloud.SoundcloudRootFragment;
import com.bridania.master.soundcloud.SoundcloudSong;
import com.bridania.master.util.AppContextHolder;
import com.bridania.master.util.ClassResolver;
import com.bridania.master.util.NetworkUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class RadioPlayer {
    @SuppressWarnings("unused")
    private static final String TAG = RadioPlayer.class.getSimpleName();
    /**
     * Created when the class loads, so the constructor and its one-time URL handler setup run
     * once; getInstance is the only way callers reach it.
     */
    private static final RadioPlayer INSTANCE = new RadioPlayer();
    private static String streamUrl;
    private static SoundcloudActivity.SourceType soundcloudCallback;
    /**
     * Id reported to every progress listener; 0 means no stream, which hasStream checks.
     */
    private static long songId;
    /**
     * Position in songs, advanced by automatic playback of the next song and read when the
     * notification is built; nothing here checks it against the list size.
     */
    private static int index = 0;
    private static int playingPosition = -1;
    private static String lastSongKey;
    /**
     * Replaced on every getInstance call; ExoPlayer creation and the playback notification use
     * whichever context was passed last.
     */
    private static Context context;
    private static ImageView artImage = null;
    /**
     * Keyed by artist name with weak keys, so an entry can disappear once nothing else holds that
     * name string; callers must handle a name that becomes uncached again.
     */
    private static Map<String, Boolean> availabilityCache = new WeakHashMap<>();

    /**
     * Last StreamTitle metadata value; it is set only when no radio info URL is configured.
     */
    String streamTitle;
    private String artistName;
    private String albumName;
    private String nowPlayingTitle;
    private String nowPlayingSubtitle;
    private String byLabel;
    private boolean showNotification;
    /**
     * Playlist used to play the next song and to fill the notification text; it may be null, which
     * disables automatic playback of the next song.
     */
    public List<SoundcloudSong> songs;

    /**
     * Tracks only the radio stream, not mediaPlayer; it is read and written under the object lock
     * through the synchronized methods.
     */
    private boolean playing = false;
    public boolean paused = false;
    /**
     * Newest entry at index 0; both the metadata callback and SongInfoTask insert at the front.
     */
    public ArrayList<SongInfo> songHistory = new ArrayList<>();
    /**
     * When this map is empty, a STATE_CHANGE with clear set plays the next song instead of
     * notifying anyone.
     */
    public HashMap<String, ProgressListener> progressListeners = new HashMap<>();

    /**
     * At most one timer is live: every path that starts or stops a track cancels and clears the
     * old timer before doing anything else.
     */
    private static Timer progressTimer;
    private static TimerTask progressTask;

    /**
     * The player does not keep the listener alive, so get() may return null at any time and every
     * use checks for it.
     */
    private WeakReference<SongInfoListener> songInfoListener = new WeakReference<>(null);

    private NotificationManager notificationManager = null;
    private TelephonyManager telephonyManager = null;

    public final MediaPlayer mediaPlayer = new MediaPlayer();
    private final MultiPlayer aacPlayer = new MultiPlayer();

    /**
     * Created on first use in prepareSource and kept for later streams.
     */
    private SimpleExoPlayer exoPlayer;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;

    /**
     * Builds the ExoPlayer track selector and load control, which are reused when the player is
     * created, then wires the MediaPlayer callbacks and registers the icy: protocol handler.
     */
    private RadioPlayer() {
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        // Returns the finished player to idle, stops the ticks and sends STATE_CHANGE with clear
        // set, which either tells listeners the track ended or starts the next song when no
        // listener is registered.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                mediaPlayer.reset();

                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                    progressTimer = null;
                }
                if (progressTask != null) {
                    progressTask.cancel();
                }
                notifyListeners(ProgressListener.STATE_CHANGE, true);
            }
        });

        // Runs after prepareAsync from play succeeds, so this is where a track actually starts.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();

                // Cancelling first keeps two timers from ticking at once when a new track is
                // prepared over an old one.
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                    progressTimer = null;
                }
                if (progressTask != null) {
                    progressTask.cancel();
                }
                // java.util.Timer runs this on its own background thread, so onTick is called off
                // the main thread; the first tick comes 1000 ms after start and then every 1000
                // ms.
                progressTask = new TimerTask() {
                    @Override
                    public final void run() {
                        notifyListeners(ProgressListener.TICK, false);
                    }
                };
                progressTimer = new Timer();
                progressTimer.schedule(progressTask, 1000, 1000);

                // Sent once per prepared track, and it is also the point where the playback
                // notification is posted.
                notifyListeners(ProgressListener.PROGRESS_UPDATE, false);
            }
        });

        // The JVM accepts a URL stream handler factory only once per process, and later calls
        // throw an Error, so a Throwable is caught; returning null for other protocols leaves
        // their default handlers in place.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public final URLStreamHandler createURLStreamHandler(String protocol) {
                    if ("icy".equals(protocol)) {
                        return new IcyURLStreamHandler();
                    }
                    return null;
                }
            });
        } catch (Throwable t) {
            new StringBuilder("Cannot set the ICY URLStreamHandler - maybe already set ? - ").append(t);
        }
    }

    /**
     * Each call overwrites the shared context, even though the same instance is always returned.
     */
    public static RadioPlayer getInstance(Context appContext) {
        context = appContext;
        return INSTANCE;
    }

    public static String getStreamUrl() {
        return streamUrl;
    }

    public static void setSoundcloudCallback(SoundcloudActivity.SourceType sourceType){
        soundcloudCallback = sourceType;
    }

    public static SoundcloudActivity.SourceType getSoundcloudCallback(){
        return soundcloudCallback;
    }

    public static void setStreamUrl(String streamUrl) {
        RadioPlayer.streamUrl = streamUrl;
    }

    /**
     * Clears the last song key and song id along with the URL, so hasStream() returns false
     * afterwards.
     */
    public static void setStreamUrlAndReset(String streamUrl) {
        RadioPlayer.streamUrl = streamUrl;
        lastSongKey = null;
        songId = 0L;
    }

    public static long getSongId() {
        return songId;
    }

    /**
     * No range check is made; the notification code later calls songs.get(index).
     */
    public static void setIndex(int newIndex) {
        index = newIndex;
    }

    public static int getIndex() {
        return index;
    }

    public static void setPlayingPosition(int playingPosition) {
        RadioPlayer.playingPosition = playingPosition;
    }

    public static int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Any radio stream is stopped first so only one source plays. id becomes the song id reported
     * to every progress listener. If setDataSource or prepare fails, the exception is printed, no
     * prepare callback follows, and no timer is started.
     */
    public final void play(String url, long id) {
        // A radio stream is stopped so that only one source plays at a time.
        if (isPlaying()) {
            stopAll();
        }
        // An interrupted track is reported to listeners with clear unset, so listeners are told
        // the track stopped with no next song.
        if (mediaPlayer.isPlaying() && !progressListeners.isEmpty()) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
            }

            notifyListeners(ProgressListener.STATE_CHANGE, false);
        }

        songId = id;
        new StringBuilder("playMp3(").append(url).append(")");
        this.paused = false;
        try {
            // reset puts the player back into the idle state that setDataSource requires, and
            // prepareAsync returns at once, with playback starting in the prepared callback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The progress timer is not touched by pause or resume, so ticks keep arriving while paused
     * and report the same position.
     */
    public final void resume() {
        mediaPlayer.start();
        this.paused = false;
    }

    public final void pause() {
        mediaPlayer.pause();
        this.paused = true;
    }

    /**
     * clear is set here, so with no listeners registered, stop plays the next song in songs when
     * one exists.
     */
    public final void stop() {
        mediaPlayer.reset();

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }

        notifyListeners(ProgressListener.STATE_CHANGE, true);
        this.paused = false;
    }

    /**
     * Same as stop, but clear is unset, so reset never plays the next song and leaves paused
     * unchanged.
     */
    public final void reset() {
        mediaPlayer.reset();

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }

        notifyListeners(ProgressListener.STATE_CHANGE, false);
    }

    /**
     * True whenever songId is non-zero; setStreamUrlAndReset sets it back to 0.
     */
    public static boolean hasStream() {
        return songId != 0L;
    }

    /**
     * Reflects only the radio stream; a track playing in mediaPlayer does not make this true.
     */
    public final synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * Acts as a toggle: if a stream is playing it is stopped, otherwise any track is reset and url
     * is prepared; in both cases the history is cleared and a new decoder callback is installed.
     */
    public final synchronized void playStream(Context appContext, String url, final TitleListener listener) {
        if (isPlaying()) {
            stopAll();
            playing = false;
        } else {
            if (mediaPlayer.isPlaying()) {
                reset();
            }
            prepareSource(appContext, url);
            playing = true;
        }

        songHistory.clear();
        aacPlayer.setPlayerCallback(new PlayerCallback() {
            @Override
            public void playerStarted() {
            }

            @Override
            public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
            }

            @Override
            public void playerStopped(int perf) {
                new StringBuilder("PlayerCallback.playerStopped(").append(perf).append(")");
                // Removes the playback notification when the decoder stops.
                cancelNotification();
            }

            @Override
            public void playerException(Throwable t) {
            }

            @Override
            public void playerMetadata(String key, String value) {
                // Stream titles are used only when no radio info URL is set, since SongInfoTask
                // supplies song data otherwise; a title equal to the newest history entry is not
                // added again.
                if (key != null && key.equals("StreamTitle")) {
                    if (TextUtils.isEmpty(ActiveAppSettings.getAppPreferences().getString(AppResources.StringIds.AP_RADIO_INFO_URL))) {
                        streamTitle = value;
                        listener.onTitleChanged(value);
                        if (songHistory.isEmpty()
                                || !songHistory.get(0).song.equals(value)) {
                            songHistory.add(0, new SongInfo(value, null, null));
                        }
                    }
                }
                // These are cleared on every metadata callback, whatever the key.
                artistName = "";
                albumName = "";
            }

            @Override
            public void playerAudioTrackCreated(AudioTrack arg0) {
            }
        });
    }

    /**
     * The player type is read from the preference on each call; ExoPlayer starts by itself once
     * buffered because playWhenReady is set when it is created.
     */
    private synchronized void prepareSource(Context appContext, String url) {
        if (ActiveAppSettings.getGlobalPreferences().getRadioPlayerType() == AppModeConfig.PlayerTypeValue.AAC_DECODER) {
            aacPlayer.playAsync(url);
        } else {
            if (exoPlayer == null) {
                exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
                exoPlayer.setPlayWhenReady(true);
            }

            // A new media source is built for each URL, with the user agent derived from the app
            // package name.
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(
                    appContext,
                    Util.getUserAgent(appContext, appContext.getPackageName()));
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url), mediaDataSourceFactory, extractorsFactory);
            exoPlayer.prepare(mediaSource);
        }
    }

    /**
     * Does nothing unless a stream is marked playing; the decoder to stop is chosen from the
     * current preference, just as in prepareSource.
     */
    public final synchronized void stopAll() {
        if (playing) {
            if (ActiveAppSettings.getGlobalPreferences().getRadioPlayerType() == AppModeConfig.PlayerTypeValue.AAC_DECODER)
                aacPlayer.stop();
            else
                exoPlayer.stop();

            playing = false;
            cancelNotification();
        }
    }

    /**
     * Dispatches one event type to every progress listener, or, when none is registered, may start
     * the next song on STATE_CHANGE. For example, with three songs and index 1, a clear
     * STATE_CHANGE sets index to 2 and plays songs[2]; at index 2 the check 2 < 2 fails and
     * nothing plays.
     */
    private void notifyListeners(int type, Boolean clear) {
        if (progressListeners != null && !progressListeners.isEmpty()) {
            Iterator<String> keys = progressListeners.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                switch (type) {
                    case ProgressListener.TICK:
                        progressListeners.get(key).onTick(songId, mediaPlayer.getCurrentPosition());
                        break;
                    case ProgressListener.PROGRESS_UPDATE:
                        progressListeners.get(key).onProgress(songId);

                        // Needs songs to be non-null and index within range, because
                        // songs.get(index) supplies the title and user name.
                        if (showNotification) {
                            SoundcloudSong song = songs.get(index);

                            Intent resultIntent = new Intent(context, SoundcloudActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                            // The launch mode picks the activity, and its parent stack, that the
                            // notification opens; when a configured class name does not resolve,
                            // an IllegalStateException is thrown from inside the progress
                            // callback.
                            switch (ActiveAppSettings.getGlobalPreferences().getLaunchMode()) {
                                case HOME:
                                case WRISTBAND_WEBVIEW:
                                    Class landingClass = ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_landing_activity));
                                    if (landingClass != null) {
                                        stackBuilder.addParentStack(landingClass);
                                        resultIntent = new Intent(context, landingClass);
                                    } else {
                                        throw new IllegalStateException("STARTUP_HANDLER launch mode MUST have R.string.launch_landing properly defined");
                                    }
                                    break;
                                case STARTUP_HANDLER:
                                    Class homeClass = ClassResolver.resolveClass(context, context.getString(AppResources.StringIds.launch_startup_handler));
                                    if (homeClass != null) {
                                        stackBuilder.addParentStack(homeClass);
                                        resultIntent = new Intent(context, homeClass);
                                    } else {
                                        throw new IllegalStateException("STARTUP_HANDLER launch mode MUST have R.string.launch_startup_handler properly defined");
                                    }
                                    break;
                                case LINEUP:
                                    stackBuilder.addParentStack(LineupTabActivity.class);
                                    resultIntent = new Intent(context, LineupTabActivity.class);
                                    break;
                                case DISCOVER:
                                    stackBuilder.addParentStack(DiscoverMultiActivity.class);
                                    resultIntent = new Intent(context, DiscoverMultiActivity.class);
                                    break;
                                default:
                                    break;
                            }

                            stackBuilder.addNextIntent(resultIntent);
                            if (stackBuilder.mIntents.isEmpty()) {
                                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                            }
                            Intent[] intents = stackBuilder.mIntents.toArray(new Intent[stackBuilder.mIntents.size()]);
                            // root activity starts a new, cleared task on top of home
                            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                            // One PendingIntent launches the whole built back stack when the
                            // notification is tapped.
                            PendingIntent resultPendingIntent = TaskStackBuilder.PendingIntents.getActivities(stackBuilder.mSourceContext, intents);
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
                            notificationBuilder.setSmallIcon(AppResources.DrawableRes.status_bar_ic);
                            notificationBuilder.setContentTitle("Playing " + ActiveAppSettings.getAppPreferences().getAppName() + " radio");
                            notificationBuilder.setContentText(song.title + " by " + song.user.username);
                            notificationBuilder.mContentIntent = resultPendingIntent;
                            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Posted with id 1000, so each new progress update replaces the
                            // previous notification.
                            nManager.notify(1000, notificationBuilder.build());
                        }
                        break;
                    case ProgressListener.STATE_CHANGE:
                        progressListeners.get(key).onStateChanged(songId, clear);
                        break;
                    default:
                        break;
                }
            }
        } else if (type == ProgressListener.STATE_CHANGE) {
            // Runs only on a clear state change, such as completion or stop, and only when a later
            // song exists; the stream URL gets the client id appended before play.
            if (clear && (songs != null && index < songs.size() - 1)) {
                index++;
                long nextSongId = songs.get(index).id;
                play(
                        SoundcloudRootFragment.appendClientId(songs.get(index).streamUrl),
                        nextSongId);
            }
        }
    }

    /**
     * Has no effect until setSongInfoListener has created the notification manager, and it cancels
     * id 123.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(123);
        }
    }

    /**
     * The first call gets the system managers and registers a call-state listener; every call
     * replaces the song info listener and starts a new SongInfoTask.
     */
    public final void setSongInfoListener(SongInfoListener listener) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);
            telephonyManager = (TelephonyManager) AppContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);

            PhoneStateListener phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    // Ringing and off-hook both leave the idle state, so any call resets the track
                    // player and stops the radio stream.
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        reset();
                        stopAll();
                    }
                }
            };
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        songInfoListener = new WeakReference<>(listener);
        NetworkUtils.executeTask(new SongInfoTask(), new Object[0]);
    }

    /**
     * Checks only artists whose names are not cached yet. An empty or null SoundCloud name is
     * cached as false at once; otherwise a task runs on the thread pool and caches the result when
     * it finishes. Until then the name stays uncached, so a repeat call in the meantime starts
     * another request.
     */
    public static void checkSoundcloudAvailability(List<DiscoverItem> discoverItems) {
        for (final DiscoverItem item : discoverItems) {
            if (item.getModelType().equals(Model.ModelType.ARTIST)) {
                final Artist artist = (Artist) item;

                final String soundcloudUsername = artist.soundCloud;
                if (!availabilityCache.containsKey(artist.getName())) {
                    if (soundcloudUsername != null && !soundcloudUsername.equals("")) {
                        String clientId = ActiveAppSettings.getGlobalPreferences().getString(AppResources.StringIds.GP_KEYS_SOUNDCLOUD_CLIENT_ID);
                        new SoundcloudSongListTask(soundcloudUsername, clientId, new SoundcloudSongListTask.SongListCallback() {
                            @Override
                            public void onResult(boolean hasSongs) {
                                if(!hasSongs){
                                    availabilityCache.put(artist.getName(), false);
                                } else {
                                    availabilityCache.put(artist.getName(), true);
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        availabilityCache.put(artist.getName(), false);
                    }
                }
            }
        }
    }

    public static boolean hasCachedArtist(String name){
        return availabilityCache.containsKey(name);
    }

    /**
     * Returns false both for an unknown name and for an artist without songs; hasCachedArtist
     * tells the two apart.
     */
    public static boolean getCachedAvailability(String name){
        return availabilityCache.containsKey(name) ? availabilityCache.get(name) : false;
    }

    /**
     * post is how SongInfoTask schedules its next poll, so the listener decides on which thread
     * and when the next request starts.
     */
    public interface SongInfoListener {
        void onSongInfo (SongInfo info, boolean didChange);
        void post (Runnable runnable);
    }

    /**
     * Holds now-playing data; after construction, song, artist and album are never null, but
     * station stays null.
     */
    public static final class SongInfo {
        public String station;
        public String artist;
        public String song;
        public String album;
        public String searchUrl;

        SongInfo(String songTitle, String artistName, String album) {
            station = null;
            song = songTitle;
            artist = artistName;
            this.album = album;
            // searchUrl is built from the raw arguments before nulls become empty strings, so it
            // is null when either argument is null. For example, artist "The Band" and title "Blue
            // Sky" give term=The+Band+Blue+Sky.
            searchUrl = (artistName != null && songTitle != null)
                    ? "http://itunes.apple.com/search?term=" + artistName.replaceAll(" ", "+") + "+" + songTitle.replaceAll(" ", "+")
                    : null;

            if (song == null)
                song = "";

            if (artist == null)
                artist = "";

            if (this.album == null)
                this.album = "";
        }

        public static SongInfo of(String songTitle, String artistName, String albumName) {
            return new SongInfo(songTitle, artistName, albumName);
        }

        /**
         * Equality uses only song, artist and album; station and searchUrl are ignored.
         */
        @Override
        public final boolean equals(Object o) {
            if ((o == null) || !(o instanceof SongInfo)) {
                return false;
            }

            SongInfo rhs = (SongInfo) o;

            if (rhs == null) {
                return true;
            } else {
                new StringBuilder("LHS - song: ").append(song).append(", artist: ").append(artist).append(", album: ").append(album);
                new StringBuilder("RHS - song: ").append(rhs.song).append(", artist: ").append(rhs.artist).append(", album: ").append(rhs.album);
                return this.song.equals(rhs.song) && this.artist.equals(rhs.artist) && this.album.equals(rhs.album);
            }
        }

        /**
         * Sums the same three fields equals compares, so equal objects give equal hashes.
         */
        @Override
        public final int hashCode() {
            return song.hashCode() + artist.hashCode() + album.hashCode();
        }

        @Override
        public final String toString() {
            return "{" + station + ", " + searchUrl + "}";
        }
    }

    /**
     * Inner class so that it can update the player's history and labels and reach the weak song
     * info listener.
     */
    final class SongInfoTask extends AsyncTask<Object, Void, SongInfo> {

        /**
         * Returns null when no info URL is set, when the stream cannot be opened, or when parsing
         * throws; the stream is closed whatever the parse outcome.
         */
        private SongInfo fetchSongInfo() {
            String station = ActiveAppSettings.getAppPreferences().getString(AppResources.StringIds.AP_RADIO_INFO_URL);
            RadioParser parser = null;
            InputStream is = null;

            SongInfo retval = null;

            if (station == null || station.isEmpty()) {
                return retval;
            }

            is = NetworkUtils.openStream(station);

            if (is == null) {
                return retval;
            }

            // The parse mode is read from the global preferences on each fetch; any mode other
            // than OSL uses the default parser.
            final AppModeConfig.ParseMode type = AppModeConfig.ParseMode.fromValue(ActiveAppSettings.getGlobalPreferences().getInt(AppResources.DeviceTypeKey.GP_RADIO_PARSE_MODE));

            switch(type)
            {
                case OSL:
                    parser = new OslRadioParser();
                    break;
                case DEFAULT:
                    parser = new DefaultRadioParser();
                    break;
                default:
                    parser = new DefaultRadioParser();
            }

            try {
                retval = parser.parse(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                NetworkUtils.closeQuietly(is);
            }

            return retval;
        }

        @Override
        protected final SongInfo doInBackground(Object[] args) {
            return fetchSongInfo();
        }

        /**
         * A null result is passed to the listener and no further poll is scheduled, so polling
         * stops at the first failed fetch.
         */
        @Override
        protected final void onPostExecute(SongInfo result) {
            super.onPostExecute(result);
            SongInfoListener listener = songInfoListener.get();
            if (result == null) {
                if (listener != null) {
                    listener.onSongInfo(result, true);
                }
            } else {
                new StringBuilder("Song Receiver - Updating song info for ").append(result.song);

                // Entries whose album is @nonmusic do not enter the history or reach onSongInfo,
                // but they still schedule the next poll.
                if (!"@nonmusic".equalsIgnoreCase(result.album)) {
                    // This flag is what onSongInfo receives as didChange: true when the result
                    // matches the newest history entry.
                    boolean songsAreEqual = result.equals((songHistory.isEmpty() ? null : songHistory.get(0)));

                    nowPlayingTitle = "Radio is playing";
                    nowPlayingSubtitle = "Now Playing on Radio";
                    byLabel = "by";

                    if (!songsAreEqual && listener != null) {
                        songHistory.add(0, result);
                    }

                    if (listener != null && isPlaying()) {
                        listener.onSongInfo(result, songsAreEqual);
                    }
                }
                // The next poll is scheduled only while a listener exists and the stream plays, so
                // stopping the stream ends the polling loop.
                if (listener != null && isPlaying()) {
                    listener.post(new Runnable() {
                        @Override
                        public final void run() {
                            NetworkUtils.executeTask(new SongInfoTask(), new Object[0]);
                        }
                    });
                }
            }
        }
    }

    /**
     * The three constants are the event type codes that notifyListeners switches on.
     */
    public interface ProgressListener {
        int PROGRESS_UPDATE = 0;
        int TICK = 1;
        int STATE_CHANGE = 2;

        void onProgress(long songId);
        /**
         * songId is the id of the song playing; currentPosition is MediaPlayer's position
         * in milliseconds.
         */
        boolean onTick(long songId, int currentPosition);
        /**
         * hasNext receives the clear flag: true after completion or stop, and false after reset or
         * when play interrupts a track.
         */
        void onStateChanged(long songId, boolean hasNext);
    }

    public interface TitleListener {
        void onTitleChanged(String newTitle);
    }

    /**
     * Resolves a SoundCloud user's tracks and reports on the main thread, through onPostExecute,
     * whether any exist.
     */
    public static final class SoundcloudSongListTask extends AsyncTask<Object, Boolean, Boolean>{
        private String username;
        private String clientId;
        private SongListCallback callback;

        public interface SongListCallback {
            void onResult(boolean hasSongs);
        }

        public SoundcloudSongListTask(String username, String clientId, SongListCallback callback){
            this.username = username;
            this.clientId = clientId;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            return hasSongs();
        }

        @Override
        protected void onPostExecute(Boolean result){
            if(callback != null){
                callback.onResult(result);
            }
        }

        /**
         * Returns true only for a non-empty JSON array. A null response, a body containing
         * error_message, or unparseable JSON all give false, and the parse error is logged.
         */
        private Boolean hasSongs(){
            String json = NetworkUtils.downloadString("http://api.soundcloud.com/resolve.json?url=http://soundcloud.com/"
                    + username + "/tracks&client_id=" + clientId);

            JSONArray array = null;

            if (json == null) {
                return false;
            }

            try {
                if (json.contains("error_message")) {
                    return false;
                }
                array = new JSONArray(json);
            } catch (JSONException e1) {
                Log.e("SoundCloudSongListTask", "Error downloading song list.", e1);
            }

            if(array != null && array.length() > 0){
                return true;
            } else {
                return false;
            }
        }
    }
}
