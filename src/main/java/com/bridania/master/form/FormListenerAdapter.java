package com.bridania.master.form;

import com.bridania.master.network.UserApi;

/**
 * Bridges UserApi callbacks to a FormListener. A failure carrying a new udid is passed on as
 * onSuccessWithValue.
 */
final class FormListenerAdapter implements UserApi.MessageCallback {

    final FormLoader.FormListener listener;

    FormListenerAdapter(FormLoader.FormListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        this.listener.onSuccess();
    }

    @Override
    public final void onFailure(String newUdid) {
        this.listener.onSuccessWithValue(newUdid);
    }
}
