/*
 * Fragment that shows the latest stored heart-rate reading together with a bar chart of past
 * readings. onCreateView inflates the layout and opens the HistoryStore. It binds the views into
 * static fields, may show a review prompt, then fills the reading panel through showRecord and the
 * chart through buildChartData. showRecord picks one of two displays from the record's category: a
 * 30–130 BPM fitness bar, or a percent-of-maximum zone bar that uses the age taken from the stored
 * birthday. The spinner category and the stored history-length choice decide what the chart draws.
 * onResume reopens the store and redraws; onPause closes it.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Besides the spinner and chart callbacks, the class implements the SeekBar listener, though every
 * SeekBar callback below is empty.
 */
@SuppressLint("NewApi")
public class Result extends Fragment implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, com.github.mikephil.charting.b.b {
    /**
     * Views sit in static fields, so each onCreateView overwrites them and showRecord always
     * writes to the most recently inflated views.
     */
    private static TextView heartRateText;
    private static TextView levelLabel;
    private static TextView percentText;
    private static TextView bpmUnitText;
    private static TextView assumptionText;
    private static TextView categoryText;
    private static TextView maxHeartRateLabel;
    private static TextView zoneText;
    private static Button actionButton;
    private static TextView lowLabel;
    private static TextView fairLabel;
    private static LayoutInflater inflater;
    /**
     * Opened in onCreateView and onResume and closed in onPause; getLatestRecord and
     * buildChartData read from it, so both need it open.
     */
    private static HistoryStore dataStore;
    private static BarChart chart;
    ProgressBar rangeBar;
    ProgressBar zoneBar;
    private View firstSeparator;
    private View secondSeparator;

    Handler handler;
    ViewGroup container;
    /**
     * showRecord sets these to the progress it just applied: 0–100 on the rest scale, 0–60 on the
     * zone scale.
     */
    boolean hasValue = false;
    int sliderProgress;
    /**
     * Holds the category last picked in the spinner, so onResume can redraw the chart with the
     * same filter.
     */
    private String selectedCategory = "All";

    private Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.container = container;
        Result.inflater = inflater;
        View view = inflater.inflate(R.layout.heartrateconfirm, container, false);

        // Each view creation builds a new store and replaces the static reference shared by all
        // instances.
        dataStore = new HistoryStore(getActivity());
        dataStore.open();

        heartRateText = (TextView) view.findViewById(R.id.textView2);
        bpmUnitText = (TextView) view.findViewById(R.id.textView6);
        bpmUnitText.setText("BPM");
        levelLabel = (TextView) view.findViewById(R.id.textView3);
        percentText = (TextView) view.findViewById(R.id.textView8);
        maxHeartRateLabel = (TextView) view.findViewById(R.id.textView10);
        assumptionText = (TextView) view.findViewById(R.id.textView9);
        lowLabel = (TextView) view.findViewById(R.id.textView11);
        fairLabel = (TextView) view.findViewById(R.id.textView12);
        zoneText = (TextView) view.findViewById(R.id.textView13);


        actionButton = (Button) view.findViewById(R.id.button2);
        rangeBar = (ProgressBar) view.findViewById(R.id.slider);
        zoneBar = (ProgressBar) view.findViewById(R.id.slider2);
        firstSeparator = (View) view.findViewById(R.id.seperateLine3);
        secondSeparator = (View) view.findViewById(R.id.seperateLine2);

        // showRecord below treats a null record as nothing recorded and hides most of the panel.
        HeartRateRecord record = dataStore.getLatestRecord();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // Tapping the zone label opens the keeping tab's view with no record attached. The casts
        // require the host to be TabHostActivity and a fragment tagged keepingTab to exist.
        zoneText.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                KeepingFragment keepFrag = null;
                TabHostActivity activity = (TabHostActivity) getActivity();
                keepFrag = (KeepingFragment) (activity.getSupportFragmentManager().findFragmentByTag("keepingTab"));

