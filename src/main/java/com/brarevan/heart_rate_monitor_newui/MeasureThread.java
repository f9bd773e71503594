package com.brarevan.heart_rate_monitor_newui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

/**
 * The measure screen's background thread: every tenth of a second it has the UI thread show the
 * measuring progress, fade the pulse image that each beat lights and name the button's next step.
 * It ends when interrupted or when a newer view's thread replaces it.
 */
class MeasureThread extends Thread {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Button button;

    MeasureThread(MeasureFragment fragment, View view) {
        button = (Button) view.findViewById(R.id.button1);
    }

    @Override
    public void run() {
        while (MeasureFragment.cameraThread == this) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            handler.post(this::update);
        }
    }

    private void update() {
        button.setText(MeasureFragment.measuring ? R.string.stop : R.string.start);
        MeasureFragment.progressBar.setProgress(
                (int) Math.min(100, MeasureFragment.totalTime * 100 / HeartRatePreviewCallback.MEASURE_MILLIS));
        MeasureFragment.pulseImage.setAlpha(Math.max(0f, MeasureFragment.pulseImage.getAlpha() - 0.1f));
    }
}
