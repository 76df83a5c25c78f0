package com.bridania.master.social.news;

import android.os.Bundle;

import com.bridania.master.form.FormFragment;

/**
 * The newsletter tab: the newsletter signup form, the same one the menu's sign-up entry opens.
 */
public class NewsLetterFragment extends FormFragment {

    public NewsLetterFragment() {
        Bundle args = new Bundle();
        args.putString("file_name", "signup_form.json");
        setArguments(args);
    }
}