                keepFrag.showKeep();
            }

        });

        SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Editor spEditor = sharedPref.edit();
        boolean isNever = sharedPref.getBoolean("Never", false);
        int isThereMutipleOpen = sharedPref.getInt("numberOfOpen", 0);
        // The prompt shows when the stored open count is 10, or is one below a multiple of 10,
        // unless Never is set. Example: a count of 9 prompts and stores 10; at 10 it prompts again
        // and stores 11. The count is only bumped when the prompt shows.
        if (!isNever && (isThereMutipleOpen == 10 || (isThereMutipleOpen + 1) % 10 == 0)) {
            isThereMutipleOpen++;
            spEditor.putInt("numberOfOpen", isThereMutipleOpen);
            spEditor.commit();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(R.string.reviewneeded);
            dialogBuilder.setPositiveButton(R.string.review, new Dialog.OnClickListener()  {
                public void onClick(DialogInterface dialogInterface, int i) {
                    //goto google play
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                }
            });
            dialogBuilder.setNeutralButton(R.string.later, new Dialog.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    //nothing
                }
            });
            // Storing Never makes the check above skip the prompt on every later view creation.
            dialogBuilder.setNegativeButton(R.string.never, new Dialog.OnClickListener()  {
                public void onClick(DialogInterface dialogInterface, int i) {
                    SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    Editor spEditor = sharedPref.edit();
                    spEditor.putBoolean("Never", true);
                    spEditor.commit();
                }
            });
            dialogBuilder.show();

        }
        ((Button) view.findViewById(R.id.button2)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TabHostActivity activity = (TabHostActivity) getActivity();
                KeepingFragment keepFrag = (KeepingFragment) (activity.getSupportFragmentManager().findFragmentByTag("keepingTab"));
                keepFrag.showKeep(currentRecord);
            }

            private HeartRateRecord currentRecord;

            public OnClickListener setRecord(HeartRateRecord r2) {
                currentRecord = r2;
                return this;
            }

        }.setRecord(record));
        categoryText = (TextView) view.findViewById(R.id.textView7);//category
        // Must come after the categoryText lookup, because showRecord writes to that view.
        showRecord(record);
        Spinner s1 = (Spinner) view.findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.state, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s1.setAdapter(adapter);
        // This fragment handles selections in onItemSelected, which maps positions 0–4 to category
        // names before redrawing the chart.
        s1.setOnItemSelectedListener(this);
        ((Button) view.findViewById(R.id.button1)).setOnClickListener(new OnClickListener(){

            public void onClick(View v) {
                showHelpDialog();   
            }
        });
        chart = (BarChart) view.findViewById(R.id.chart1);
        chart.setValueTypeface(typeface);
        chart.setDescription("");
        chart.setDrawVerticalGrid(false);
        chart.setDrawGridBackground(false);
        chart.setValueTextColor(Color.WHITE);

