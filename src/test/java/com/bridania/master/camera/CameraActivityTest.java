/*
 * Checks how CameraActivity handles a photo that is taken, picked from the gallery or shared by
 * another app. The photo is copied, turned upright from its Exif orientation and sent to CropImage
 * at the screen's size. The cropped result then goes either to FilterActivity or back to a caller
 * that started the screen for a result. The test plays the camera, gallery and cropper itself: it
 * writes JPEGs with ImageIO and hands their results back through receiveResult. setUp installs the
 * bundle, mounts storage, grants camera and storage permissions and zeroes the screen-size fields,
 * so each test measures the screen anew.
 */
package com.bridania.master.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.camera.CropImage;
import com.bridania.master.LandingActivity;
import com.bridania.master.TestApp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** The camera and the gallery are devices: the test hands the screen their photo as they would. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestApp.fresh();
        TestApp.setApiBaseUrl(context, TestApp.closedUrl());
        TestApp.installBundle(context);
        // The activity writes its copies to external storage; the last test unmounts it to make
        // copying fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As at the app's start: no screen size known yet (static fields outlive a test).
        for (String name : new String[] {"screenWidth", "screenHeight"}) {
            // screenWidth and screenHeight are static fields of CameraActivity, set here through
            // reflection.
            Field field = CameraActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    /** A 40x30 photo; when rotated, its Exif says to turn it 90 degrees to stand upright. */
    private static File photo(File file, boolean rotated) throws Exception {
        // An all-black 40x30 JPEG whose known size the later checks compare against.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        if (rotated) {
            ExifInterface exif = new ExifInterface(file.getPath());
            // ORIENTATION_ROTATE_90 asks for a quarter turn, so once upright the 40x30 photo
            // becomes 30x40.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }
        return file;
    }

    private static int[] size(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        // Returns {width, height}, the order every check in this class uses.
        return new int[] {image.getWidth(), image.getHeight()};
    }

    private static int[] screen() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    /** Another app sharing a new photo with the camera screen. */
    private Intent sharing() throws Exception {
        // Each call writes a new temporary JPEG, so each share carries its own file.
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").setClass(context, CameraActivity.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo(File.createTempFile("shared", ".jpg"), false)));
    }

    /** Runs the crop screen on the camera screen's request and hands its result back. */
    private static void crop(CameraActivity camera, IntentForResult request) {
        assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        // Hands the cropper's result code and intent back to the camera screen as the system
        // would.
        shadowOf(camera).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void aTakenPhotoIsTurnedUprightCroppedToTheScreenAndPassedOn() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.onClickCamera(null);
        // The home screen's camera entry supplies the intent that builds the camera screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();

        camera.onClickCamera(null);
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app would write its photo to EXTRA_OUTPUT, so the test writes a rotated one
        // there itself.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(output.getPath()), true);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
        // The 40x30 photo reaches the cropper as 30x40, which proves the Exif rotation was applied
        // before cropping.
        assertArrayEquals(new int[] {30, 40}, size(new File(cropRequest.intent.getData().getPath())));
        crop(camera, cropRequest);

        Intent filter = shadowOf(camera).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        Uri image = filter.getParcelableExtra("image_uri");
        // After cropping, the image handed to FilterActivity has exactly the screen's pixel size.
        assertArrayEquals(screen(), size(new File(image.getPath())));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPickedPhotoIsCroppedAndReturnedToACallerThatAskedForIt() throws Exception {
        // start_for_result makes the screen return its photo to the caller instead of opening
        // FilterActivity.
        Intent request = CameraActivity.createIntent(context).putExtra("start_for_result", true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();

        camera.onClickPhotos(null);
        IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = photo(File.createTempFile("gallery", ".jpg"), false);
        // The gallery answers with the picked file's Uri as the result data.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(camera, shadowOf(camera).getNextStartedActivityForResult());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The result carries the file both as a serializable EXTRA_STREAM and as a Uri in its
        // data, and the two must agree.
        File returned = (File) result.getSerializableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(returned), result.getData());
        assertArrayEquals(screen(), size(returned));
    }

    @Test
    public void aSharedPhotoIsCroppedAtOnceToTheScreenAndACancelledCropDropsIt() throws Exception {
        File shared = photo(File.createTempFile("shared", ".jpg"), false);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .setClass(context, CameraActivity.class);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, send).setup().get();

        // A share starts the crop as soon as the screen is set up, with no button clicked.
        IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), cropRequest.intent.getComponent().getClassName());
        // outputX and outputY ask the cropper for exactly the screen's width and height.
        assertArrayEquals(screen(), new int[] {cropRequest.intent.getIntExtra("outputX", 0), cropRequest.intent.getIntExtra("outputY", 0)});
        File copy = new File(cropRequest.intent.getData().getPath());
        // The cropper gets a copy at the original 40x30, since this shared photo carries no
        // rotation.
        assertArrayEquals(new int[] {40, 30}, size(copy));

        // A cancelled crop must delete the screen's own copy, keep the sharing app's file and
        // finish the screen.
        shadowOf(camera).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);
        assertFalse(copy.exists());
        assertTrue(shared.exists());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aSharedPhotoBeingCroppedIsCroppedOnceAcrossARotation() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, sharing()).setup();
        IntentForResult cropRequest = shadowOf(controller.get()).getNextStartedActivityForResult();

        // recreate() acts as a rotation: the new instance must not start a second crop, yet it
        // must still handle the result of the crop started before.
        CameraActivity camera = controller.recreate().get();
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        shadowOf(camera).receiveResult(cropRequest.intent, Activity.RESULT_CANCELED, null);
        assertFalse(new File(cropRequest.intent.getData().getPath()).exists());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPickWithoutAPhotoOrAShareThatCantBeCopiedCropsNothing() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, CameraActivity.createIntent(context)).setup().get();
        camera.onClickPhotos(null);
        // RESULT_OK with no data means the gallery returned no photo, so no crop may start.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        // With storage unmounted the shared photo cannot be copied, so no crop is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        camera = Robolectric.buildActivity(CameraActivity.class, sharing()).setup().get();
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
    }
}
