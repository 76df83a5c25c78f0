package com.bridania.master.form.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a SubmitButton item: the text shown on the form's submit button.
 */
public class SubmitButton {

    @SerializedName("Text")
    public String text;
}