//-----------------------X-axis---------------
        com.github.mikephil.charting.d.o xLabels = chart.getXLabels();
        xLabels.a(true);
        xLabels.a(com.github.mikephil.charting.d.p.BOTTOM);
        xLabels.a(typeface);

        //-----------------------Y-axis-----------------
        com.github.mikephil.charting.d.q yLabels = chart.getYLabels();
        yLabels.a(typeface);
        yLabels.a(5);

        //-----------------------data-----------------
        handler = new Handler();
        // 366 is only a default: buildChartData replaces it whenever the stored numberofhistory
        // choice is 0–3.
        chart.setData(buildChartData(366,"All"));
        chart.a(700);
        chart.invalidate();

        new Thread(new Runnable() { 
            public void run() {

            }
        }).start();

        return view;
    }

    /**
     * Fills the reading panel from one record: the category label, the BPM, and either the rest
     * fitness bar or the maximum-heart-rate zone bar. A null record hides most of the panel.
     */
    public void showRecord(HeartRateRecord record) {
        //fitness level setting
        SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Editor spEditor = sharedPref.edit();
        // 0x100 serves as the no-birthday marker; a stored value equal to it counts as missing,
        // and age falls back to 30.
        long aGetBirthday = sharedPref.getLong("birthday", 0x100);
        int age = 0;
        boolean isUser = true;
        if (aGetBirthday == 0x100)//if there is no birthday info, assume he is 30
        {
            isUser = false;
            age = 30;
        }
        else if (record != null)
        {
            // Age is taken at the record's date: the year difference, less one when the record's
            // month and day fall before the birthday's. Example: born 1990-06-15, record on
            // 2020-06-10; same month, day 10 < 15, so the age is 2020 − 1990 − 1 = 29.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(aGetBirthday);
            Calendar cal2 = Calendar.getInstance();
            String dString = record.getDate();
            // Record dates must follow this pattern. On a parse failure d stays null, and the
            // setTime call below then throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = sdf.parse(dString);
                System.out.println(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal2.setTime(d);
            if (cal2.get(Calendar.MONTH) < cal.get(Calendar.MONTH))
            {
                age = cal2.get(Calendar.YEAR) - cal.get(Calendar.YEAR) - 1;
            }
            else if (cal2.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                    cal2.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH))
            {
                age = cal2.get(Calendar.YEAR) - cal.get(Calendar.YEAR) - 1;
            }
            else
            {
                age = cal2.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
            }
        }

        if (record != null) {
            categoryText.setVisibility(View.VISIBLE);
            // A category string other than these four leaves categoryText showing whatever it
            // showed before.
            if (record.getCategory().contentEquals("Rest")) {
                categoryText.setText(R.string.rest);
            } else if (record.getCategory().contentEquals("General")) {
                categoryText.setText(R.string.general);
            } else if (record.getCategory().contentEquals("Exercising")) {
                categoryText.setText(R.string.exercising);
            } else if (record.getCategory().contentEquals("Post Workout")) {
                categoryText.setText(R.string.postWorkout);
            }
            heartRateText.setText(record.getHeartRate());
            // Rest and General readings go on the fitness scale. The percent, max-rate label,
            // action button and zone bar are hidden.
            if (record.getCategory().contentEquals("Rest") || record.getCategory().contentEquals("General")) {
                levelLabel.setText(R.string.fitnesslevel);
                percentText.setVisibility(View.GONE);
                percentText.setTextSize(12);
                maxHeartRateLabel.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                assumptionText.setVisibility(View.INVISIBLE);
                zoneBar.setVisibility(View.INVISIBLE);
                rangeBar.setVisibility(View.VISIBLE);

                rangeBar.setMax(0);
                rangeBar.setMax(100);
                lowLabel.setText(R.string.good);
                fairLabel.setText(R.string.fair);
                zoneText.setVisibility(View.INVISIBLE);//hide clickable button
                zoneText.setTextSize(10);
                // Maps BPM onto 0–100 progress. Example: 72 BPM gives 42; below 30 pins to 0,
                // above 130 pins to 100.
                int p = Integer.parseInt(record.getHeartRate()) - 30;// set left to right be from 30 to 130
                if (p < 0) {
                    p = 0;
                } else if (p > 100) {
                    p = 100;
                }
                rangeBar.setIndeterminate(false);
                lowLabel.setVisibility(View.VISIBLE);
                fairLabel.setVisibility(View.VISIBLE);

                rangeBar.setProgress(0);
                hasValue = true;
                sliderProgress = p;
                rangeBar.setProgress(p);
                rangeBar.refreshDrawableState();

                rangeBar.setIndeterminate(false);

                firstSeparator.setVisibility(View.VISIBLE);
                secondSeparator.setVisibility(View.INVISIBLE);


            } else {
                levelLabel.setText("");
                percentText.setVisibility(View.VISIBLE);
                percentText.setTextSize(48);
                rangeBar.setVisibility(View.INVISIBLE);
                zoneBar.setVisibility(View.VISIBLE);
                zoneBar.setMax(0);
                zoneBar.setIndeterminate(false);
                // Example: at age 30, 152 BPM gives 152 / 190 × 100 = 80%, and the label truncates
                // it to an integer.
                float p = (float) Integer.parseInt(record.getHeartRate()) / (float) (220 - age) * 100;

                percentText.setText(Integer.toString((int) p) + "%");
                maxHeartRateLabel.setVisibility(View.VISIBLE);
                maxHeartRateLabel.setText(R.string.maxheartrate);
                actionButton.setVisibility(View.VISIBLE);
                // The note tells the user whether the 30-year default or their own age was used.
                if (!isUser) {
                    assumptionText.setVisibility(View.VISIBLE);
                    assumptionText.setText(R.string.assume30);
                } else {
                    assumptionText.setVisibility(View.VISIBLE);
                    assumptionText.setText(getResources().getString(R.string.applyto1) + age);
                }
                // The zone bar covers 40–100% of the maximum, so its progress is the percent minus
                // 40.
                zoneBar.setMax(60); // 100%-40%=60
                zoneBar.setProgress(0);

                lowLabel.setText("<40%");
                lowLabel.setVisibility(View.GONE);
                fairLabel.setVisibility(View.GONE);

                // Example: 80% becomes progress 40. Below 40% pins to 0 and above 100% pins to 60.
                int now = (int) p;
                now -= 40;
                if (now < 0) {
                    now = 0;
                }
                if (now > 60) {
                    now = 60;
                }
                zoneBar.setIndeterminate(false);

                hasValue = true;
                sliderProgress = now;
                zoneBar.setProgress(now);
                zoneBar.refreshDrawableState();

                firstSeparator.setVisibility(View.INVISIBLE);
                secondSeparator.setVisibility(View.VISIBLE);
                zoneText.setTextSize(24);
                zoneText.setVisibility(View.VISIBLE);
                // Uses the untruncated percent. Up to 50 is recovery, above 50 to 65 fat burning,
                // above 65 to 85 target, and above 85 maximum. The 80% example lands in the target
                // zone.
                if (p <= 50) {
                    zoneText.setText(R.string.recoveryzone);
                }
                if (p > 50 && p <= 65) {
                    zoneText.setText(R.string.fatburningzone);
                }
                if (p > 65 && p <= 85) {
                    zoneText.setText(R.string.targethrzone);
                }
                if (p > 85) {
                    zoneText.setText(R.string.maxHrZone);
                }

            }

        } else {
            // With no record, most widgets are hidden. rangeBar is hidden and then shown again, so
            // the empty rest bar stays on screen.
            rangeBar.setVisibility(View.INVISIBLE);
            zoneBar.setVisibility(View.INVISIBLE);
            categoryText.setVisibility(View.INVISIBLE);
            percentText.setVisibility(View.INVISIBLE);
            percentText.setTextSize(12);
            maxHeartRateLabel.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
            assumptionText.setVisibility(View.INVISIBLE);
            zoneBar.setVisibility(View.INVISIBLE);
            rangeBar.setVisibility(View.VISIBLE);
            zoneText.setVisibility(View.INVISIBLE);
            lowLabel.setVisibility(View.INVISIBLE);
            fairLabel.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Shows the help layout in an untitled dialog. requestWindowFeature has to run before
     * setContentView, and the cancel image button dismisses the dialog.
     */
    private void showHelpDialog() {
        final Dialog dialog =new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.helpdialog);
        ((ImageButton) dialog.findViewById(R.id.cancel))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Builds bar data for up to canUseRecent records of one category. Each bar's height is the
     * record's BPM, and only one bar carries a label.
     */
    private com.github.mikephil.charting.a.a_2 buildChartData(int canUseRecent, String category){

        List<HeartRateRecord> records = null;
        ArrayList<com.github.mikephil.charting.a.c> yVals = new ArrayList<com.github.mikephil.charting.a.c>();
        SharedPreferences sharedPref = this.getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // When the preference is unset it reads as 1, so by default the chart uses 30 records.
        int historyOfNum = sharedPref.getInt("numberofhistory", 1);
        // an unknown stored choice keeps the count passed in
        if (historyOfNum == 0)
        {canUseRecent = 7;}
        else if (historyOfNum == 1)
        {canUseRecent = 30;}
        else if (historyOfNum == 2)
        {canUseRecent = 100;}
        else if (historyOfNum == 3)
        {canUseRecent = 365;}
        records = dataStore.getRecords(canUseRecent, category);
        ArrayList<String> xVals = new ArrayList<String>();
        int imax=0;
        int imin=0;
        // The window keeps at most canUseRecent entries from the end of the list. Example: 50
        // records with a limit of 30 give imin 20 and imax 49.
        if(records.size()<canUseRecent){
            imax = records.size()-1;
            imin = 0;
        }else {
            imin = records.size()-canUseRecent;
            imax = records.size()-1;
        }

        if(!records.isEmpty()){
            // The loop walks backwards, so the list's last entry lands at x 0. The entry at imin
            // lands at the far right and is the only one labelled New.
            for(int i=imax;i>=imin;i--){
                float px =Float.valueOf(records.get(i).getHeartRate());
                yVals.add(new com.github.mikephil.charting.a.c(px, imax-i));
                if(i==imin){
                    xVals.add(getResources().getString(R.string.New));
                }else xVals.add("");
            }
        }else{
            // With no records imax is −1, so this loop adds nothing and the chart receives empty
            // lists.
            for(int i=0;i<imax;i++){
                float px =0;
                yVals.add(new com.github.mikephil.charting.a.c(px, i));
                xVals.add("");
            }
        }


        // The legend counts imax + 1. Example: 20 records give "Last20 Record".
        String sc="Last"+(imax+1)+" Record";
        com.github.mikephil.charting.a.b set1 = new com.github.mikephil.charting.a.b(yVals, sc);
        set1.a(20f);
        set1.a(com.github.mikephil.charting.d.a_2.e);
        set1.a(Color.rgb(203, 203, 203));
        ArrayList<com.github.mikephil.charting.a.b> dataSets = new ArrayList<com.github.mikephil.charting.a.b>();
        dataSets.add(set1);
        com.github.mikephil.charting.a.a_2 data = new com.github.mikephil.charting.a.a_2(xVals, dataSets);
        return data;
    }// buildChart

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reopens the store closed in onPause before rebuilding the chart, since buildChartData reads
     * from it. The category picked earlier is reapplied.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataStore.open();
        chart.setData(buildChartData(366,selectedCategory));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the store while the fragment is paused; onResume reopens it before the next read.
        dataStore.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    static boolean isReady=false;
    /**
     * Positions 0–4 become the fixed category strings that showRecord also compares against. Any
     * further position passes the item's own text to the query.
     */
    public void onItemSelected(AdapterView parent, View view, int pos,
            long id) {
        String c = parent.getItemAtPosition(pos).toString();
        if(pos==0){
            c="All";
        }else if(pos==1){
            c="General";
        }else if(pos==2){
            c="Rest";
        }else if(pos==3){
            c="Exercising";
        }else if(pos==4){
            c="Post Workout";
        }

        // Saved so that onResume redraws the chart with this same filter.
        selectedCategory=c;
        chart.setData(buildChartData(366,c));
        chart.a(700);
        chart.invalidate();

    }

    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Both chart selection callbacks required by the implemented charting interface are empty.
     */
    @Override
    public void a() {

    }

    @Override
    public void a(com.github.mikephil.charting.a.l e, int dataSetIndex) {

    }

    /**
     * The three SeekBar callbacks are empty: no SeekBar in this class registers this fragment as
     * its listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
