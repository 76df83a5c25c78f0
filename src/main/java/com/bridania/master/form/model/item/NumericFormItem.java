package com.bridania.master.form.model.item;

import com.google.gson.annotations.SerializedName;

/**
 * Item for a single line numeric entry.
 */
public class NumericFormItem extends BaseFormItem {

    @SerializedName("LabelText")
    public String labelText;

    @SerializedName("Placeholder")
    public String placeholder;
}
