package com.bridania.master.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept as PNG files in the app's files folder.
 */
public final class BitmapStorage {

    private BitmapStorage() {}

    /**
     * The image kept under the name, or null when there is none.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            NetworkUtils.closeQuietly(out);
        }
    }

    public static void deleteFile(String absolutePath) {
        new File(absolutePath).delete();
    }
}
