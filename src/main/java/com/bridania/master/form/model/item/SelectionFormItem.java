/*
 * Single-choice item adding a label, a placeholder and the option list. SingleSelectionFormView
 * inserts the placeholder at the front of this list.
 */
package com.bridania.master.form.model.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class SelectionFormItem extends BaseFormItem {

    @SerializedName("LabelText")
    public String labelText;

    @SerializedName("Placeholder")
    public String placeholder;

    @SerializedName("Options")
    public List<String> options;

}
