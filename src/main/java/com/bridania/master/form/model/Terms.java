/*
 * Terms-and-conditions item, mapped by Gson from the LinkText, Url and Text JSON keys.
 */
package com.bridania.master.form.model;

import com.google.gson.annotations.SerializedName;

public class Terms {

    @SerializedName("LinkText")
    public String linkText;

    @SerializedName("Url")
    public String url;

    @SerializedName("Text")
    public String text;
}
