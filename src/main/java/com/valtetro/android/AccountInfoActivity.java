// Stand-in: the venue-ordering module's account information screen. Sign-in and billing services are not
// rebuilt here; this screen shows its title over the app's nothing-here-yet content, as for a user
// who is logged out and has paid for nothing.
package com.valtetro.android;

import android.os.Bundle;
import android.widget.TextView;

public class AccountInfoActivity extends HomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.label_title)).setText(R.string.appetize_account_info);
        updateLayout();
    }
}
