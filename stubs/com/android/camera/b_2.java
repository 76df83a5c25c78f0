/*
 * Stand-in for the crop library's CropImageIntentBuilder (obfuscated com.android.camera.b): the
 * settings of a crop. a scale, b scaleUpIfNeeded, c doFaceDetection, d circleCrop, e outputFormat,
 * f outputQuality, g source image, h source bitmap, i outlineColor, j outlineCircleColor,
 * k/l aspectX/Y, m/n outputX/Y, o save URI.
 */
package com.android.camera;

import android.graphics.Bitmap;
import android.net.Uri;

public class b_2 {

    public boolean a = true;
    public boolean b = true;
    public boolean c;
    public boolean d;
    public String e = Bitmap.CompressFormat.JPEG.name();
    public int f = 100;
    public Uri g;
    public Bitmap h;
    public int i;
    public int j;
    public int k;
    public int l;
    public int m;
    public int n;
    public Uri o;

    /** A crop to outputX by outputY (also the aspect ratio), saved to saveUri. */
    public b_2(int outputX, int outputY, Uri saveUri) {
        this.k = outputX;
        this.l = outputY;
        this.m = outputX;
        this.n = outputY;
        this.o = saveUri;
    }
}
