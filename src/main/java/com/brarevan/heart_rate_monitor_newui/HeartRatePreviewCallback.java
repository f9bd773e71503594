package com.brarevan.heart_rate_monitor_newui;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;

import app.heartrate.YuvColorAverager;

/**
 * Measures the pulse from camera frames while a measurement runs. A finger on the lit camera
 * makes the frame red; its brightness rises and falls with each beat. Each finger frame gives one
 * value, its mean red, smoothed over the last frames; a peak of that value above its recent mean
 * is a beat. Frames are timed by SystemClock.
 */
class HeartRatePreviewCallback implements Camera.PreviewCallback {
    /** How long the finger must stay on the camera for one reading. */
    static final long MEASURE_MILLIS = 15000;
    /** Peaks closer than this (200 bpm) are noise. */
    private static final long MIN_BEAT_MILLIS = 300;
    /** How many smoothed values the peak must rise above on average: two seconds at 30 frames. */
    private static final int MEAN_WINDOW = 60;

    /** The fragment that started the measurement; it names the weekday of the saved reading. */
    static MeasureFragment fragment;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!MeasureFragment.measuring || MeasureFragment.finished) {
            return;
        }
        // One frame at a time: a frame that comes while the last one is processed is dropped.
        if (!MeasureFragment.isProcessing.compareAndSet(false, true)) {
            return;
        }
        try {
            process(data, camera.getParameters().getPreviewSize());
        } finally {
            MeasureFragment.isProcessing.set(false);
        }
    }

    private void process(byte[] data, Camera.Size size) {
        ArrayList<Float> rgb = YuvColorAverager.sumRgb(data, size.width, size.height);
        if (rgb.isEmpty()) {
            return;
        }
        float red = rgb.get(0);
        float blue = rgb.get(1);
        float green = rgb.get(2);
        long now = SystemClock.elapsedRealtime();
        if (red <= green + blue) {
            // No finger: the frame is not counted and the gap is left out of the measuring time.
            MeasureFragment.signalColor = SignalColor.RED;
            MeasureFragment.statusText.setText(R.string.place_finger);
            MeasureFragment.lastSampleTime = 0;
            MeasureFragment.lastLocalPeak = 0;
            return;
        }
        MeasureFragment.signalColor = SignalColor.GREEN;
        MeasureFragment.statusText.setText(R.string.measuring);
        if (MeasureFragment.lastSampleTime != 0) {
            MeasureFragment.totalTime += now - MeasureFragment.lastSampleTime;
        }
        MeasureFragment.lastSampleTime = now;

        int value = Math.round(red * 100 / (size.width * size.height));
        MeasureFragment.sampleTimes.add(now);
        int[] buffer = MeasureFragment.valueBuffer;
        buffer[MeasureFragment.sampleIndex % buffer.length] = value;
        MeasureFragment.sampleIndex++;
        int count = Math.min(MeasureFragment.sampleIndex, buffer.length);
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += buffer[i];
        }
        MeasureFragment.smoothedSamples.add(sum / count);
        detectBeat();

        if (MeasureFragment.totalTime >= MEASURE_MILLIS) {
            finish();
        }
    }

    /** Looks at the value before the newest: a beat when it tops both neighbours and the mean. */
    private void detectBeat() {
        ArrayList smoothed = MeasureFragment.smoothedSamples;
        int peak = smoothed.size() - 2;
        if (peak < 1) {
            return;
        }
        float value = (Float) smoothed.get(peak);
        if (value <= (Float) smoothed.get(peak - 1) || value < (Float) smoothed.get(peak + 1)) {
            return;
        }
        int from = Math.max(0, smoothed.size() - MEAN_WINDOW);
        float sum = 0;
        for (int i = from; i < smoothed.size(); i++) {
            sum += (Float) smoothed.get(i);
        }
        if (value <= sum / (smoothed.size() - from)) {
            return;
        }
        long time = (Long) MeasureFragment.sampleTimes.get(peak);
        if (MeasureFragment.lastLocalPeak != 0) {
            long interval = time - MeasureFragment.lastLocalPeak;
            if (interval < MIN_BEAT_MILLIS) {
                return;
            }
            // beatCount counts the beat-to-beat intervals that elapsedSum adds up.
            MeasureFragment.elapsedSum += interval;
            MeasureFragment.beatCount++;
            MeasureFragment.bpmText.setText(String.valueOf(bpm()));
        }
        MeasureFragment.lastLocalPeak = time;
        MeasureFragment.pulseImage.setAlpha(1f);
    }

    private static int bpm() {
        return (int) Math.round(60000.0 * MeasureFragment.beatCount / MeasureFragment.elapsedSum);
    }

    /** Ends the measurement: the BPM is final, shown and saved once. */
    private void finish() {
        MeasureFragment.finished = true;
        MeasureFragment.measuring = false;
        if (MeasureFragment.beatCount == 0) {
            MeasureFragment.statusText.setText(R.string.no_pulse);
            return;
        }
        String bpm = String.valueOf(bpm());
        MeasureFragment.heartRateText.setText(bpm);
        MeasureFragment.statusText.setText(R.string.measure_done);

        Context context = MeasureFragment.statusText.getContext();
        int state = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getInt("defaultstate", 0);
        String category = context.getResources().getStringArray(R.array.stateselect)[state];
        Calendar calendar = Calendar.getInstance();
        MeasureFragment.dataStore.insert(MeasureFragment.getTimestamp(), bpm,
                String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1),
                fragment.getWeekDayName(), String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)), category, "");
    }
}
