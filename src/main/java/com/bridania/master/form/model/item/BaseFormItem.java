/*
 * Fields shared by every form item, filled by Gson from JSON keys such as Required, Width and
 * ItemId and read through the FormItem getters. ItemId becomes the key in the submitted JSON and
 * the tag on the rendered view. SingleSelectionFormView uses a Width above zero as a layout
 * weight.
 */
package com.bridania.master.form.model.item;

import com.bridania.master.form.FormItemType;
import com.google.gson.annotations.SerializedName;

public class BaseFormItem implements FormItem {

    @SerializedName("Required")
    public boolean required;

    @SerializedName("Width")
    public int width;

    @SerializedName("Name")
    private String name;

    @SerializedName("Type")
    private FormItemType type;

    @SerializedName("ItemId")
    public String itemId;

    @Override
    public final String getItemId() {
        return itemId;
    }

    @Override
    public final FormItemType getType() {
        return type;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final boolean isRequired() {
        return required;
    }


}
