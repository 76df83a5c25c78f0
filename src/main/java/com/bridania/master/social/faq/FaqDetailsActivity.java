/*
 * Shows one FAQ. It loads the model named by the "id" extra and titles the screen from the "title"
 * extra, else from the question or the generic FAQ title. It then fills the question and the
 * HTML-rendered answer, or shows a nothing-here-yet message when the FAQ can't be found.
 */
package com.bridania.master.social.faq;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bridania.master.AppResources;
import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.model.Faq;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

/**
 * One FAQ's question and answer. Extras: "id" the FAQ's id, "title" the screen's title (else the
 * FAQ's question), "screen" where it was opened from.
 */
public class FaqDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_details_activity);

        Bundle extras = getIntent().getExtras();
        // The extra is read as Object and accepted as any Number, so an id stored as int or long
        // both work. Any other type leaves faq null.
        Object id = extras == null ? null : extras.get("id");
        Faq faq = null;
        if (id instanceof Number) {
            faq = (Faq) ModelManager.getInstance().getModel(Model.ModelType.FAQ, ((Number) id).longValue(), true);
        }

        String title = extras == null ? null : extras.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = faq != null ? faq.title : getString(AppResources.StringIds.AP_SOCIAL_TITLE_FAQ);
        }
        setTitle(title);

        TextView question = (TextView) findViewById(R.id.faq_details_title);
        TextView answer = (TextView) findViewById(R.id.faq_details_description);
        if (faq == null) {
            answer.setText(R.string.nothing_here_yet);
        } else {
            question.setText(faq.title);
            // Html.fromHtml renders the description's markup, and a null or empty description
            // shows an empty answer.
            answer.setText(TextUtils.isEmpty(faq.description) ? "" : Html.fromHtml(faq.description));
        }
    }
}
