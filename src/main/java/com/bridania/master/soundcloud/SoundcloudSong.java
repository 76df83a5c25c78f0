package com.bridania.master.soundcloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SoundCloud track as the players and lists show it. Filled from the track JSON by
 * SoundcloudActivity and DiscoverAdapter; handed between them in broadcasts as a Parcelable.
 */
public class SoundcloudSong implements Parcelable {

    public long id;

    /**
     * Length in whole seconds.
     */
    public int duration;

    public String title;
    public String streamUrl;
    public String artworkUrl;

    /**
     * Favoritings plus comments.
     */
    public int interactionCount;

    /**
     * Creation time in milliseconds.
     */
    public long createdAt;

    public String description;

    /**
     * Playback progress on the lists' 0-320 scale.
     */
    public int progress;

    /**
     * Never null, so a track without a user object keeps empty user fields.
     */
    public User user = new User();

    public SoundcloudSong() {
    }

    protected SoundcloudSong(Parcel in) {
        id = in.readLong();
        duration = in.readInt();
        title = in.readString();
        streamUrl = in.readString();
        artworkUrl = in.readString();
        interactionCount = in.readInt();
        createdAt = in.readLong();
        description = in.readString();
        progress = in.readInt();
        user.username = in.readString();
        user.uri = in.readString();
        user.avatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeString(streamUrl);
        dest.writeString(artworkUrl);
        dest.writeInt(interactionCount);
        dest.writeLong(createdAt);
        dest.writeString(description);
        dest.writeInt(progress);
        dest.writeString(user.username);
        dest.writeString(user.uri);
        dest.writeString(user.avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SoundcloudSong> CREATOR = new Parcelable.Creator<SoundcloudSong>() {
        @Override
        public SoundcloudSong createFromParcel(Parcel in) {
            return new SoundcloudSong(in);
        }

        @Override
        public SoundcloudSong[] newArray(int size) {
            return new SoundcloudSong[size];
        }
    };

    /**
     * The track's uploader.
     */
    public static class User {
        public String username = "";
        public String uri = "";
        public String avatarUrl = "";
    }
}
