package com.bridania.master.form.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a BigHeader or SmallHeader item: the form's title and description, and an
 * optional sponsor image with the page it opens.
 */
public class FormHeader {

    @SerializedName("Title")
    public String title;

    @SerializedName("Description")
    public String description;

    @SerializedName("ImageUrl")
    public String imageUrl;

    @SerializedName("ClickUrl")
    public String clickUrl;
}
