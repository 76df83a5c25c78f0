package com.bridania.master.facebook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook account: its id and name, and its profile picture's address.
 */
public class FacebookAccount implements Parcelable {

    public String id;
    public String name;

    public FacebookAccount(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The address of the account's profile picture at the given size. */
    public String getPictureUrl(int width, int height) {
        return FacebookUtils.getPictureUrl(id, width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<FacebookAccount> CREATOR = new Parcelable.Creator<FacebookAccount>() {
        @Override
        public FacebookAccount createFromParcel(Parcel in) {
            return new FacebookAccount(in.readString(), in.readString());
        }

        @Override
        public FacebookAccount[] newArray(int size) {
            return new FacebookAccount[size];
        }
    };
}
