package com.bridania.master.form.model.item;

/**
 * Item for a single line numeric entry: a text item that takes digits only.
 */
public class NumericFormItem extends TextFormItem {
}
