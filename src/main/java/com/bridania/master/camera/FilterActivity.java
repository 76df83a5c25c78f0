/*
 * Displays one photo, given by URI, in a full-screen ImageView under the camera title.
 * createIntent builds the Intent with the extras this screen is started with.
 */
package com.bridania.master.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bridania.master.AppResources;
import com.bridania.master.base.BaseActivity;

/**
 * Shows the photo that CameraActivity has cropped. Extras: "image_uri" (the photo), "AutoSave"
 * and "opened_from_outside" (as CameraActivity was given them).
 */
public class FilterActivity extends BaseActivity {

    public static Intent createIntent(Context context, Uri image, boolean autoSave, boolean openedFromOutside) {
        Intent intent = new Intent(context, FilterActivity.class);
        // onCreate here reads back only image_uri; the other two extras are put on the Intent for
        // the screen.
        intent.putExtra("image_uri", image);
        intent.putExtra("AutoSave", autoSave);
        intent.putExtra("opened_from_outside", openedFromOutside);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppResources.StringIds.camera_title);

        ImageView imageView = new ImageView(this);
        // FIT_CENTER scales the whole photo to fit inside the view and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        Uri image = getIntent().getParcelableExtra("image_uri");
        // Without the extra the screen stays blank instead of failing.
        if (image != null) {
            imageView.setImageURI(image);
        }
    }
}
