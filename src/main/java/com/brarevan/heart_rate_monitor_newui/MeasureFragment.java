/*
 * Runs a camera-preview measuring screen whose state is almost all static, so that
 * HeartRatePreviewCallback, PreviewSurfaceCallback, MeasureThread and the button and dialog
 * listeners can share it. onCreateView finds the views, allocates the sample lists, opens the
 * HeartRateDao store, takes a wake lock and starts a MeasureThread. onResume takes the lock again,
 * reopens the store, re-adds the surface callback and resets every measurement counter to its
 * starting value. onPause, onStop and onDestroyView each release every wake-lock hold, close the
 * store and release the camera. The chart listener methods required by the implemented interface
 * have empty bodies.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.heartrate.HeartRateDao;

/**
 * Fragment that shows the camera preview used to measure the heart rate.
 */
@SuppressLint("ResourceAsColor")
public class MeasureFragment extends Fragment implements com.github.mikephil.charting.b.b {

	Drawable backgroundDrawable = null;

	boolean viewAttached = true;
	
	private static boolean firstRun = true;

	private static PowerManager.WakeLock wakeLock = null;
	/**
	 * Counts wake-lock acquires so that the release loops make exactly as many release calls as
	 * there were acquires.
	 */
	private static int wakeLockCount = 0;
	static HeartRateDao dataStore;

	static LayoutInflater layoutInflater;

	static int sampleCount = 0;
	static int summedTime;

	static int sampleIndex = 0;

	/** Current beat count */
	static int beatCount = 0;

	static TextView bpmText = null;

	static TextView heartRateText = null;

	static ProgressBar progressBar = null;

	private static float scaleFactor = 2f;

	static boolean finished = false;

	/**
	 * These abbreviations are the same strings that getWeekDayName returns.
	 */
	private final String[] dayNames = new String[] {"SUN", "MON", "TUES", "WED",
	            "THU", "FRI", "SAT"};

	/**
	 * Builds the thirty labels "0" to "29" and passes them to the m constructor, and the object it
	 * creates is not stored.
	 */
	private void createXLabels() {
    	
		String[] xs = new String[30];
		
		for (int i = 0; i < xs.length; i++)
			xs[i] = (i + "");
		
		new com.github.mikephil.charting.a.m(xs);
				
	}

    private static Fragment parentFragment;

	/**
	 * Reset to GREEN together with signalColor in onResume.
	 */
	static SignalColor finalColor = SignalColor.GREEN;

	static int alphaMax = 255;

