package com.bridania.master.facebook.sharing;

/**
 * A Facebook friend of the signed-in user: the friend's Facebook id and name.
 */
public class FacebookFriend {

    public String id;
    public String name;

    public FacebookFriend(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
