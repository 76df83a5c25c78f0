package com.bridania.master.form.model.item;

import com.bridania.master.form.FormItemType;

/**
 * One input item of a form, as read from its JSON.
 */
public interface FormItem {

    String getItemId();

    FormItemType getType();

    String getName();

    int getWidth();

    boolean isRequired();
}