	/**
	 * Gets the current timestamp and formats it to Year-Month-Day
	 * Hour-minutes-seconds.
	 * 
	 * @return timestamp current timestamp
	 */
	static String getTimestamp() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// this method is static. The pattern uses 24-hour hours.
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()))
				.format(new Date());
	}

	public static void logMessage(String tag, String message) {

    }

	/**
	 * Picks the supported preview size with the smallest area that fits within width by height.
	 * With bounds 640x480 and sizes 1280x720, 640x480 and 320x240, it returns 320x240. If no size
	 * fits, it falls back to the first size in the supported list.
	 */
	static Camera.Size getOptimalPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size camerasize = null;

        /* Select the smallest preview size that fits within the given bounds. */
        for (Camera.Size size : parameters.getSupportedPreviewSizes())
            {
                    if ((size.width <=width) && (size.height <= height)) {
                            if (camerasize == null) {
                                    camerasize = size;
                            } else if ((size.width * size.height) < (camerasize.width * camerasize.height)) {
                                    camerasize = size;
                            }
                    }
     }
        if ((camerasize==null))
        {
                camerasize = parameters.getSupportedPreviewSizes().get(0);
        }

        return camerasize;
	}

	public static SignalColor getFinalColor() {
		return finalColor;
	}

	/**
	 * Releases the camera if it is open and opens it again, retrying once on
	 * failure.
	 */
	public static void openCamera() {
		// Any held camera is released first because the camera can be opened by only one client.
		// The preview callback is cleared before stopping so no frame arrives at the callback
		// after release.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		try {
			// Before API 11 only the no-argument open exists, and from API 11 camera id 0 is
			// opened explicitly.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				camera = Camera.open();
			} else {
				camera = Camera.open(0);
			}
		} catch (Exception exception) {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();

				camera = null;
			}

			// The second attempt is not caught, so if it fails too the exception reaches the
			// caller and camera stays null.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				camera = Camera.open();
			} else {
				camera = Camera.open(0);
			}
		}
	}

	static View pulseImage = null;
	static TextView statusText = null;

	/**
	 * Reference to the preview surface
	 */
	static SurfaceView previewSurface = null;

	/**
	 * Reference to the surface holder for the previewSurface
	 */
	static SurfaceHolder previewHolder = null;
	
	static ArrayList rawSamples;
	
	static ArrayList sampleTimes;
	
	static ArrayList smoothedSamples;

	/**
	 * The camera
	 */
	static Camera camera = null;

	static SignalColor signalColor = SignalColor.GREEN;

    static int sampleTotal = 0;
    
    final static int[] colorCounts = new int[3];

    final static int[] valueBuffer = new int[10];

	/**
	 * This large starting value is restored in onResume.
	 */
	static double minInterval = 10000000;
	static boolean toastShown = false;

	static long startTime = 0;
	static double elapsedSum = 0;
	static long lastLocalPeak = 0;
	static long lastSampleTime = 0;

	static ViewGroup dialogContainer;

	static boolean  measuring = false;

	static boolean surfaceReleased = false;

	/**
	 * Allocated in onCreateView with 2 floats, while lineBuffer gets 4.
	 */
	static float[] pointBuffer;
	private static float[] lineBuffer;

	static int frameCount = 0;

	/**
	 * The callback which operates on each camera frame.
	 */
	static Camera.PreviewCallback previewCallback = new HeartRatePreviewCallback();

	static long lastTimestamp = 0;

	private static boolean ready = false;

	/**
	 * Surface holder callback for the preview surface
	 */
	private static SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback();

	/**
	 * An AtomicBoolean, so its value can be read and changed from the camera callback and other
	 * threads without a lock.
	 */
	static final AtomicBoolean isProcessing = new AtomicBoolean(false);

	static long totalTime = 0;

	/** The background thread that onCreateView starts; a newer one replaces it. */
	static MeasureThread cameraThread;

	/** Ends the camera thread and waits for it. */
	public static void quitCameraThread() throws InterruptedException {
		// The field is cleared before waiting, so a thread started later is not the one
		// interrupted here. join blocks until the old thread ends and throws InterruptedException
		// if the caller is interrupted while waiting.
		MeasureThread thread = cameraThread;
		cameraThread = null;
		if (thread != null) {
			thread.interrupt();
			thread.join();
		}
	}

    public void showToastDialog(View v) {

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.toastlayout,
                        (ViewGroup) v.findViewById(R.id.toast_layout_root));
        // Set before the dialog shows, and the OK and cancel listeners both receive this fragment.
        toastShown = true;
        new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton(R.string.ok,
                new IntroOkListener(this)).setOnCancelListener(new IntroCancelListener(this)).show();
    }

    @Override
    public void a(com.github.mikephil.charting.a.l e, int dataSetIndex) {

    }

    @Override
    public void a() {

    }

    public void cancelAlarm() {
        // AlarmManager.cancel removes only alarms whose PendingIntent is equal to this one,
        // meaning the same request code 0 and an equal intent for AlarmReceiver.
        // FLAG_UPDATE_CURRENT lets a matching existing PendingIntent be returned and cancelled.
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        settings.getString("timerOn", "true");
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getActivity(getActivity(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        pi.cancel();
        alarmManager.cancel(pi);
    }

	/**
	 * Maps the current day of the week to the same abbreviations as dayNames, so a Tuesday gives
	 * "TUES". All seven days are tested, so the initial "Monday" is never returned.
	 */
	public String getWeekDayName() {
		
		String day = "Monday";
			
		Calendar calendar = Calendar.getInstance();
				
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
		day = "MON";

		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
		day = "TUES";
			
		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
		day = "WED";
					
		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
		day = "THU";
					
		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
		day = "FRI";
		
		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
		day = "SAT";
					
		} else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {		
		day = "SUN";
		
		}
		
		return day;}

    @Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = inflater;
        View measure_template = inflater.inflate(R.layout.measure_template, container, false);

        // Fresh lists are made on each view creation, and onResume clears them, so onResume
        // depends on this method having run first.
        rawSamples = new ArrayList();
        sampleTimes = new ArrayList();
        smoothedSamples = new ArrayList();
        parentFragment = this.getParentFragment();
        previewSurface = null;
        previewHolder = null;
        previewSurface = (SurfaceView) measure_template.findViewById(R.id.preview);

        dataStore = new HeartRateDao(getActivity());

        previewHolder = previewSurface.getHolder();

        previewHolder.addCallback(
				surfaceCallback);

            // Before API 11 a SurfaceHolder must be set to push buffers for the camera preview to
            // be drawn on it.
            if (Build.VERSION.SDK_INT<11)
            {
                    previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

        progressBar = (ProgressBar) measure_template
						.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        pulseImage = measure_template.findViewById(R.id.image);
                    statusText = (TextView) measure_template
                            .findViewById(R.id.textView2);
        heartRateText = (TextView) measure_template.findViewById(R.id.textView1);
        bpmText = (TextView) measure_template.findViewById(R.id.text);

        viewAttached = true;

        cancelAlarm();

            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();

            // "opentime" counts view creations, so the intro dialog appears only while the stored
            // count is 0. commit writes synchronously before the count is used again.
            int launchCount = settings.getInt("opentime", 0);

            // show the intro dialog on the first launch
            if (launchCount < 1) {
            	showToastDialog(measure_template);
            }
           
            launchCount++;
            editor.putInt("opentime", launchCount);
            editor.commit();

            createXLabels();
            
            Button btn = (Button) measure_template
    				.findViewById(R.id.button1);
             btn.setOnClickListener(new MeasureButtonListener(this, measure_template));

            dialogContainer = (ViewGroup) measure_template.findViewById(R.id.dialog);
           
            pointBuffer = new float[2];
            lineBuffer = new float[4];
            
            Context context = getActivity();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen on. Android wake locks are reference-counted by
            // default, so each acquire must be matched by one release, which wakeLockCount tracks.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
            wakeLock.acquire();
            wakeLockCount = wakeLockCount + 1;
            
            // The store is opened here and in onResume, and closed in onPause, onStop and
            // onDestroyView.
            dataStore.initialize();

			cameraThread = new MeasureThread(this, measure_template);
			cameraThread.start();
            
			return measure_template;
		  }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
        // Cleared so code running after teardown can tell the views are gone.
        viewAttached = false;

				// Drains every hold taken by onCreateView and onResume and brings the counter back
				// to 0, so the loops in onPause and onStop that run afterwards release nothing
				// more.
				while (wakeLockCount > 0) {
					wakeLock.release();
					--wakeLockCount;
				}

                if (previewHolder != null)
                    previewHolder.removeCallback(surfaceCallback);

                dataStore.close();

                // The same order as in openCamera applies: clear the callback, stop the preview,
                // release, then null the field so later checks see no camera.
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();

                    camera = null;
                }

            }

	/**
	 * Handles cleanup
	 */
	@Override
	public void onPause() {
		super.onPause();

				while (wakeLockCount > 0) {
					wakeLock.release();
					--wakeLockCount;
				}

		dataStore.close();

		if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();

            camera = null;

		}

        if (previewHolder != null) {
                previewHolder.removeCallback(surfaceCallback);
        }
	}

	/**
	 * Handles resuming the fragment
	 */
	@Override
	public void onResume() {
		super.onResume();

		// onCreateView is followed by onResume, so two holds are taken on first display, and each
		// release loop drains both.
		finished = false;
		wakeLock.acquire();
		wakeLockCount = wakeLockCount + 1;

        dataStore.initialize();

        // Any camera still held is released before the surface callback is registered again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // The holder is fetched again from the surface and the callback re-added only while the
        // surface has not been released and a holder exists.
        if (!surfaceReleased && previewHolder != null) {
            if(previewSurface != null) {
                previewHolder = previewSurface.getHolder();
                previewHolder.addCallback(surfaceCallback);
                        }
        }

		// Restarts the measurement from now: both time bases become the current time, the sample
		// lists and index are emptied, minInterval returns to its start value, the beat count
		// becomes 0 with "--" shown, and both colours return to GREEN.
		elapsedSum = 0;
		startTime = System.currentTimeMillis();
		lastTimestamp = startTime;
		rawSamples.clear();
		sampleTimes.clear();
        sampleIndex = 0;

		smoothedSamples.clear();
		minInterval = 10000000;
		beatCount = 0;
		bpmText.setText("--");
		signalColor = SignalColor.GREEN;
		finalColor = SignalColor.GREEN;
	}

	/**
	 * Releases the wake lock, the store and the camera when stopped
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Running after onPause is harmless: the counter is already 0 and camera is already null,
		// so only the store close and the flag reset repeat.
		finished = false;
		while (wakeLockCount > 0) {
			wakeLock.release();
			--wakeLockCount;
		}

		dataStore.close();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();

			camera = null;
		}
	}

}
