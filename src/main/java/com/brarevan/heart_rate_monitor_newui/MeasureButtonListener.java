/*
 * Toggles the measurement. A click during one only clears measuring, so the frame callback ignores
 * later frames and finish never runs, which means nothing is saved. Otherwise every shared sample
 * field and readout in MeasureFragment is reset first, and measuring is set last.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.view.View;

import java.util.Arrays;

/**
 * Starts a measurement from a clean sample state, or stops the one under way.
 */
class MeasureButtonListener implements View.OnClickListener {
    private final MeasureFragment fragment;

    MeasureButtonListener(MeasureFragment fragment, View view) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MeasureFragment.measuring) {
            MeasureFragment.measuring = false;
            return;
        }
        MeasureFragment.sampleTimes.clear();
        MeasureFragment.smoothedSamples.clear();
        // The 10-slot value buffer is averaged over min(sampleIndex, 10) slots, so the zeros and
        // index 0 make smoothing start from an empty buffer.
        Arrays.fill(MeasureFragment.valueBuffer, 0);
        MeasureFragment.sampleIndex = 0;
        MeasureFragment.beatCount = 0;
        MeasureFragment.elapsedSum = 0;
        MeasureFragment.lastLocalPeak = 0;
        MeasureFragment.lastSampleTime = 0;
        MeasureFragment.totalTime = 0;
        MeasureFragment.finished = false;
        MeasureFragment.progressBar.setProgress(0);
        MeasureFragment.bpmText.setText("--");
        MeasureFragment.heartRateText.setText("");
        MeasureFragment.statusText.setText(R.string.place_finger);
        // finish() asks this fragment for the weekday of the saved reading.
        HeartRatePreviewCallback.fragment = fragment;
        MeasureFragment.measuring = true;
    }
}
