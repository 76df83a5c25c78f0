package com.bridania.master.photobingo;

import android.os.Bundle;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.general.NothingHereYetFragment;

/**
 * The photo bingo screen: its title (the activity's label) over the app's nothing-here-yet content.
 */
public class PhotoBingoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportFragmentManager().a().b(AppResources.IdRes.content_frame, new NothingHereYetFragment()).b();
    }
}
