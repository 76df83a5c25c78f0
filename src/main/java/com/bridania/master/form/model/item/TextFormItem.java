package com.bridania.master.form.model.item;

import com.google.gson.annotations.SerializedName;

/**
 * Item for a single or multi line text entry.
 */
public class TextFormItem extends BaseFormItem {

    @SerializedName("LabelText")
    public String labelText;

    @SerializedName("Placeholder")
    public String placeholder;
}
