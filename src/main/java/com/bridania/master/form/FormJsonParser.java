/*
 * Deserializes JSON into the given class, using a new Gson instance for each call.
 */
package com.bridania.master.form;

import com.google.gson.Gson;

final class FormJsonParser {

    static <T> T fromJson(String json, Class<T> tClass) {
        return new Gson().fromJson(json, tClass);
    }
}
