/*
 * Drives the app from its launcher under Robolectric. start loads the data package into the stub
 * server under the app's id, then loops over screens. For each one it builds and shows the
 * activity named by the current intent, lets pending work settle, prints the visible texts and
 * saves a screenshot. It then presses skip where there is one and asks waitForNextActivity for the
 * intent that activity started, which becomes the next screen.
 */
package com.bridania.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The start: brings up the stand-in server, serving the festival's data package, runs the launcher
 * that the manifest names, prints what each screen shows and writes a screenshot of it to target/,
 * skipping onboarding, until the main screen is open. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = TestApp.fresh();
        StubServer server = TestApp.server(context);
        server.setPackage(context.getResources().getInteger(R.integer.GP_APP_ID),
                StubServer.read(context.getAssets().open("pkgs/1/package.json")).getBytes("UTF-8"));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // At most five screens; the loop also ends as soon as no next intent comes.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // The class comes from the intent's component, so whatever activity the previous
            // screen started is the one built.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().visible().get();
            TestApp.settle();
            System.out.println("== " + type.getName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView(), "  ");
            shot(activity, "target/screen-" + screen + ".png");
            View skip = activity.findViewById(R.id.skip_button);
            if (skip != null) {
                skip.performClick(); // onboarding, skipped as a user may
            }
            intent = waitForNextActivity(activity);
        }
        server.stop();
    }

    public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Up to 300 polls with 50 ms sleeps, about 15 seconds of waiting, before giving up with
        // null.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing activity that started nothing yields null, which ends start's loop.
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and every level prints at the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap refuses a zero width or height, so a root that was never laid out still
        // gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
