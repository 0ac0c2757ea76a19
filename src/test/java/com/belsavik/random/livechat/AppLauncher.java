/*
 * Boots the app as a device launcher would, inside one Robolectric test, and follows the
 * activities it starts, up to five, before dumping the last one. Each activity is set up through
 * resume, and the loop then polls the application's record of started activities until the next
 * intent appears or the wait ends. The last window is walked for visible texts and drawn into a
 * PNG.
 */
package com.belsavik.random.livechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a run: starts the manifest's launcher activity under Robolectric, lets its looper
 * run, follows the screens that it starts, prints the screen that shows with its texts and saves a
 * picture of it. Run with {@code main}; the servers from stubs/ should be running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Exit status 0 means the test passed and 1 means it failed, so a calling script can check
        // the run.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // A null intent ends the walk, as does the fifth screen; an intent still pending after the
        // fifth is not followed.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            long end = System.currentTimeMillis() + Long.getLong("launcher.wait", 4000);
            // Taking the next started intent also removes it from the record, so each start is
            // followed only once.
            while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                // A condition that never holds turns this call into a pause of about 100 ms
                // between polls.
                TestSupport.waitFor(() -> false, 100);
            }
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(root);
        // A window that was never laid out reports zero size, and createBitmap rejects zero, so
        // each side is at least one pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        String file = System.getProperty("launcher.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
