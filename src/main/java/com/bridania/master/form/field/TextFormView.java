/*
 * Implements FormField for text items. createView inflates form_text_layout, fills its label and
 * keeps the EditText, which setValue, getValue, isValid and showError all use, so those work only
 * after createView. The input type follows the item's type: multi-line, numeric or plain text.
 */
package com.bridania.master.form.field;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.form.FormItemType;
import com.bridania.master.form.model.item.FormItem;
import com.bridania.master.form.model.item.TextFormItem;
import com.bridania.master.form.view.FormField;

/**
 * Text entry field. A MultiLineText item gets a multi-line entry, a SingleLineNumeric item a
 * single line of digits, a SingleLineText item a single line. The value is the entered text.
 */
public class TextFormView implements FormField {

    private FormItem item;
    private Context context;
    /**
     * Null until createView runs.
     */
    private EditText editText;

    public TextFormView(Context context, FormItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final View createView() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the root's layout attributes from the XML are not applied, so width
        // is set here in code.
        final View root = inflater.inflate(R.layout.form_text_layout, null);
        final TextView label = (TextView) root.findViewById(R.id.label);
        editText = (EditText) root.findViewById(R.id.form_text_input);

        // Any item that is not a TextFormItem throws here. NumericFormItem passes because it
        // extends TextFormItem.
        final TextFormItem textItem = (TextFormItem) item;
        // A positive width becomes a weight, as in the other fields.
        if (item.getWidth() > 0) {
            // With a width of 0, the LinearLayout shares the space by weight. For example, widths
            // 1 and 2 get one third and two thirds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = item.getWidth();
            root.setLayoutParams(params);
        }
        String text = textItem.labelText;
        if (item.isRequired()) {
            // For example, "Email" becomes "Email*".
            text = text + "*";
        }
        label.setText(text);
        editText.setHint(textItem.placeholder);

        if (item.getType() == FormItemType.MultiLineText) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(3);
        } else {
            editText.setInputType(item.getType() == FormItemType.SingleLineNumeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            editText.setSingleLine(true);
        }
        // Tags the root with the item's id.
        root.setTag(item.getItemId());

        return root;
    }

    @Override
    public final FormItem getItem() {
        return this.item;
    }

    @Override
    public final void setValue(String value) {
        editText.setText(value);
    }

    @Override
    public final String getValue() {
        return editText.getText().toString();
    }

    @Override
    public final boolean isValid() {
        // An optional field is always valid. A required field that holds only spaces fails,
        // because the value is trimmed first.
        return !item.isRequired() || getValue().trim().length() > 0;
    }

    @Override
    public final void showError() {
        // Only shows the message. It does not check isValid itself.
        editText.setError(context.getString(R.string.form_field_required));
    }
}
