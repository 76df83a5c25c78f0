package com.bridania.master.form.view;

import android.view.View;

import com.bridania.master.form.model.item.FormItem;

/**
 * The input view of one form item. createView builds the view; the other members need it built.
 */
public interface FormField {

    View createView();

    FormItem getItem();

    void setValue(String value);

    String getValue();

    boolean isValid();

    void showError();
}
