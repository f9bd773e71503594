/*
 * Shows the latest heart rate reading with its status and either a resting gauge or a
 * percent-of-maximum gauge, plus a bar chart of past readings with min, max and average figures.
 * onCreateView binds the views, opens the HeartRateDao and shows the last record. It may also
 * prompt for a review or sync that record to Google Fit, then builds the chart and starts a
 * background poller. onResume and the history spinner rebuild the chart through getData.
 * updateHeartRateDisplay sets the progress field and isProgressChanged, which the poller reads to
 * update both sliders on the UI thread. The birthday, history mode and review flags live in the
 * MyPref shared preferences.
 */
package app.heartrate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarevan.heart_rate_monitor_newui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fit.FitUtil;

/**
 * Also implements chart, spinner and seek bar listener interfaces, but only onItemSelected does
 * any work.
 */
@SuppressLint("NewApi")
public class HeartRateFragment extends Fragment implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * These views, the DAO, the inflater and the chart are static, so every instance shares them.
     * Each onCreateView reassigns them to its own layout and a new HeartRateDao.
     */
    private static TextView bpmValueText;
    private static TextView statusLabel;
    private static TextView fitnessLabel;
    private static TextView percentValueText;
    private static TextView ageHintText;
    private static TextView maxHeartRateLabel;
    private static TextView zoneText;
    private static TextView goodLabel;
    private static TextView fairLabel;
    private static Button detailsButton;
    private static HeartRateDao dataStore;
    /**
     * Kept from onCreateView so showRatingDialog can inflate its layout.
     */
    private static LayoutInflater layoutInflater;
    private static BarChart chart;
    private static boolean amazonBuild = false;
    ViewGroup rootContainer;
    private TextView bpmLabel;
    private TextView maxText;
    private TextView minText;
    private TextView avgText;
    private TextView maxTimeText;
    private TextView minTimeText;
    private TextView avgTimeText;
    private Spinner historySpinner;
    private View recordsView;
    /**
     * Hour filter passed to the DAO on every chart rebuild. onItemSelected sets it to All,
     * General, Rest, Exercising, Post Workout or an item's text.
     */
    private String historyFilter = "All";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Handler handler;
    private Typeface font;
    /**
     * Gauge position last computed by updateHeartRateDisplay. The poller's posted runnable
     * rewrites it on the UI thread.
     */
    private int progress;
    /**
     * Set by updateHeartRateDisplay and cleared by the poller, which then posts one slider update.
     */
    boolean isProgressChanged = false;
    /**
     * restingSlider runs 0 to 100 for Rest and General readings. maxSlider runs 0 to 60 for every
     * other status.
     */
    ProgressBar restingSlider;
    ProgressBar maxSlider;
    /**
     * Background poller, started in onCreateView and interrupted in onDestroyView.
     */
    Thread thr;
    private ViewGroup reviewRequest;
    /**
     * Context saved in onAttach and used to build the Fit permission dialog.
     */
    private Context mContext;

    private void sendEmail(String[] recipients, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // ACTION_SENDTO with a mailto: URI targets only email apps. The resolveActivity check
        // skips startActivity when none is installed, so no ActivityNotFoundException is thrown.
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(emailIntent);
    }

    /**
     * Builds the chart data for the given hour filter and, as a side effect, fills or hides the
     * min/max/avg panel. The "numberofhistory" setting picks the mode. Values 0-3 take the last 7,
     * 30, 100 or 365 records and override dataSize. Values 4-6 plot per-day averages for a week or
     * month and per-month averages for a year, and dataSize stays as passed. Any other value
     * keeps the passed dataSize in count mode.
     */
    private BarData getData(int dataSize, String hour) {

        // One BarEntry per bar, in x order. The branches below fill it according to the history
        // mode.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String searchPeriod = "";
        List<HeartRateRecord> allLatest = null;
        // The default of 1 means the last 30 records when the setting was never saved.
        int numberOfHistory = settings.getInt("numberofhistory", 1);
        if (numberOfHistory == 0)
            dataSize = 7;
        else if (numberOfHistory == 1)
            dataSize = 30;
        else if (numberOfHistory == 2)
            dataSize = 100;
        else if (numberOfHistory == 3)
            dataSize = 365;
        else if (numberOfHistory == 4)
            searchPeriod = "week";
        else if (numberOfHistory == 5)
            searchPeriod = "month";
        else if (numberOfHistory == 6)
            searchPeriod = "year";


        // The count-based query runs in every mode, and for modes 4 to 6 its result is replaced
        // below. There dataSize is whatever the caller passed, which is 366 from this class.
        allLatest = dataStore.getLatestByHour(dataSize, hour);
        //week, month or year periods replace the count-based records
        if (numberOfHistory > 3 && numberOfHistory < 7)
            try {
                // On ParseException the count-based list from the query above is kept.
                allLatest = dataStore.getRecordsForPeriod(searchPeriod, hour);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        int maxValue = 0;
        // 1000 starts above any expected reading, so the first record becomes the minimum.
        int minValue = 1000;
        int sumHR = 0;
        int count = 0;
        String maxTimeStamp = "";
        String minTimeStamp = "";
        for (HeartRateRecord r : allLatest) {
            count++;
            // getHeartRate returns a string. A value that is not an integer throws
            // NumberFormatException, which ends the whole chart build.
            sumHR = sumHR + Integer.parseInt(r.getHeartRate());
            // The strict comparisons keep the first record in list order when several share the
            // max or min, so its timestamp is the one shown.
            if (maxValue < Integer.parseInt(r.getHeartRate())) {
                maxValue = Integer.parseInt(r.getHeartRate());
                maxTimeStamp = r.getTime();
            }
            if (minValue > Integer.parseInt(r.getHeartRate())) {
                minValue = Integer.parseInt(r.getHeartRate());
                minTimeStamp = r.getTime();
            }
        }
        // With no records the min/max/avg panel is hidden, which also avoids dividing by zero
        // below.
        if (count == 0)
            recordsView.setVisibility(View.GONE);
        else {
            recordsView.setVisibility(View.VISIBLE);
            maxText.setText(String.valueOf(maxValue));
            minText.setText(String.valueOf(minValue));
            // Integer division truncates: readings 70, 72 and 73 sum to 215 and show as 71.
            avgText.setText(String.valueOf(sumHR / count));
            Date date1 = new Date();
            // Record times are parsed as yyyy-MM-dd HH:mm:ss. On a parse failure the exception is
            // logged and any time label not yet set keeps its previous text.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
            SimpleDateFormat df3 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            try {
                // Week mode shows weekday and time, such as " WED 14:05". Every other mode shows
                // month-day and time, such as "03-07 14:05".
                if(numberOfHistory == 4){
                    date1 = df.parse(maxTimeStamp);
                    Calendar weekcal = Calendar.getInstance();
                    weekcal.setTime(date1);
                    maxTimeText.setText(" " + weekdayName(weekcal.get(Calendar.DAY_OF_WEEK)) + " " + df2.format(date1));
                    date1 = df.parse(minTimeStamp);
                    weekcal.setTime(date1);
                    minTimeText.setText(" " + weekdayName(weekcal.get(Calendar.DAY_OF_WEEK)) + " " + df2.format(date1));
                }
                else{
                    date1 = df.parse(maxTimeStamp);
                    Calendar weekcal = Calendar.getInstance();
                    weekcal.setTime(date1);
                    maxTimeText.setText(df3.format(date1));
                    date1 = df.parse(minTimeStamp);
                    weekcal.setTime(date1);
                    minTimeText.setText(df3.format(date1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Window over the last dataSize records: 50 records with dataSize 30 gives startRec 20 and
        // endRec 49. With fewer records than dataSize, all of them are used.
        int startRec = 0;
        int endRec = 0;
        if (allLatest.size() < dataSize) {
            startRec = 0;
            // An empty list makes endRec -1.
            endRec = allLatest.size() - 1;
        } else {
            startRec = allLatest.size() - dataSize;
            endRec = allLatest.size() - 1;
        }

        ArrayList<String> xLabels = new ArrayList<String>();
        // Settings below 4 plot one bar per record and 4 to 6 plot averages. A value of 7 or more
        // reaches neither branch, so the chart gets no bars.
        if (numberOfHistory < 4) {
            if (allLatest.size() > 0) {
                // Bars run from endRec down to startRec. x = endRec - i puts the endRec record at
                // x 0 and the startRec record at the last x, the only one labelled New. In the
                // example above that is 30 bars, x 0 to 29.
                for (int i = endRec; i >= startRec; i--) {

                    // Plot all data
                    values.add(new BarEntry(endRec - i, Float.valueOf(allLatest.get(i).getHeartRate())));
                    if (i == startRec)
                        xLabels.add(getResources().getString(R.string.New));
                    else
                        xLabels.add("");
                }
            } else {

                //No records found
                for (int i = 0; i < endRec; i++) {
                    values.add(new BarEntry(i, 0));
                    xLabels.add("");
                }
            }
        } else if (numberOfHistory > 3 && numberOfHistory < 7) {

            // cal is now. DAY_OF_WEEK counts Sunday as 1, and both weekDay and monthDay are
            // 1-based.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            int weekDay = cal.get(Calendar.DAY_OF_WEEK);
            int monthDay = cal.get(Calendar.DAY_OF_MONTH);
            int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (searchPeriod.equals("week")) {
                Date date2 = new Date();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                // Rows are DAY_OF_WEEK - 1, so row 0 is Sunday. Readings from any week land on
                // their weekday's row.
                int[][] dayTotals = new int[7][2];
                for (int i = 0; i < 7; i++) {
                    dayTotals[i][0] = 0;
                    dayTotals[i][1] = 0;
                }//index 0 is the summed HR for the date index 1 is count of data, for calculating avg

                for (HeartRateRecord r : allLatest) {
                    try {
                        // If parsing fails, date2 keeps the previous record's date (or now for the
                        // first record), and the reading is added to that day.
                        date2 = df.parse(r.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar weekcal = Calendar.getInstance();
                    weekcal.setTime(date2);
                    // The reading goes into its weekday's sum and the count goes up by one. The
                    // average below is sum / count.
                    dayTotals[weekcal.get(Calendar.DAY_OF_WEEK) - 1][0] = dayTotals[weekcal.get(Calendar.DAY_OF_WEEK) - 1][0] + Integer.parseInt(r.getHeartRate());
                    dayTotals[weekcal.get(Calendar.DAY_OF_WEEK) - 1][1]++;
                }
                int k = 0;

                // Starts one row past today. With today Wednesday (weekDay 4) the rows are 4, 5,
                // 6, 0, 1, 2, 3, i.e. THU to WED, so today is the last bar. Days without readings
                // plot 0.
                for (int i = weekDay; i < weekDay + 7; i++) {
                    int index = i;
                    if (i >= 7) index = i - 7;
                    int temp;
                    if (dayTotals[index][1] != 0) temp = dayTotals[index][0] / dayTotals[index][1];
                    else temp = 0; //In case data does not exist for a weekday..

                    values.add(new BarEntry(k, Float.valueOf(temp)));
                    k++;
                    // index + 1 turns the row back into a DAY_OF_WEEK value for weekdayName.
                    xLabels.add(weekdayName(index + 1));
                }
            }
            if (searchPeriod.equals("month")) {

                Date date2 = new Date();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                cal.setTime(new Date());
                // daysInMonth is taken from the month holding today minus one month plus one day.
                // From 15 March that is February's length. It sets how many bars are drawn.
                cal.add(Calendar.MONTH, -1);
                cal.add(Calendar.DAY_OF_YEAR, 1);
                daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // 32 rows, so any DAY_OF_MONTH from 1 to 31 fits as row DAY_OF_MONTH - 1, whatever
                // daysInMonth is.
                int[][] dayTotals = new int[32][2];
                for (int i = 0; i < daysInMonth; i++) {
                    dayTotals[i][0] = 0;
                    dayTotals[i][1] = 0;
                }//index 0 is the summed HR for the date index 1 is count of data, for calculating avg

                for (HeartRateRecord r : allLatest) {
                    try {
                        // As in the week view, a parse failure adds the reading to the previous
                        // record's day, or to today for the first record.
                        date2 = df.parse(r.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar monthcal = Calendar.getInstance();
                    monthcal.setTime(date2);
                    dayTotals[monthcal.get(Calendar.DAY_OF_MONTH) - 1][0] = dayTotals[monthcal.get(Calendar.DAY_OF_MONTH) - 1][0] + Integer.parseInt(r.getHeartRate());
                    dayTotals[monthcal.get(Calendar.DAY_OF_MONTH) - 1][1]++;
                }

                int k = 0;
                // Same wrap as the week view, over daysInMonth rows. With today the 15th and 30
                // days, rows 15 to 29 then 0 to 14 are drawn, labelled 16 to 30 then 1 to 15, so
                // today is the last bar.
                for (int i = monthDay; i < daysInMonth + monthDay; i++) {
                    int index = i;
                    if (i >= daysInMonth) index = i - daysInMonth;
                    int temp;
                    if (dayTotals[index][1] != 0) temp = dayTotals[index][0] / dayTotals[index][1];
                    else temp = 0;  //In case data does not exist for a day, should not happen with this dataset
                    values.add(new BarEntry(k, Float.valueOf(temp)));
                    k++;
                    xLabels.add(String.valueOf(index + 1));
                }
            }
            if (searchPeriod.equals("year")) {

                Date date2 = new Date();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Indexed by Calendar.MONTH, so 0 is January. Column 0 sums the readings and
                // column 1 counts them.
                int[][] monthTotals = new int[12][2];

                // Readings from different years fall into the same month row, since only MONTH is
                // used as the key.
                for (HeartRateRecord r : allLatest) {
                    try {
                        date2 = df.parse(r.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar yearcal = Calendar.getInstance();
                    yearcal.setTime(date2);
                    monthTotals[yearcal.get(Calendar.MONTH)][0] = monthTotals[yearcal.get(Calendar.MONTH)][0] + Integer.parseInt(r.getHeartRate());
                    monthTotals[yearcal.get(Calendar.MONTH)][1]++;
                }

                int k = 0;
                // Same wrap as the week view, keyed by month: it starts at next month, so this
                // month is the last bar, labelled 1 to 12.
                int month = cal.get(Calendar.MONTH);
                // With cal in June (MONTH 5), i runs 6 to 17, giving indexes 6 to 11 then 0 to 5
                // and labels 7 to 12 then 1 to 6.
                for (int i = month + 1; i < month + 13; i++) {
                    int index = i % 12;
                    int temp;
                    if (monthTotals[index][1] != 0) temp = monthTotals[index][0] / monthTotals[index][1];
                    else temp = 0;
                    values.add(new BarEntry(k, Float.valueOf(temp)));
                    k++;
                    xLabels.add(String.valueOf(index + 1));
                }
            }

        }

        // The label is the data set's legend text. setColors with a palette cycles its colours
        // across the bars.
        BarDataSet set1 = new BarDataSet(values, "AVG BMP per day, per month or per measurement.");
        set1.setColors(ColorTemplate.MATERIAL_COLORS);
        set1.setValueTextColor(Color.rgb(203, 203, 203));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);


        return data;

    }

    /**
     * Maps Calendar.DAY_OF_WEEK, 1 = Sunday to 7 = Saturday, to a three-letter label. 8 and any
     * other value give MON.
     */
    private String weekdayName(final int i) {
        String weekday = "MON";
        switch (i) {
            case 1:
                weekday = "SUN";
                break;
            case 2:
                weekday = "MON";
                break;
            case 3:
                weekday = "TUE";
                break;
            case 4:
                weekday = "WED";
                break;
            case 5:
                weekday = "THU";
                break;
            case 6:
                weekday = "FRI";
                break;
            case 7:
                weekday = "SAT";
                break;
            case 8:
                weekday = "MON";
                break;
            default:
                break;
        }


        return weekday;
    }

    private void showFitPermissionDialog() {
        // setCancelable(false) means back and outside taps do nothing, so only the Cancel button
        // closes it.
        new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle)
                .setMessage("Body Sensor Access right is required to connect to google fit\n"
                        + " Please grant body sensor permission. \nAnd Enable google Fit sync again in Settings\n")
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();


    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the store before querying, then rebuilds the chart with the current filter.
        // History settings 0 to 3 override the 366.
        dataStore.initialize();
        chart.setData(getData(366, historyFilter));
        chart.invalidate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Fills the reading panel for r, or hides most of it when r is null. Age is taken from the
     * saved birthday at the record's date and defaults to 30 when none is saved.
     */
    public void updateHeartRateDisplay(HeartRateRecord r) {
        int age = 30;
        SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // 256 marks "no birthday saved". Age then stays 30, and ageSet false makes the hint say
        // so.
        long birthday = settings.getLong("birthday", 256);
        boolean ageSet = true;
        if (birthday == 256) {
            age = 30;
            ageSet = false;
        } else if (r != null) {
            Calendar birthdayCalendar = Calendar.getInstance();
            birthdayCalendar.setTimeInMillis(birthday);

            String timestamp = r.getTime();
            Date date1 = null;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date1 = df.parse(timestamp);
                System.out.println(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar recordCalendar = Calendar.getInstance();
            recordCalendar.setTime(date1);

            // Age at the record's date is the year difference, minus one if the birthday had not
            // yet come that year. Born 15 June 1985 with a record on 1 March 2020 gives 35 - 1 =
            // 34.
            age = recordCalendar.get(Calendar.YEAR) - birthdayCalendar.get(Calendar.YEAR);
            if (recordCalendar.get(Calendar.MONTH) < birthdayCalendar.get(Calendar.MONTH) || (recordCalendar.get(Calendar.MONTH) == birthdayCalendar.get(Calendar.MONTH) && recordCalendar.get(Calendar.DAY_OF_MONTH) < birthdayCalendar.get(Calendar.DAY_OF_MONTH))) {
                age = age - 1;
            }
        }

        if (r != null) {
            statusLabel.setVisibility(View.VISIBLE);

            // Hour holds the measurement status. An unmatched value leaves the label's previous
            // text.
            if (r.getHour().contentEquals("Rest"))
                statusLabel.setText(R.string.rest);
            else if (r.getHour().contentEquals("General"))
                statusLabel.setText(R.string.general);
            else if (r.getHour().contentEquals("Exercising"))
                statusLabel.setText(R.string.exercising);
            else if (r.getHour().contentEquals("Post Workout"))
                statusLabel.setText(R.string.postWorkout);
            bpmValueText.setText(r.getHeartRate());
            // Rest and General show the resting gauge. Any other status shows percent of maximum.
            if (!r.getHour().contentEquals("Rest") && !r.getHour().contentEquals("General")) {

                fitnessLabel.setText("");
                //Max Heart rate zone display
                percentValueText.setVisibility(View.VISIBLE);
                percentValueText.setTextSize(48);
                restingSlider.setVisibility(View.INVISIBLE);
                maxSlider.setVisibility(View.VISIBLE);

                maxSlider.setMax(0);
                maxSlider.setIndeterminate(false);

                // Maximum rate is 220 - age. 150 bpm at age 30 is 150 / 190 * 100 = 78.9, shown as
                // 78%.
                float percentOfMax = (((float) Integer.parseInt(r.getHeartRate())) / (220 - age)) * 100;
                percentValueText.setText(Integer.toString((int) percentOfMax) + "%");
                maxHeartRateLabel.setVisibility(View.VISIBLE);
                maxHeartRateLabel.setText(R.string.maxheartrate);
                detailsButton.setVisibility(View.VISIBLE);
                if (ageSet == false) {
                    ageHintText.setVisibility(View.VISIBLE);
                    ageHintText.setText(R.string.assume30);
                } else {
                    ageHintText.setVisibility(View.VISIBLE);
                    // The hint is the applyto1 text followed by the computed age.
                    ageHintText.setText(getResources().getString(R.string.applyto1) + (age));
                }


                // The max gauge covers 40% to 100% of maximum on a 0 to 60 scale.
                maxSlider.setMax(60);
                maxSlider.setProgress(0);

                goodLabel.setText("<40%");
                goodLabel.setVisibility(View.GONE);
                fairLabel.setVisibility(View.GONE);
                // 78% gives 38. Anything below 40% pins to 0 and anything above 100% pins to 60.
                int progressValue = (int) percentOfMax - 40;
                if (progressValue < 0) progressValue = 0;
                if (progressValue > 60) progressValue = 60;
                maxSlider.setIndeterminate(false);
                // The poller then sets both sliders from progress within about 100 ms, replacing
                // the value set just below.
                isProgressChanged = true;

                progress = progressValue;
                maxSlider.setProgress(progressValue);

                maxSlider.refreshDrawableState();

                zoneText.setTextSize(24);
                zoneText.setVisibility(View.VISIBLE);
                // Boundaries are 50, 65 and 85 percent, each upper bound inclusive. 78% selects
                // the target zone.
                if (percentOfMax <= 50)
                    zoneText.setText(R.string.recoveryzone);
                if (percentOfMax > 50 && percentOfMax <= 65)
                    zoneText.setText(R.string.fatburningzone);
                if (percentOfMax > 65 && percentOfMax <= 85)
                    zoneText.setText(R.string.targethrzone);
                if (percentOfMax > 85)
                    zoneText.setText(R.string.maxHrZone);
            } else {
                // Resting mode hides the percent, age hint, details button and zone text and shows
                // the good/fair labels.
                fitnessLabel.setText(R.string.fitness);
                percentValueText.setVisibility(View.GONE);
                percentValueText.setTextSize(12);
                maxHeartRateLabel.setVisibility(View.GONE);
                detailsButton.setVisibility(View.GONE);
                ageHintText.setVisibility(View.INVISIBLE);
                maxSlider.setVisibility(View.INVISIBLE);
                restingSlider.setVisibility(View.VISIBLE);
                restingSlider.setMax(0);
                restingSlider.setMax(100);
                goodLabel.setText(R.string.good);
                fairLabel.setText(R.string.fair);
                zoneText.setVisibility(View.GONE);
                zoneText.setTextSize(10);


                // The resting gauge maps 30 to 130 bpm onto 0 to 100. 72 bpm gives 42, and values
                // outside the range are clamped.
                int progressValue = Integer.parseInt(r.getHeartRate()) - 30;
                if (progressValue < 0) progressValue = 0;
                if (progressValue > 100) progressValue = 100;
                restingSlider.setIndeterminate(false);
                goodLabel.setVisibility(View.VISIBLE);
                fairLabel.setVisibility(View.VISIBLE);
                restingSlider.setProgress(0);
                isProgressChanged = true;
                progress = progressValue;
                restingSlider.setProgress(progressValue);
                restingSlider.refreshDrawableState();
                restingSlider.setIndeterminate(false);


            }

        } else {
            restingSlider.setVisibility(View.INVISIBLE);
            maxSlider.setVisibility(View.INVISIBLE);
            statusLabel.setVisibility(View.INVISIBLE);
            percentValueText.setVisibility(View.INVISIBLE);
            percentValueText.setTextSize(12);
            maxHeartRateLabel.setVisibility(View.INVISIBLE);
            detailsButton.setVisibility(View.INVISIBLE);
            ageHintText.setVisibility(View.INVISIBLE);
            maxSlider.setVisibility(View.INVISIBLE);
            // Overrides the INVISIBLE set above, so the empty resting gauge stays on screen when
            // there is no record.
            restingSlider.setVisibility(View.VISIBLE);
            zoneText.setVisibility(View.INVISIBLE);
            goodLabel.setVisibility(View.INVISIBLE);
            fairLabel.setVisibility(View.INVISIBLE);

        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    @Override
    public View onCreateView(LayoutInflater mainInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootContainer = container;
        layoutInflater = mainInflater;


        // Inflated without attaching. The returned view is what the fragment shows.
        View rowView = mainInflater.inflate(R.layout.heartrateconfirm, container, false);
        // A new DAO replaces the static one on every view creation. onDestroy closes it and
        // onResume calls initialize again.
        dataStore = new HeartRateDao(getActivity());
        dataStore.initialize();
        bpmValueText = (TextView) rowView.findViewById(R.id.textView2);
        bpmLabel = (TextView) rowView.findViewById(R.id.textView6);
        bpmLabel.setText("BPM");
        recordsView = rowView.findViewById(R.id.records);
        maxText = (TextView) recordsView.findViewById(R.id.max);
        minText = (TextView) recordsView.findViewById(R.id.min);
        avgText = (TextView) recordsView.findViewById(R.id.avg);
        minTimeText = (TextView) recordsView.findViewById(R.id.mintime);
        avgTimeText = (TextView) recordsView.findViewById(R.id.avgtime);
        maxTimeText = (TextView) recordsView.findViewById(R.id.maxtime);

        fitnessLabel = (TextView) rowView.findViewById(R.id.textView3);
        percentValueText = (TextView) rowView.findViewById(R.id.textView8);
        maxHeartRateLabel = (TextView) rowView.findViewById(R.id.textView10);
        ageHintText = (TextView) rowView.findViewById(R.id.textView9);
        goodLabel = (TextView) rowView.findViewById(R.id.textView11);
        fairLabel = (TextView) rowView.findViewById(R.id.textView12);
        zoneText = (TextView) rowView.findViewById(R.id.textView13);
        detailsButton = (Button) rowView.findViewById(R.id.button2);
        restingSlider = (ProgressBar) rowView.findViewById(R.id.slider);
        maxSlider = (ProgressBar) rowView.findViewById(R.id.slider2);
        reviewRequest = (ViewGroup) rowView.findViewById(R.id.rating_requests);
        // Latest stored record, checked for null below. It drives the display, the Fit sync and
        // the age dialog.
        final HeartRateRecord r = dataStore.getLast();


        font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // Tapping the zone text switches the activity's TabHost to its first tab. It expects the
        // hosting activity to have android.R.id.tabhost.
        zoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TabHost tabHost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
                tabHost.setCurrentTab(0);
            }
        });
        //google firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


        SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor et2 = settings.edit();
        boolean neverRate = settings.getBoolean("Never", false);
        // numberOfOpen defaults to 0. Here it advances only when it equals one of the three remote
        // counts, so each matching count prompts once.
        int numberOfOpen = settings.getInt("numberOfOpen", 0);
        // Ask for a review only at the open counts set in remote config
        if (!neverRate) {
            // Counts and method come from Firebase Remote Config. A method other than custom or
            // in_app shows no prompt.
            int firstRate = (int) mFirebaseRemoteConfig.getLong("review_count");
            int secondRate = (int) mFirebaseRemoteConfig.getLong("review_count2");
            int thirdRate = (int) mFirebaseRemoteConfig.getLong("review_count3");
            if (mFirebaseRemoteConfig.getString("review_method").equals("custom")) {
                if (numberOfOpen == firstRate || numberOfOpen == secondRate || numberOfOpen == thirdRate) {

                    numberOfOpen++;
                    et2.putInt("numberOfOpen", numberOfOpen);
                    et2.commit();
                    // custom shows the app's own star dialog. in_app below uses the Play in-app
                    // review flow instead.
                    showRatingDialog();
                }

            } else if (mFirebaseRemoteConfig.getString("review_method").equals("in_app")) {
                if (numberOfOpen == firstRate || numberOfOpen == secondRate || numberOfOpen == thirdRate) {
                    numberOfOpen++;
                    et2.putInt("numberOfOpen", numberOfOpen);
                    et2.commit();
                    requestInAppReview();
                }
            }
        }

        Log.v("HeartRateMonitor", String.valueOf(settings.getBoolean("isFitEnabled", false)));
        // Syncs only the last record, once per view creation, and only while isFitEnabled is true.
        // syncToFit may switch that flag off.
        if (settings.getBoolean("isFitEnabled", false))
            if (r != null)
                syncToFit(r);
        // Same id as detailsButton, so the age dialog opens from the button that is visible only
        // in percent-of-maximum mode.
        Button ageButton = (Button) rowView.findViewById(R.id.button2);
        ageButton.setOnClickListener(new AgeDialogClickListener(this, r));
        // statusLabel must be bound before updateHeartRateDisplay runs, because it uses it along
        // with the views bound above.
        statusLabel = (TextView) rowView.findViewById(R.id.textView7);
        updateHeartRateDisplay(r);

        historySpinner = (Spinner) rowView.findViewById(R.id.spinner1);
        // Spinner items come from R.array.state. onItemSelected maps their positions to filter
        // names.
        ArrayAdapter<CharSequence> mainarrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.state, android.R.layout.simple_spinner_item);
        mainarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> numberArrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.numberOfHistory, android.R.layout.simple_spinner_item);
        numberArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        historySpinner.setAdapter(mainarrayAdapter);

        historySpinner.setOnItemSelectedListener(this);

        ImageButton share1 = (ImageButton) rowView.findViewById(R.id.button1);
        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is a fixed sentence followed by the share_link value from Remote
                // Config.
                String toSend = "I am using this heart rate monitor, it is pretty good." + mFirebaseRemoteConfig.getString("share_link");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Heart Rate Monitor");
                sendIntent.putExtra(Intent.EXTRA_TEXT, toSend);
                startActivity(Intent.createChooser(sendIntent, "Heart Rate Monitor"));
            }
        });


        chart = (BarChart) rowView.findViewById(R.id.chart1);
        chart.getDescription().setEnabled(false); //just disable description by this call


        XAxis xAxis = chart.getXAxis();
        // X labels, axis line and grid are hidden, so the bars carry no axis text.
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis starts at 35 bpm, and the right axis is turned off above.
        leftAxis.setAxisMinimum(35f);
        handler = new Handler();
        // getData fills recordsView and its text views, so they must be bound before this call.
        BarData data = getData(366, "All");
        chart.setData(data);
        chart.animateY(700);

        chart.invalidate();

        // Polls every 100 ms until onDestroyView interrupts it. Slider views are changed only
        // inside handler.post. The Handler was created on the UI thread in this method, so those
        // changes run there.
        thr = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // An interrupt during sleep returns here and ends the thread. An interrupt
                        // arriving between sleeps stays set as the flag, so the next sleep throws
                        // at once.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    if (isProgressChanged) {
                        // Clearing before posting means each flag set yields at most one post, and
                        // several changes between ticks merge into one update.
                        isProgressChanged = false;
                        handler.post(new Runnable() {
                            @SuppressLint("NewApi")
                            @Override
                            public void run() {
                                // Above 97, progress becomes 100 with secondary 98. Below 3, it
                                // becomes 2 with secondary 0. Otherwise secondary is progress and
                                // progress gains 2, so 38 becomes 40 over 38.
                                int secondaryProgress = 0;
                                if (progress > 97) {
                                    progress = 100;
                                    secondaryProgress = 98;
                                } else if (progress < 3) {
                                    progress = 2;
                                    secondaryProgress = 0;
                                } else {
                                    secondaryProgress = progress;
                                    progress = progress + 2;
                                }
                                // Update the progress bar
                                maxSlider.setProgress(progress);
                                maxSlider.setSecondaryProgress(secondaryProgress);
                                // Both sliders get the same values, even though only one of them
                                // is visible.
                                restingSlider.setProgress(progress);
                                restingSlider.setSecondaryProgress(secondaryProgress);
                            }
                        });
                    }

                }
            }
        });
        thr.start();


        return rowView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the poller started in onCreateView, whose sleep then throws InterruptedException.
        thr.interrupt();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.spinner1) {
            // Positions 0 to 4 map to the filter keys compared against record hours. Any later
            // position uses the item's display text.
            String toSet = parent.getItemAtPosition(position).toString();
            if (position == 0) toSet = "All";
            else if (position == 1) toSet = "General";
            else if (position == 2) toSet = "Rest";
            else if (position == 3) toSet = "Exercising";
            else if (position == 4) toSet = "Post Workout";

            historyFilter = toSet;

            chart.setData(getData(366, historyFilter));

        }
        // The animation and redraw run for any spinner, even when the id does not match.
        chart.animateY(700);
        chart.invalidate();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    /**
     * The SeekBar callbacks are empty. The sliders are ProgressBars set directly in code.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the static DAO opened in onCreateView.
        dataStore.close();
    }

    /**
     * Without the permission, sync is switched off, so it is not retried on the next view
     * creation, and the user is told how to re-enable it.
     */
    public void syncToFit(HeartRateRecord r) {
        // When BODY_SENSORS is granted, FitUtil receives the reading and its timestamp as the
        // stored strings.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {
            FitUtil.insertHeartRate(getContext(), r.getHeartRate(), r.getTime());
        } else {
            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor et = settings.edit();
            et.putBoolean("isFitEnabled", false);
            et.commit();
            showFitPermissionDialog();
        }

    }

    private static void logReviewResult(Task<Void> task) {
        task.isSuccessful();
    }

    private void launchReviewIfSuccessful(ReviewManager manager, Task<ReviewInfo> task) {
        // Only a successful request yields a ReviewInfo. On failure no review is shown and nothing
        // is retried.
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();

            // launchReviewFlow needs the activity and the ReviewInfo from the request that just
            // completed.
            Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
            flow.addOnCompleteListener(result -> logReviewResult(result));
        }
    }

    private void requestInAppReview() {
        // Two steps chained by completion listeners: requestReviewFlow, then
        // launchReviewIfSuccessful starts the flow.
        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(result -> launchReviewIfSuccessful(manager, result));
    }

    private void showRatingDialog() {

        // Inflated with reviewRequest as layout parent for its parameters but not attached. The
        // Dialog takes it as content.
        View emailForm = layoutInflater.inflate(R.layout.rating_request, reviewRequest, false);


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(emailForm);
        final RatingBar ratingBar = (RatingBar) emailForm.findViewById(R.id.ratingBar);
        final TextView title = (TextView) emailForm.findViewById(R.id.textView);
        final TextView subTitle = (TextView) emailForm.findViewById(R.id.subTitle);

        final Button buttonYes = (Button) emailForm.findViewById(R.id.buttonOK);
        final Button buttonCancel = (Button) emailForm.findViewById(R.id.buttonCancel);
        // Both buttons and the subtitle stay hidden until the user picks a star rating.
        buttonYes.setVisibility(View.GONE);
        buttonCancel.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Under 4 stars asks for written feedback. 4 or more asks for a store rating.
                if (rating < 4) {
                    ratingBar.setVisibility(View.GONE);
                    title.setText(R.string.can_feedback);
                    buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor et2 = settings.edit();
                            // Both feedback buttons set Never, so the open-count prompt in
                            // onCreateView is skipped from then on.
                            et2.putBoolean("Never", true);
                            et2.commit();
                            dialog.dismiss();
                            String[] TO = {"feedback@mail.example"};

                            sendEmail(TO, "Suggestions");
                        }
                    });
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor et2 = settings.edit();
                            et2.putBoolean("Never", true);
                            et2.commit();
                            dialog.dismiss();
                        }
                    });
                    buttonYes.setVisibility(View.VISIBLE);
                    buttonCancel.setVisibility(View.VISIBLE);
                }
                else {
                    ratingBar.setVisibility(View.GONE);
                    title.setText(R.string.can_rate);
                    buttonYes.setVisibility(View.VISIBLE);
                    buttonCancel.setVisibility(View.VISIBLE);
                    buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences settings = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor et2 = settings.edit();
                            et2.putBoolean("Never", true);
                            et2.commit();
                            // Never is set before leaving for the store, so this path also stops
                            // future prompts.
                            Uri uri = amazonBuild
                                    ? Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.app")
                                    : Uri.parse("market://details?id=com.example.app");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                            dialog.dismiss();

                        }
                    });
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining the store rating only dismisses. Never stays unset, so a
                            // later matching open count prompts again.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        // Only the star bar and title show at first. The listener above swaps in the buttons once
        // a rating is chosen.
        dialog.show();


    }
}
