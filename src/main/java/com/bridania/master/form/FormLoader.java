/*
 * Builds the JSON body for a form submission and loads a form definition in the background.
 * buildParams maps each field's item id to its current value, then adds the device Udid and the
 * AppId. FormLoadTask picks the form text from the network when online, otherwise from the cache.
 * If that yields nothing, it uses a bundled asset. It parses the text with FormParser and hands
 * the resulting Form, or null, to its callback on the main thread.
 */
package com.bridania.master.form;

import android.content.Context;
import android.os.AsyncTask;

import com.bridania.master.form.model.Form;
import com.bridania.master.form.view.FormField;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.util.NetworkUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FormLoader {

    interface FormListener {
        void onSuccess();

        void onFailure(String message);
    }

    static JSONObject buildParams(List<FormField> fields) {
        final Map<String, String> form = new HashMap<>();

        // A HashMap keyed by item id, so when two fields share an id the later field's value wins.
        for (FormField field : fields) {
            form.put(field.getItem()
                    .getItemId(), field.getValue());
        }

        final JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }

            // Added after the field values, so a field whose item id is "Udid" or "AppId" is
            // overwritten here.
            json.put("Udid", ActiveAppSettings.getDeviceSettings()
                    .getUdid());
            json.put("AppId", ActiveAppSettings.getAppSettings().appId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    static final class FormLoadTask extends AsyncTask {

        interface FormLoadCallback {
            void onFormLoaded(Form form);
        }

        Context context;
        int      formId;
        String   fileName;
        FormLoadCallback callback;

        FormLoadTask(Context context, String fileName, int formId, FormLoadCallback callback) {
            this.context = context;
            this.fileName = fileName;
            this.formId = formId;
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            Form form = null;

            // The cache and asset name is prefixed with the form id, e.g. formId 7 and "form.json"
            // give "7_form.json".
            final String eTagFileName = formId + "_" + fileName;

            String formString = null;
            if (NetworkUtils.isOnline(context)) {
                final InputStream formStream = NetworkUtils.openStream(FormAssetReader.BASE_URL + ActiveAppSettings.getAppSettings().appId + "/" + fileName);

                if (formStream != null) {
                    formString = NetworkUtils.readStream(formStream);
                }

                // Each online attempt rewrites the cached copy with whatever was just read.
                NetworkUtils.writeCachedString(context, eTagFileName, formString);
            } else {
                formString = NetworkUtils.readCachedString(context, eTagFileName);
            }

            // A missing or empty network or cache result falls back to a bundled asset under the
            // same prefixed name.
            if (formString == null || formString.isEmpty()) {
                formString = FormAssetReader.readFormAsset(context, eTagFileName);
            }

            if (formString != null) {
                form = new FormParser().parseForm(formString);
            }

            // Null when no source produced text or when FormParser failed on it.
            return form;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Runs on the main thread, and the callback must accept a null form.
            this.callback.onFormLoaded((Form) result);
        }
    }

}
