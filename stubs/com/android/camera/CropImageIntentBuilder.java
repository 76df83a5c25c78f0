/*
 * Stand-in for the crop library's CropImageIntentBuilder: the settings of a crop.
 */
package com.android.camera;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropImageIntentBuilder {

    public boolean scale = true;
    public boolean scaleUpIfNeeded = true;
    public boolean doFaceDetection;
    public boolean circleCrop;
    public String outputFormat = Bitmap.CompressFormat.JPEG.name();
    public int outputQuality = 100;
    public Uri sourceImage;
    public Bitmap bitmap;
    public int outlineColor;
    public int outlineCircleColor;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public Uri saveUri;

    /** A crop to outputX by outputY (also the aspect ratio), saved to saveUri. */
    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this.aspectX = outputX;
        this.aspectY = outputY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }
}
