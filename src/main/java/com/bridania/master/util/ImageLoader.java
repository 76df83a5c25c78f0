package com.bridania.master.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows an image from the web in an ImageView, through Picasso. Without a URL the placeholder is
 * shown, or the view is left as it is when there is none.
 */
public final class ImageLoader {

    private ImageLoader() {}

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        if (url == null || url.trim().isEmpty()) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        loadImage(context, url, imageView, placeholderRes);
    }
}
