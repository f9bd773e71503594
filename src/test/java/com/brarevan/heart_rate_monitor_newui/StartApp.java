/*
 * Runs TabHostActivity under Robolectric as a program rather than a test. main hands this class to
 * JUnitCore, which runs start. start sets the activity up, prints the selected tab's tag and draws
 * the whole window into target/screenshot.png. NATIVE graphics mode makes drawing produce real
 * pixels for the screenshot.
 */
package com.brarevan.heart_rate_monitor_newui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on this machine (see README): Robolectric hosts TabHostActivity, the selected
 * tab is printed and the screen is written to target/screenshot.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment
        // that the activity needs.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code, 0 on success and 1 otherwise, reports the outcome to whatever launched
        // the program.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // Idles the main looper so that posted setup work has run before the tab is read and the
        // screen drawn.
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        System.out.println("Selected tab: " + tabHost.getCurrentTabTag());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory has to exist
        // already.
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
