/*
 * Turns form JSON text into a Form. parseForm reads ViewTitle and Sections, and parseSections
 * walks each section's Items. Header, submit-button and terms items go into single Form fields.
 * Every other type is deserialized through FormItemType into that section's item list. Both
 * methods write into the one Form held by the parser, so each form needs a new FormParser, as
 * FormLoader does.
 */
package com.bridania.master.form;

import com.bridania.master.form.model.Form;
import com.bridania.master.form.model.FormHeader;
import com.bridania.master.form.model.FormSection;
import com.bridania.master.form.model.SubmitButton;
import com.bridania.master.form.model.Terms;
import com.bridania.master.form.model.item.FormItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FormParser {

    /**
     * Shared between parseForm and parseSections, which sets header, submitButton and terms on it
     * directly while walking items.
     */
    private Form form;

    public FormParser() {
        form = new Form();
    }

    public final Form parseForm(String formString) {
        try {
            final JSONObject json = new JSONObject(formString);
            final String title = json.getString("ViewTitle");
            final JSONArray sections = json.getJSONArray("Sections");
            final List<FormSection> formSections = parseSections(sections);


            form.title = title;
            form.sections = formSections;
        } catch (Exception e) {
            e.printStackTrace();
            form = null;
        }

        return form;
    }

    /**
     * If an exception occurs midway, the sections finished so far are returned and the rest are
     * dropped, while parseForm still succeeds.
     */
    private List<FormSection> parseSections(JSONArray sections) {

        List<FormSection> formSections = new ArrayList<>();
        try {
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                String sectionId = section.getString("SectionId");

                ArrayList<FormItem> sectionItems = new ArrayList<>();
                JSONArray sectionJsonItems = section.getJSONArray("Items");
                // A section is only kept when it holds at least one regular item
                boolean addSection = false;

                for (int j = 0; j < sectionJsonItems.length(); j++) {
                    JSONObject itemObject = sectionJsonItems.getJSONObject(j);
                    final String type = itemObject.getString("Type");

                    switch (type) {
                        // These items are form-wide, so if several appear in any sections, the
                        // last one read wins.
                        case "BigHeader":
                        case "SmallHeader":
                            form.header = FormJsonParser.fromJson(itemObject.toString(), FormHeader.class);
                            break;
                        case "SubmitButton":
                            form.submitButton = FormJsonParser.fromJson(itemObject.toString(), SubmitButton.class);
                            break;
                        case "TermsAndConditions":
                            form.terms = FormJsonParser.fromJson(itemObject.toString(), Terms.class);
                            break;
                        default:
                            // The Type text must equal a FormItemType constant name. An unknown
                            // type makes valueOf throw, which ends parsing of all remaining
                            // sections.
                            sectionItems.add(FormItemType.valueOf(type)
                                    .deserializeJson(itemObject.toString()));
                            addSection = true;
                            break;
                    }
                }

                // A section with only header, button or terms items is dropped, e.g. a section
                // holding just a SubmitButton adds nothing to the list.
                if (addSection) {
                    FormSection formSection = new FormSection();
                    formSection.sectionId = sectionId;
                    formSection.items = sectionItems;
                    formSections.add(formSection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formSections;
    }

}
