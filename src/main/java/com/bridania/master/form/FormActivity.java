/*
 * Hosts a single FormFragment for the form file named in the intent extra "file_name". The
 * fragment is reused when the fragment manager already has it.
 */
package com.bridania.master.form;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

public class FormActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.form_activity_layout);

        String fileName = getIntent().getStringExtra("file_name");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under this tag, with
        // its saved arguments and state.
        FormFragment fragment = (FormFragment) fragmentManager.findFragmentByTag("form_fragment_tag");

        // The file name only matters when a new instance is made; a reused fragment keeps the file
        // name from its original arguments.
        fragment = fragment != null ? fragment : FormFragment.newInstance(fileName);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace with the same tag keeps exactly one form fragment in the container whichever
        // instance was picked.
        transaction.replace(AppResources.IdRes.container, fragment, "form_fragment_tag");
        transaction.commit();
    }
}
