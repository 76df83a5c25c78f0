/*
 * Base for profile screens, where each subclass supplies the fragment that fills the content
 * frame. Every activity started from here is launched for a result. When a child returns
 * "finish_all", this activity also finishes and passes the same flag back, so a chain of profile
 * screens closes together once the home button is pressed in any of them.
 */
package com.bridania.master.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.util.BundleUtil;

public abstract class ProfileActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = ProfileActivity.class.getSimpleName();

    protected ProfileFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDrawersEnabled(false);
        // createFragment may return null, and then nothing is placed in the frame.
        if (fragment == null) {
            fragment = createFragment();

            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.replace(AppResources.IdRes.content_frame, fragment);

                transaction.commit();
            }
        }
    }

    public abstract ProfileFragment createFragment();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tags the launches made through the startActivity override below, so onActivityResult only
     * reacts to those.
     */
    private static final int REQUEST_CODE = 3941;
    @Override
    public void startActivity(Intent intent) {
        // Turns every plain startActivity call made on this activity into a launch for result.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // If the result indicates that we should just finish this activity
            if (data != null && BundleUtil.getBoolean("finish_all", false, data.getExtras())) {
                finishWithResult();
            }
        }
    }

    /**
     * Sets "finish_all" so that a ProfileActivity that launched this one also finishes when it
     * receives the result.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("finish_all", true);
        setResult(RESULT_OK, result);

        finish();
    }
}
