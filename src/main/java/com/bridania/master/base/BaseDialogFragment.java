package com.bridania.master.base;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the app's dialog fragments: clicks of the views registered here come to onClick.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Subclasses handle their registered views; the base ignores the click.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Makes this fragment the click listener of the view with the id in its view.
     */
    public void registerClickListener(int id) {
        getView().findViewById(id).setOnClickListener(this);
    }

    public void setClickListeners(int... ids) {
        for (int id : ids) {
            registerClickListener(id);
        }
    }
}
