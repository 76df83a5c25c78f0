package com.valtetro.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.general.NothingHereYetFragment;

/**
 * A screen of the venue-ordering module: a title bar over the app's nothing-here-yet content. The
 * title is the EXTRA_TITLE extra; a subclass may set its own text in label_title, or put a
 * customTitleView in place of the bar's label before calling updateLayout.
 */
public class HomeActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";

    /** A view shown in the title bar instead of the label; none unless a subclass sets one. */
    protected View customTitleView;
    /** The title bar holding label_title. */
    protected View titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appetize_home_layout);
        titleBar = findViewById(R.id.title_bar);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            ((TextView) findViewById(R.id.label_title)).setText(title);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_content, new NothingHereYetFragment()).commit();
        }
        updateLayout();
    }

    /**
     * Puts the screen in its state: the custom title view, if any, in the title bar; the label's
     * text as the window title; and the theme's title colour on the label.
     */
    protected void updateLayout() {
        TextView label = (TextView) findViewById(R.id.label_title);
        if (customTitleView != null && customTitleView.getParent() == null) {
            ((ViewGroup) titleBar).addView(customTitleView);
        }
        label.setTextColor(AppetizeSettings.getInstance(this).theme.titleStyle.textColor);
        setTitle(label.getText());
    }
}
