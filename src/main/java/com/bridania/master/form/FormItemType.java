/*
 * Links each form item kind to its model class for JSON deserialization and to the FormField view
 * that renders it. deserializeJson picks the model subclass handed to FormJsonParser, and
 * createLayout builds the matching view. FormFragment calls createLayout through
 * formItem.getType() when it builds the form. SingleLineText and MultiLineText use the same model
 * and view classes here, so their differences are not decided in this enum.
 */
package com.bridania.master.form;

import android.content.Context;

import com.bridania.master.form.view.FormField;
import com.bridania.master.form.field.NumericFormView;
import com.bridania.master.form.view.SingleSelectionFormView;
import com.bridania.master.form.field.TextFormView;
import com.bridania.master.form.view.ToggleFormView;
import com.bridania.master.form.model.item.FormItem;
import com.bridania.master.form.model.item.NumericFormItem;
import com.bridania.master.form.model.item.SelectionFormItem;
import com.bridania.master.form.model.item.TextFormItem;
import com.bridania.master.form.model.item.ToggleFormItem;

public enum FormItemType {
    /**
     * Same pair as MultiLineText: TextFormItem model and TextFormView view.
     */
    SingleLineText {
        @Override
        public FormItem deserializeJson(String json) {
            return FormJsonParser.fromJson(json, TextFormItem.class);
        }

        @Override
        public FormField createLayout(Context context, FormItem formItem) {
            return new TextFormView(context, formItem);
        }
    },
    MultiLineText {
        @Override
        public FormItem deserializeJson(String json) {
            return FormJsonParser.fromJson(json, TextFormItem.class);
        }

        @Override
        public FormField createLayout(Context context, FormItem formItem) {
            return new TextFormView(context, formItem);
        }
    },
    /**
     * Pairs NumericFormItem with NumericFormView.
     */
    SingleLineNumeric {
        @Override
        public FormItem deserializeJson(String json) {
            return FormJsonParser.fromJson(json, NumericFormItem.class);
        }

        @Override
        public FormField createLayout(Context context, FormItem formItem) {
            return new NumericFormView(context, formItem);
        }
    },
    /**
     * Pairs SelectionFormItem with SingleSelectionFormView.
     */
    SingleSelection {
        @Override
        public FormItem deserializeJson(String json) {
            return FormJsonParser.fromJson(json, SelectionFormItem.class);
        }

        @Override
        public FormField createLayout(Context context, FormItem formItem) {
            return new SingleSelectionFormView(context, formItem);
        }
    },
    Toggle {
        @Override
        public FormItem deserializeJson(String json) {
            return FormJsonParser.fromJson(json, ToggleFormItem.class);
        }

        @Override
        public FormField createLayout(Context context, FormItem formItem) {
            return new ToggleFormView(context, formItem);
        }
    };

    /**
     * Returns the item as the subclass chosen by this constant, parsed by Gson.
     */
    public abstract FormItem deserializeJson(String json);

    /**
     * Receives the item as the base type and wraps it in this constant's view class, which matches
     * the model class deserializeJson produces.
     */
    public abstract FormField createLayout(Context context, FormItem formItem);
}
