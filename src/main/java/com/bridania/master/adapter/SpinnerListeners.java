package com.bridania.master.adapter;

/**
 * Listeners of the app's spinner adapters.
 */
public final class SpinnerListeners {

    private SpinnerListeners() {
    }

    /**
     * Told when the user turns an entry of a multi-select spinner on or off.
     */
    public interface OnSpinnerItemChangedListener {
        void onItemChanged(int position, boolean itemSelected);
    }
}
