/*
 * Gets a photo from the camera, the gallery picker or another app's share and turns it into a
 * local JPEG under the public Pictures/FestApp folder. It then straightens the JPEG by its EXIF
 * orientation and passes it to the crop screen. After a crop, the file goes back to the caller
 * when start_for_result is set, or the crop output URI goes to FilterActivity. Results come back
 * as REQUEST_* codes to onActivityResult. Between those round trips, imageFile and
 * openedFromOutside hold the working state, and onSaveInstanceState keeps them across recreation.
 * decodeBitmap downsamples images to the screen size, both when copying and when rotating.
 */
package com.bridania.master.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.bridania.master.base.BaseActivity;
import com.bridania.master.AppResources;
import com.bridania.master.util.BundleUtil;
import com.bridania.master.util.PermissionUtils;
import com.android.camera.CropImage;
import com.android.camera.CropImageIntentBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity {

    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Request codes that onActivityResult switches on. The permission request uses its own literal
     * code, 124, which onRequestPermissionsResult handles.
     */
    private static final int REQUEST_IMAGE_CROP = 2;
    private static final int PICK_FROM_FILE = 3;
    private static final int REQUEST_IMAGE_CAPTURE = 100;

    /**
     * Static, so every instance shares them and the latest onCreate wins. They cap decode sizes in
     * calculateSampleSize and size the crop builder.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * The working JPEG. It is set by the share path, onClickCamera or a gallery pick, rotated in
     * place, handed to the crop screen, and deleted if the crop is cancelled.
     */
    private File imageFile;
    /**
     * True only when the activity was started with an image type. It is passed on to
     * FilterActivity and makes a cancelled crop close the activity.
     */
    private boolean openedFromOutside = false;
    private boolean startForResult;

    public static Intent createIntent(Context context) {
        return new Intent(context, CameraActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.camera_activity);

        setTitle(AppResources.StringIds.camera_title);

        Intent intent = getIntent();
        // A missing extra means false, so by default a finished crop goes on to FilterActivity
        // instead of returning a result.
        startForResult = BundleUtil.getValue("start_for_result", false, intent.getExtras());

        // Determine screen size
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // An image shared from another app skips the chooser. It is copied to a local JPEG and
        // cropped right away, once: a recreated activity restores it below instead.
        if (savedInstanceState == null && intent.getType() != null && intent.getType().indexOf("image/") != -1) {

            // Image was shared from a URI: SEND carries it as EXTRA_STREAM, VIEW as the data.
            Uri shared = intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A null return here leaves imageFile null and starts no crop, but openedFromOutside
            // is still set to true.
            File saveToFile = saveUriToFile(shared);
            imageFile = saveToFile;

            openedFromOutside = true;
            if (saveToFile != null) {
                cropImage(saveToFile);
            }

        }
        // Restore the image file if the activity is being recreated
        else if (savedInstanceState != null && savedInstanceState.getString("image_name") != null) {
            imageFile = new File(savedInstanceState.getString("image_name"));
            openedFromOutside = savedInstanceState.getBoolean("opened_from_outside");
        }

        // hasPermission appends each missing permission to listPermissionsNeeded and returns false
        // for it. So the request below names only the permissions that are not yet granted.
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> permissionNameDenied = new ArrayList<>();

        if( !hasPermission(listPermissionsNeeded, Manifest.permission.CAMERA) ) {
            permissionNameDenied.add("Camera");
        }
        if( !hasPermission(listPermissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
            permissionNameDenied.add("Write Storage");
        }

        if ( listPermissionsNeeded.size() > 0 ) {
            if (permissionNameDenied.size() > 0){
                // Code 124 routes the answer to onRequestPermissionsResult, which closes the
                // activity if either permission is still missing.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 124);
            }
        }
    }

    @Override
    public void onClickCamera(View view) {

        // Determine Uri of camera image to save.
        imageFile = createImageFile();
        Uri writeUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            writeUri = Uri.fromFile(imageFile);
        }else{
            writeUri = FileProvider.getUriForFile(this,
                    getApplicationContext()
                            .getPackageName() + ".provider",
                    imageFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to imageFile. onActivityResult
        // reads that field and not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, writeUri);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    public void onClickPhotos(View view) {
        // The picker returns a content URI in the result data. onActivityResult copies it to a
        // local file with saveUriToFile.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    private boolean hasPermission(List<String> listPermissionsNeeded, String permission) {
        boolean result = true;
        int permissionCheck = ContextCompat.checkSelfPermission(CameraActivity.this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            result = false;
            listPermissionsNeeded.add(permission);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 124:
                // Both storage and camera must be granted. If either is denied, the activity shows
                // a toast and finishes.
                if (!PermissionUtils.hasStoragePermission(this)
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The source is decoded at most near screen size in RGB_565 and re-encoded as JPEG. The copy
     * can therefore be smaller than the source, but it is always a local file path that
     * ExifInterface and FileOutputStream can use. If an exception escapes the inner write, the
     * method returns null.
     */
    private File saveUriToFile(Uri saveFrom){
        File saveInto = null;
        try {
            Bitmap bitmap = decodeBitmap(saveFrom);
            saveInto = createImageFile();
            FileOutputStream fOut = null;

            try {
                fOut = new FileOutputStream(saveInto.getPath());

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is released even when compress throws.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveInto = null;
        }
        return saveInto;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop screen reports its output location as the intent action string, parsed here
        // into inputUri. Camera and picker results do not use it.
        Uri inputUri = null;
        if (data != null) {
            // The crop screen returns the output uri as the action
            String action = data.getAction();
            inputUri = action != null ? Uri.parse(action) : null;
            data.getData();
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CROP:
                    if (startForResult) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(Intent.EXTRA_STREAM, imageFile);
                        returnIntent.setData(Uri.fromFile(imageFile));
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        if (inputUri != null) {
                            // FilterActivity gets the crop output URI, the AutoSave extra from the
                            // starting intent (false when absent) and the share flag.
                            Intent intent = FilterActivity.createIntent(
                                    this,
                                    inputUri,
                                    getIntent().getBooleanExtra("AutoSave", false),
                                    openedFromOutside);
                            startActivity(intent);
                            finish();
                        }
                    }
                    return;
                case PICK_FROM_FILE:

                    // A picked image is copied locally first. With no break, control falls through
                    // into the capture case, so picked and captured images take the same
                    // rotate-then-crop path.
                    imageFile = data != null && data.getData() != null ? saveUriToFile(data.getData()) : null;
                    if (imageFile == null) {
                        // Nothing was picked, or the copy could not be made.
                        return;
                    }
                // From here on, imageFile is the JPEG that was just captured or copied.
                case REQUEST_IMAGE_CAPTURE:

                    // Calculate image rotation
                    ExifInterface exif;
                    int rotation = 0;
                    try {
                        exif = new ExifInterface(imageFile.getPath());
                        // A missing tag reads as ORIENTATION_NORMAL. Flips and other values leave
                        // rotation at 0 and the file untouched.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                        }

                        // Orientations 90, 180 and 270 are baked into the pixels, and the result
                        // overwrites the same file. A JPEG written by Bitmap.compress carries no
                        // orientation tag, so a later pass does not rotate it again.
                        if (rotation != 0) {
                            Bitmap inBitmap = decodeBitmap(Uri.fromFile(imageFile));
                            int inWidth = inBitmap.getWidth();
                            int inHeight = inBitmap.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.preRotate(rotation);
                             // With a 90 or 270 degree matrix, the new bitmap has width and height
                             // swapped: 1000x750 becomes 750x1000.
                             Bitmap rotatedBitmap = Bitmap.createBitmap(inBitmap, 0, 0, inWidth, inHeight, matrix, false);
                            FileOutputStream fOut = null;

                            try {
                                fOut = new FileOutputStream(imageFile.getPath());

                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The crop starts even when the EXIF read or the rotation failed, using the
                    // file as it is.
                    cropImage(imageFile);
                    return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE_CROP:

                    // Cancelling the crop deletes the working JPEG. A shared image then closes the
                    // activity; otherwise the user stays on the chooser.
                    File fileWithoutCrop = new File(imageFile.getPath());
                    fileWithoutCrop.delete();
                    if (openedFromOutside) {
                        finish();
                    }
                    break;
                // A cancelled capture or pick changes nothing. After a cancelled capture,
                // imageFile still names the path that was prepared for the camera.
                case REQUEST_IMAGE_CAPTURE:
                    break;
                case PICK_FROM_FILE:
                    break;
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds, to choose inSampleSize. The second
     * decodes pixels as RGB_565, 2 bytes per pixel instead of ARGB_8888's 4. The stream is opened
     * twice because the first decode consumes it. On any exception the result is null.
     */
    private Bitmap decodeBitmap(Uri bitmapFileUri){
        Bitmap outBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(bitmapFileUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateSampleSize(options, screenWidth, screenHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(bitmapFileUri)) {
                outBitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outBitmap;
    }

    /**
     * Returns a power of two, at least 1, that is doubled only while both halved dimensions
     * divided by it stay above the request. Example with a request of 1080x1920: an 8000x6000
     * image halves to 4000x3000; the loop runs 3000 > 1920 and 4000 > 1080, giving 2; then 1500 >
     * 1920 fails, so the result is 2. A 4000x3000 image halves to 2000x1500, and 1500 > 1920 fails
     * at once, so the result is 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth;
        int outHeight;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the raw height and width
            outHeight = height / 2;
            outWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halved height and width larger than the requested height and width.
            while ((outHeight / inSampleSize) > reqHeight &&
                   (outWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be created. Names
     * follow IMG_yyyyMMdd_HHmmss.jpg, so two calls in the same second give the same path.
     */
    private static File createImageFile() {
        File fileDir = null;
        String fileName = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FestApp");
            if (fileDir.exists() || fileDir.mkdirs()) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                fileName = fileDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
                return new File(fileName);
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Copies every field of the builder, which was made from the screen size and the image URI,
     * into extras for CropImage. The result comes back as REQUEST_IMAGE_CROP.
     */
    private void cropImage(File imageFile) {

        Uri imageUri = Uri.fromFile(imageFile);

        // config.sourceImage carries the image URI into the crop intent's data. config.outlineColor
        // is set to main_fest_color.
        CropImageIntentBuilder config = new CropImageIntentBuilder(screenWidth, screenHeight, imageUri);
        config.outlineColor = getResources().getColor(AppResources.ColorIds.main_fest_color);
        config.sourceImage = imageUri;

        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra("aspectX", config.aspectX);
        cropIntent.putExtra("aspectY", config.aspectY);
        cropIntent.putExtra("outputX", config.outputX);
        cropIntent.putExtra("outputY", config.outputY);
        cropIntent.putExtra("output", config.saveUri);
        cropIntent.putExtra("scale", config.scale);
        cropIntent.putExtra("scaleUpIfNeeded", config.scaleUpIfNeeded);
        cropIntent.putExtra("noFaceDetection", !config.doFaceDetection);
        cropIntent.putExtra("circleCrop", config.circleCrop);
        cropIntent.putExtra("outputFormat", config.outputFormat);
        cropIntent.putExtra("outputQuality", config.outputQuality);
        cropIntent.putExtra("outlineColor", config.outlineColor);
        cropIntent.putExtra("outlineCircleColor", config.outlineCircleColor);
        if (config.bitmap != null) {
            cropIntent.putExtra("data", config.bitmap);
        }
        if (config.sourceImage != null) {
            cropIntent.setData(config.sourceImage);
        }

        startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
    }

    /**
     * Stores the working path and the share flag so onCreate can restore them. This matters when
     * the activity is recreated, for example while the camera or the crop screen is in front.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (imageFile != null) {
            outState.putString("image_name", imageFile.toString());
        }
        outState.putBoolean("opened_from_outside", openedFromOutside);
        super.onSaveInstanceState(outState);
    }
}
