/*
 * Renders a toggle item as a labelled FestToggle, initially checked according to the item's
 * checked flag. The value travels as text: getValue gives "true" or "false", and setValue parses
 * text back. createView must run first because setValue and getValue use the toggle it creates.
 */
package com.bridania.master.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.form.model.item.FormItem;
import com.bridania.master.form.model.item.ToggleFormItem;
import com.bridania.master.view.FestToggle;

public final class ToggleFormView implements FormField {

    private FormItem item;
    private Context context;

    private FestToggle toggle;

    public ToggleFormView(Context context, FormItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final View createView() {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View root = inflater.inflate(R.layout.form_toggle_layout, null);
        final TextView label = (TextView) root.findViewById(R.id.toggle_text);
        toggle = (FestToggle) root.findViewById(R.id.toggle);


        final ToggleFormItem toggleFormItem = (ToggleFormItem) this.item;
        label.setText(toggleFormItem.labelText);
        toggle.setChecked(toggleFormItem.checked);
        root.setTag(this.item.getItemId());

        return root;
    }

    @Override
    public final FormItem getItem() {
        return this.item;
    }

    @Override
    public final void setValue(String value) {
        // Boolean.valueOf is true only for case-insensitive "true", so null or any other text
        // unchecks the toggle.
        toggle.setChecked(Boolean.valueOf(value));
    }

    @Override
    public final String getValue() {
        return String.valueOf(toggle.checked);
    }

    @Override
    public final boolean isValid() {
        // Both states are acceptable answers, so the toggle never fails validation and showError
        // has nothing to show.
        return true;
    }

    @Override
    public final void showError() {

    }

}
