/*
 * Inflates the nothing_here_yet layout as the fragment's whole view.
 */
package com.bridania.master.general;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridania.master.R;

/**
 * The app's placeholder for content that is not there yet.
 */
public class NothingHereYetFragment extends Fragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment on restore.
     */
    public NothingHereYetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager adds it to the container
        // itself.
        return inflater.inflate(R.layout.nothing_here_yet, container, false);
    }
}
