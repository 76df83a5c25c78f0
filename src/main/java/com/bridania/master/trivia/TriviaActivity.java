package com.bridania.master.trivia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.general.NothingHereYetFragment;

/**
 * The trivia screen: its title over the app's nothing-here-yet content.
 */
public class TriviaActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TriviaActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trivia_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().a().b(AppResources.IdRes.content_frame, new NothingHereYetFragment()).b();
        }
    }
}
