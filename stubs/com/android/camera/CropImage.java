/*
 * Stand-in for the crop library's CropImage screen. There is no interactive crop frame: it crops the
 * largest centred area of the requested aspect (extras aspectX/aspectY), scales it to outputX by
 * outputY when "scale" is set (enlarging only with "scaleUpIfNeeded"), saves it to the "output" URI
 * in "outputFormat" at "outputQuality", and returns RESULT_OK with that URI as the result's action.
 * The source is the "data" bitmap extra or the intent's data URI.
 */
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        try {
            Bitmap source = intent.getParcelableExtra("data");
            if (source == null) {
                InputStream in = "file".equals(intent.getData().getScheme())
                        ? new FileInputStream(new File(intent.getData().getPath()))
                        : getContentResolver().openInputStream(intent.getData());
                try {
                    source = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (source == null) {
                    throw new IOException("Not an image: " + intent.getData());
                }
            }
            Bitmap cropped = crop(source, intent);
            String format = intent.getStringExtra("outputFormat");
            OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(new File(output.getPath()))
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.valueOf(format != null ? format : "JPEG"),
                        intent.getIntExtra("outputQuality", 100), out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent(output.toString()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, Intent intent) {
        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        boolean enlarges = outputX > width || outputY > height;
        if (outputX > 0 && outputY > 0 && intent.getBooleanExtra("scale", true)
                && (!enlarges || intent.getBooleanExtra("scaleUpIfNeeded", false))) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }
}
