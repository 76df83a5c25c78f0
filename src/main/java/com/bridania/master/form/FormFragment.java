/*
 * Shows a form loaded in the background from a form asset and a form id, then sends the answers as
 * JSON to the newsletter signup endpoint. The load callback builds one FormField per item, section
 * by section, into the form_items layout. It stores them in formFields, which is then shared by
 * submit validation, parameter building, onSaveInstanceState and the restore of saved values. A
 * successful submit marks the form completed in ActiveAppSettings, so later views show the
 * finished layout and skip loading. In onboarding mode, the skip and continue buttons advance an
 * OnboardingHelper obtained in onAttach.
 */
package com.bridania.master.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.master.AppResources;
import com.bridania.master.analytics.Analytics;
import com.bridania.master.network.UserApi;
import com.bridania.master.base.BaseFragment;
import com.bridania.master.form.view.FormField;
import com.bridania.master.form.model.Form;
import com.bridania.master.form.model.FormHeader;
import com.bridania.master.form.model.FormSection;
import com.bridania.master.form.model.SubmitButton;
import com.bridania.master.form.model.Terms;
import com.bridania.master.form.model.item.FormItem;
import com.bridania.master.onboarding.OnboardingHelper;
import com.bridania.master.settings.ActiveAppSettings;
import com.bridania.master.view.FestButton;
import com.bridania.master.view.FestTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FormFragment extends BaseFragment {

    /**
     * newInstance stores the form file name under this key and onViewCreated reads it back.
     */
    private static final String FILE_KEY = "file_name";

    private ProgressBar progressSpinner;
    private FrameLayout finishedLayout;
    private LinearLayout finishedContinueButtonLayout;

    /**
     * Filled only in the load callback, so until the form arrives, submit finds nothing to check
     * and onSaveInstanceState saves nothing.
     */
    private List<FormField> formFields = new ArrayList<>();
    /**
     * Set only in onboarding mode, and left null if getHelper throws.
     */
    private OnboardingHelper onboardingHelper;

    /**
     * The file name travels in the arguments Bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static FormFragment newInstance(String formAsset) {
        FormFragment fragment = new FormFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_KEY, formAsset);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.form_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String fileName = getArguments().getString(FILE_KEY);
        
        // These are final so the load callback and click listeners created below can use them.
        final LinearLayout parent = (LinearLayout) view.findViewById(AppResources.IdRes.form_items);
        final FestTextView titleText = (FestTextView) view.findViewById(AppResources.IdRes.form_header_title_text);
        final FestTextView descriptionText = (FestTextView) view.findViewById(AppResources.IdRes.form_header_description_text);
        final ImageView sponsorImage = (ImageView) view.findViewById(AppResources.IdRes.sponsor_image);
        final FestButton submitButton = (FestButton) view.findViewById(AppResources.IdRes.form_button);
        LinearLayout skipLayout = (LinearLayout) view.findViewById(AppResources.IdRes.skip_layout);
        FestButton skipButton = (FestButton) view.findViewById(AppResources.IdRes.skip_button);
        FestButton finishedContinueButton = (FestButton) view.findViewById(AppResources.IdRes.finished_continue_button);
        TextView termsLabel = (TextView) view.findViewById(AppResources.IdRes.terms_and_conditions_label);
        TextView linkText = (TextView) view.findViewById(AppResources.IdRes.link_text);

        // Outside onboarding, neither button gets a listener here.
        if (isOnboarding()) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onboardingHelper.advance();
                }
            });
            finishedContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onboardingHelper.advance();
                }
            });
        }

        progressSpinner = (ProgressBar) view.findViewById(AppResources.IdRes.progress_spinner);
        finishedLayout = (FrameLayout) view.findViewById(AppResources.IdRes.finished_layout);
        finishedContinueButtonLayout = (LinearLayout) view.findViewById(AppResources.IdRes.finished_continue_button_layout);

        // If the form has already been completed, show the completion state instead of loading it.
        if (ActiveAppSettings.getInstance().hasCompletedForm()) {
            // Returning here means no load task starts and no field views are built.
            showFinishedLayout();
            return;
        }

        // Fields of an earlier view of this fragment are dropped; the load below builds this view's.
        formFields.clear();
        showProgress();
        finishedLayout.setVisibility(View.GONE);

        // The form id comes from the shared settings instance. The loaded Form, or null on
        // failure, arrives in onFormLoaded.
        FormLoader.FormLoadTask formLoadTask = new FormLoader.FormLoadTask(getContext(), fileName, ActiveAppSettings.getInstance().formId, new FormLoader.FormLoadTask.FormLoadCallback() {

            @Override
            public void onFormLoaded(Form form) {

                if (getActivity() == null) {
                    return; // abort if fragment is detached
                }

                // The spinner is hidden before the null check, so a failed load does not leave it
                // spinning.
                hideProgress();

                // A null form shows a toast and builds nothing, and the submit button is not made
                // visible.
                if (form == null) {
                    Toast.makeText(getContext(), AppResources.StringIds.form_not_available, Toast.LENGTH_LONG).show();
                    return;
                }

                // Only set the title outside of onboarding.
                if (!isOnboarding()) {
                    styleTitle(form.title);
                }

                final FormHeader header = form.header;
                SubmitButton submitButtonObj = form.submitButton;
                Terms terms = form.terms;

                submitButton.setVisibility(View.VISIBLE);

                if (isOnboarding()) {
                    skipLayout.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                }
                // Header, submit button and terms are each optional. The sponsor image appears
                // only when imageUrl is non-empty, and it is clickable only when clickUrl is
                // non-empty too.
                if (header != null) {
                    titleText.setText(header.title);
                    descriptionText.setText(header.description);

                    if (header.imageUrl != null && !header.imageUrl.isEmpty()) {
                        sponsorImage.setVisibility(View.VISIBLE);
                        // Picasso loads the image in the background with no completion callback.
                        Picasso.with(getContext()).load(header.imageUrl).into(sponsorImage, null);
                        if (header.clickUrl != null && !header.clickUrl.isEmpty()) {
                            sponsorImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Analytics.trackEvent(getContext(),
                                            getString(AppResources.StringIds.analytics_category_native_form),
                                            getString(AppResources.StringIds.analytics_action_native_form_click),
                                            getString(AppResources.StringIds.analytics_label_native_form_sponsor_image));

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // header is final so this listener can read clickUrl when the
                                    // image is tapped.
                                    intent.setData(Uri.parse(header.clickUrl));
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
                // If the form has no submit button entry, the button is still visible but gets no
                // text or listener from this code.
                if (submitButtonObj != null) {
                    submitButton.setText(submitButtonObj.text);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @SuppressWarnings({ "unchecked", "rawtypes" })
                        @Override
                        public void onClick(View v) {
                            Analytics.trackEvent(getContext(),
                                    getString(AppResources.StringIds.analytics_category_native_form),
                                    getString(AppResources.StringIds.analytics_action_native_form_submit),
                                    getString(AppResources.StringIds.analytics_label_native_form_submit));

                            // Each path below hides the spinner again: at once when fields are
                            // invalid, otherwise in onSuccess or onFailure.
                            showProgress();

                            final List<FormField> errors = new ArrayList<FormField>();

                            // Every field is checked, without stopping at the first bad one, so
                            // all invalid fields show their error and appear in the dialog.
                            for (FormField field : formFields) {
                                if (!field.isValid()) {
                                    errors.add(field);
                                    field.showError();
                                }
                            }
                            if (errors.size() == 0) {
                                // The request body is built from all fields once every field is
                                // valid.
                                JSONObject params = FormLoader.buildParams(formFields);
                                // The answer can come after the screen is left, when getContext() is null.
                                final Context context = getContext().getApplicationContext();

                                // The address is the configured base URL followed by the signup
                                // path. The passed listener decides the outcome shown on screen.
                                UserApi.postJsonWithErrorMessage(getContext(),
                                        ActiveAppSettings.getConfig().getBaseUrl() + "/api/Newsletter.svc/signup",
                                        params, new FormListenerAdapter(new FormLoader.FormListener() {
                                            @Override
                                            public void onSuccess() {
                                                Toast.makeText(context, AppResources.StringIds.form_registration_successful, Toast.LENGTH_LONG).show();
                                                hideProgress();

                                                // The completed flag is saved before the finished
                                                // layout is shown, so a later onViewCreated takes
                                                // the early-return path.
                                                ActiveAppSettings.getInstance().markFormCompleted();
                                                showFinishedLayout();
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                // A message from the server is shown when present; a
                                                // null or empty message falls back to the generic
                                                // failure text.
                                                if (message == null || message.isEmpty()) {
                                                    Toast.makeText(context, AppResources.StringIds.form_registration_unsuccessful, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                                }
                                                hideProgress();
                                            }
                                        })
                                );
                            } else {
                                hideProgress();
                                showErrors(errors);
                            }
                        }
                    });
                }

                // The terms URL is read only when the link is tapped.
                if (terms != null)

                {
                    termsLabel.setText(terms.text);
                    linkText.setText(terms.linkText);
                    linkText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(terms.url));
                            getContext().startActivity(intent);
                        }
                    });
                }


                // Views are collected first and then added to parent in section order.
                List<View> views = new ArrayList<>();
                for (FormSection section : form.sections) {
                    List<FormItem> items = section.items;
                    // A section with more than one item becomes one horizontal row whose child
                    // weights count against a total of 100. Otherwise the section must hold at
                    // least one item, since items.get(0) is called.
                    if (items.size() > 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setWeightSum(100);
                        layout.setLayoutParams(params);
                        for (FormItem formItem : items) {
                            // The item's FormItemType decides which FormField class renders it.
                            FormField field = formItem.getType().createLayout(getContext(), formItem);
                            formFields.add(field);
                            layout.addView(field.createView());
                        }
                        views.add(layout);
                    } else {
                        FormItem item = items.get(0);

                        FormField field = item.getType().createLayout(getContext(), item);
                        formFields.add(field);
                        views.add(field.createView());
                    }
                }
                for (View formView : views) {
                    parent.addView(formView);
                }
                // Saved values are applied only after every field exists, looked up by item id. A
                // missing key gives null from getString, which is passed to setValue.
                if (savedInstanceState != null) {
                    for (FormField field : formFields) {
                        field.setValue(savedInstanceState.getString(field.getItem().getItemId()));
                    }
                }
            }
        });
        formLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showProgress() {
        progressSpinner.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        progressSpinner.setVisibility(View.GONE);
    }

    /**
     * The continue button inside the finished layout appears only in onboarding mode, where its
     * listener advances the helper.
     */
    final void showFinishedLayout() {
        finishedLayout.setVisibility(View.VISIBLE);
        if (isOnboarding()) {
            finishedContinueButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the name of each invalid field on its own line, for example "Email\nAge\n", under the
     * invalid-response title.
     */
    private void showErrors(List<FormField> errors) {
        StringBuilder items = new StringBuilder();
        for (FormField field : errors) {
            items.append(field.getItem().getName()).append("\n");
        }

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(AppResources.StringIds.form_invalid_response);
        alertDialogBuilder.setMessage(items.toString());
        alertDialogBuilder.show();
    }

    // Keep the entered field values across recreation
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Values are keyed by item id, so two items with the same id would share one entry and the
        // later field's value would win.
        for (FormField field : formFields) {
            outState.putString(field.getItem().getItemId(), field.getValue());
        }
    }

    /**
     * The helper is looked up only in onboarding mode. A failure is printed and leaves
     * onboardingHelper null, which the skip and continue listeners use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (isOnboarding()) {
            try {
                onboardingHelper = getHelper(OnboardingHelper.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking is skipped during onboarding.
        if (!isOnboarding()) {
            Analytics.trackScreen(getContext(), this.getClass());
        }
    }
}
