package com.bridania.master.form.field;

import android.content.Context;

import com.bridania.master.form.model.item.FormItem;

/**
 * Single line entry that takes digits only (TextFormView picks the input type from the item's
 * type). The value is the entered text.
 */
public final class NumericFormView extends TextFormView {

    public NumericFormView(Context context, FormItem item) {
        super(context, item);
    }
}
