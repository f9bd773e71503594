/*
 * Runs the measure tab against Robolectric's fake camera. A fake surface is supplied and the start
 * button is clicked. Synthetic NV21 frames are then pushed through the preview callback while the
 * system clock advances 33 ms per frame, so timing inside MeasureFragment follows the frames. The
 * static MeasureFragment fields camera, measuring and signalColor give the tests their view into
 * the run. Results are checked in HeartRateDao and on the other tabs.
 */
package com.brarevan.heart_rate_monitor_newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.heartrate.HeartRateDao;
import app.heartrate.HeartRateRecord;

@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {
    /**
     * At 33 ms a frame the feed runs at about 30 frames a second.
     */
    private static final int FRAME_MILLIS = 33;

    /** Starts the app on its Measure tab and gives the preview a 640x480 surface. */
    private static ActivityController<TabHostActivity> startMeasuring() {
        // No tab is selected here; the activity is expected to open on Measure, the tab it starts
        // on in TabHostActivityTest.
        ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
        SurfaceView preview = controller.get().findViewById(R.id.preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated and then surfaceChanged, the order a real
        // surface follows, so the camera preview can be set up before the start button is clicked.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
        }
        controller.get().findViewById(R.id.button1).performClick();
        return controller;
    }

    /** An NV21 frame of one colour: luma y, chroma v and u. */
    private static byte[] frame(Camera.Size size, int y, int v, int u) {
        // NV21 is a full-size luma plane followed by interleaved V and U at a quarter of the
        // pixels. For example, 320x240 gives 76800 luma bytes plus 38400 chroma bytes, 115200 in
        // all.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        int luma = size.width * size.height;
        java.util.Arrays.fill(data, 0, luma, (byte) y);
        for (int i = luma; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    /** Feeds frames 30 a second by the host clock until the measurement ends; returns their count. */
    private static int feed(double bpm, boolean finger) {
        Camera camera = MeasureFragment.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frames = 0;
        // The 1000-frame cap ends a run that never finishes; at 33 ms a frame that is 33 seconds
        // of clock.
        while (MeasureFragment.measuring && frames < 1000) {
            double seconds = frames * FRAME_MILLIS / 1000.0;
            // Brightness swings 12 around 100 as a sine at the given rate. At 72 bpm one period is
            // 60/72 ≈ 0.83 s, about 25 frames.
            int y = (int) (100 + 12 * Math.sin(2 * Math.PI * bpm / 60 * seconds));
            // Chroma of 200 and 100 makes a reddish frame, the finger case; 128 and 128 is
            // colourless.
            shadowOf(camera).invokePreviewCallback(finger ? frame(size, y, 200, 100) : frame(size, y, 128, 128));
            // The clock moves after each frame, so every frame is seen at its own time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MILLIS));
            frames++;
        }
        return frames;
    }

    @Test
    public void measuresThePulseFromFramesAndSavesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<TabHostActivity> controller = startMeasuring();
        // Though the surface is 640x480, the camera is expected to pick a 320-wide preview.
        assertEquals(320, MeasureFragment.camera.getParameters().getPreviewSize().width);
        feed(72, true);

        HeartRateRecord saved = new HeartRateDao(context).getLast();
        assertNotNull(saved);
        // The third argument is a tolerance, so any saved value from 67 to 77 passes.
        assertEquals(72, Integer.parseInt(saved.getHeartRate()), 5);
        // A measurement saved without editing gets state label "General" and an empty comment.
        assertEquals("General", saved.getHour());
        assertEquals("", saved.getState());
        assertEquals(saved.getHeartRate(), ((TextView) controller.get().findViewById(R.id.textView1)).getText().toString());
        assertEquals(1, new HeartRateDao(context).getAll().size());

        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved.getHeartRate(), ((TextView) controller.get().findViewById(R.id.textView2)).getText().toString());
        tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = controller.get().findViewById(R.id.recyclerview);
        assertEquals(saved.getHeartRate(), ((TextView) history.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void framesWithoutAFingerAreNotCounted() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<TabHostActivity> controller = startMeasuring();
        // Without a finger, the run is never finished and feed stops only at its cap.
        assertEquals(1000, feed(72, false));

        assertTrue(MeasureFragment.measuring);
        assertEquals(SignalColor.RED, MeasureFragment.signalColor);
        assertEquals(context.getString(R.string.place_finger),
                ((TextView) controller.get().findViewById(R.id.textView2)).getText().toString());
        assertNull(new HeartRateDao(context).getLast());
        controller.get().findViewById(R.id.button1).performClick();
        assertFalse(MeasureFragment.measuring);
        controller.pause().stop().destroy();
    }

    @Test
    public void introDialogShowsOnTheFirstMeasureOpenOnly() {
        ActivityController<TabHostActivity> first = Robolectric.buildActivity(TabHostActivity.class).setup();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(intro.isShowing());
        intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(intro.isShowing());
        first.pause().stop().destroy();

        // reset clears the latest dialog, so the null below means the second start showed none.
        // The flag it relies on persists in preferences across the two activities.
        ShadowAlertDialog.reset();
        ActivityController<TabHostActivity> second = Robolectric.buildActivity(TabHostActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        second.pause().stop().destroy();
    }
}
