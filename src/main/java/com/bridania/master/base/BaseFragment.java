package com.bridania.master.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bridania.master.onboarding.OnboardingHelper;

/**
 * Base of the app's fragments: clicks of the views registered here come to onClick, and the
 * fragment can set its screen's title and reach its host through one of the host's interfaces.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Subclasses handle their registered views; the base ignores the click.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Makes this fragment the click listener of each view with one of the ids in its view.
     */
    public void registerClickListeners(int[] ids) {
        setClickListeners(this, getView(), ids);
    }

    public void setClickListeners(int[] ids) {
        setClickListeners(this, getView(), ids);
    }

    /**
     * Sets the listener on each view with one of the ids inside the given parent.
     */
    public void setClickListeners(View.OnClickListener listener, View parent, int[] ids) {
        for (int id : ids) {
            parent.findViewById(id).setOnClickListener(listener);
        }
    }

    public void bindClickListeners(View.OnClickListener listener, View parent, int[] ids) {
        setClickListeners(listener, parent, ids);
    }

    /**
     * The host activity as the given interface; a host that does not implement it throws
     * ClassCastException.
     */
    public <T> T getCallback(Class<T> callbackClass) {
        return callbackClass.cast(getActivity());
    }

    public <T> T getCallbacks(Class<T> callbackClass) {
        return getCallback(callbackClass);
    }

    public <T> T getListener(Class<T> callbackClass) {
        return getCallback(callbackClass);
    }

    public <T> T getHelper(Class<T> callbackClass) {
        return getCallback(callbackClass);
    }

    /**
     * Whether this fragment is one of the onboarding screens, whose host is their OnboardingHelper.
     */
    public boolean isOnboarding() {
        return getActivity() instanceof OnboardingHelper;
    }

    /**
     * Sets the screen's title; a BaseActivity styles it.
     */
    public void setToolbarTitle(CharSequence title) {
        getActivity().setTitle(title);
    }

    public void styleTitle(String title) {
        setToolbarTitle(title);
    }

    /**
     * Whether this fragment's playback stops other playback; fragments that play along with
     * others answer false.
     */
    public boolean isPlaybackExclusive() {
        return true;
    }

    /**
     * Whether the fragment puts its own toolbar in place of the activity's action bar.
     */
    public boolean usesCustomToolbar() {
        return false;
    }
}
