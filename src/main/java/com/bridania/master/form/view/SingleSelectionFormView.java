/*
 * Renders a single-choice item as a labelled spinner whose first entry is the item's placeholder.
 * createView must run before setValue, isValid and showError, because they use the spinner it
 * creates. The selection listener stores the chosen text, which getValue returns, and clears the
 * error on the shown entry. isValid treats position 0, the placeholder, as no answer when the item
 * is required.
 */
package com.bridania.master.form.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.form.model.item.FormItem;
import com.bridania.master.form.model.item.SelectionFormItem;

import java.util.List;

public final class SingleSelectionFormView implements FormField {

    private FormItem             item;
    private Context              context;
    AppCompatSpinner spinner;
    /**
     * Null until the spinner reports a selection. It also takes the placeholder text when position
     * 0 is selected, because rejecting that is left to isValid.
     */
    String selectedValue;

    public SingleSelectionFormView(Context context, FormItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final View createView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View root = inflater.inflate(R.layout.form_single_selection_layout, null);
        final TextView label = (TextView) root.findViewById(R.id.label);
        spinner = (AppCompatSpinner) root.findViewById(R.id.spinner);

        // Assumes the item is a SelectionFormItem, and any other item type throws
        // ClassCastException here.
        final SelectionFormItem selection = (SelectionFormItem) item;
        // A positive width becomes a weight with zero base width, e.g. widths 1 and 2 side by side
        // get one third and two thirds of the row.
        if (item.getWidth() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = 0;
            params.weight = item.getWidth();
            root.setLayoutParams(params);
        }
        String text = selection.labelText;

        if (item.isRequired()) {
            // Required items get a trailing asterisk, e.g. "Colour" becomes "Colour*".
            text = text + "*";
        }
        label.setText(text);

        // The placeholder becomes the first entry, at position 0
        final List<String> options = selection.options;
        // Inserted into the item's own list, which must be modifiable. Each call to createView
        // adds another placeholder copy.
        options.add(0, selection.placeholder);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(root.getContext(), android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedValue = (String) parent.getItemAtPosition(position);
                final TextView textView = (TextView) spinner.getSelectedView();
                // Clears any error on the entry now shown.
                textView.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                showError();
            }
        });
        root.setTag(item.getItemId());

        return root;
    }

    @Override
    public final FormItem getItem() {
        return this.item;
    }

    @Override
    public final void setValue(String value) {
        int count = spinner.getCount();
        int position = 0;
        // Matches by option text. With no match, position stays 0, so an unknown value selects the
        // placeholder.
        for (int i = 0; i < count; i++) {
            final Object itemAtPosition = spinner.getItemAtPosition(i);
            if (itemAtPosition.equals(value)) {
                position = i;
                break;
            }
        }
        spinner.setSelection(position);
    }

    @Override
    public final String getValue() {
        return selectedValue;
    }

    @Override
    public final boolean isValid() {
        int position = spinner.getSelectedItemPosition();
        // E.g. a required item still on the placeholder gives false, while an optional item is
        // always valid.
        return !item.isRequired() || position != 0;
    }

    @Override
    public final void showError() {
        // Colours the text of the currently shown entry red.
        final TextView selectedView = (TextView) spinner.getSelectedView();
        selectedView.setTextColor(Color.RED);
    }
}
