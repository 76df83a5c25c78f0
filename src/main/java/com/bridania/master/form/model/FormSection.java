package com.bridania.master.form.model;

import com.bridania.master.form.model.item.FormItem;

import java.util.List;

/**
 * One section of a form: its id and the input items it holds, in order.
 */
public class FormSection {

    public String sectionId;
    public List<FormItem> items;
}
