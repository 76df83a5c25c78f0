/*
 * Parsed form: title, the sections holding regular items, and the single header, submit button and
 * terms found in any section.
 */
package com.bridania.master.form.model;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class Form {

    public List<FormSection> sections;
    public Terms             terms;
    public FormHeader        header;
    public SubmitButton submitButton;
    public String       title;

}
