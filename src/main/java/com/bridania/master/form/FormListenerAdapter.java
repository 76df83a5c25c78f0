package com.bridania.master.form;

import com.bridania.master.network.UserApi;

/**
 * Bridges UserApi callbacks to a FormListener. A failure is passed on with the server's message,
 * or null when there is none.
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
    public final void onFailure(String message) {
        this.listener.onFailure(message);
    }
}
