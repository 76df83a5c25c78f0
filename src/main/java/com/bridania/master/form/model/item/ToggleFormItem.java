package com.bridania.master.form.model.item;

import com.google.gson.annotations.SerializedName;

/**
 * Item for an on/off choice; checked is its starting state.
 */
public class ToggleFormItem extends BaseFormItem {

    @SerializedName("LabelText")
    public String labelText;

    @SerializedName("Checked")
    public boolean checked;
}
