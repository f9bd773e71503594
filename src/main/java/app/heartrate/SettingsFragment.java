/*
 * Shows the settings screen and keeps every choice in the "MyPref" shared preferences.
 * onCreateView wires each control: spinners store their positions through onItemSelected, and
 * check boxes flip stored booleans. The export button writes the heart-rate history to a CSV file
 * and hands it to a share chooser, and the revoke card opens the ad consent form. Turning on the
 * fit option asks for the body-sensor permission, and onRequestPermissionsResult then finishes or
 * undoes that choice. The context field comes from onAttach and the check box fields from
 * onCreateView, so those must run before the listeners, onResume and the permission callback use
 * them.
 */
package app.heartrate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brarevan.heart_rate_monitor_newui.PrivacyPolicy;
import com.brarevan.heart_rate_monitor_newui.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.opencsv.CSVWriter;
import fit.FitUtil;

/**
 * Acts as the item listener for both spinners and as the permission callback, so one instance
 * handles selections and the answer to the body-sensor request.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set in onAttach; the consent calls and the alert dialog use it, so they need the fragment to
     * be attached.
     */
    private Context context;
    /**
     * Held in a field because the listener's onConsentFormLoaded callback shows the same form that
     * showConsentForm built.
     */
    private ConsentForm consentForm;
    private CardView stateCard;
    private CardView graphCard;
    private String timerState;
    /**
     * Shared by onCreateView, onResume and onRequestPermissionsResult, which each set its checked
     * state from or to the "isFitEnabled" preference.
     */
    private CheckBox fitCheckBox;
    private CheckBox waveCheckBox;
    /**
     * Static, so the DAO made by the last export outlives this fragment instance; each export
     * replaces it with a new one.
     */
    private static HeartRateDao historyDb;

    /**
     * Shown only after the body-sensor permission is denied; setCancelable(false) stops a tap
     * outside from closing it, so the cancel button is the only way out.
     */
    private void showBodySensorDialog() {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setMessage("Body Sensor Access right is required to connect to google fit\n Please grant body sensor permission. \nClick (Permmission) in App-info screen.\nEnable (BodySensor) Permission.\n")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads "isFitEnabled" each time the screen resumes, so the fit box matches the stored
        // value that onCreateView reset to false and the permission result may have changed.
        SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        boolean isFitEnabled = fdata.getBoolean("isFitEnabled", false);
        Log.v("HeartRateMonitor", String.valueOf(isFitEnabled));
        fitCheckBox.setChecked(isFitEnabled);
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Builds the consent form with both the personalized and non-personalized options and starts
     * loading it; the form appears only when loading finishes, through onConsentFormLoaded.
     */
    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // onConsentFormLoaded calls show() on the consentForm field, so the field is assigned here
        // before load() is called at the end of this method.
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Closing the form stores the chosen status in the consent library's
                        // shared instance and also as an int in the preferences: 0 for UNKNOWN, 1
                        // for PERSONALIZED, 2 for NON_PERSONALIZED. For any other status the key
                        // keeps its old value, though commit still runs.
                        SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = fdata.edit();
                        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                        consentInformation.setConsentStatus(consentStatus);
                        if (consentStatus == ConsentStatus.UNKNOWN) {
                            edit.putInt("consentStatus",0);
                        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                            edit.putInt("consentStatus",1);
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            edit.putInt("consentStatus",2);
                        }
                        edit.commit();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();

                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }


    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // Kept for the dialogs and consent calls, which take a context directly instead of going
        // through getActivity as the preference reads do.
        context = c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        // Inflates without attaching to the container, because the fragment machinery adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.setting, viewGroup, false);
        // All settings are read from and written to this one preferences file, so the key names
        // here must stay the same as in the listeners and callbacks below.
        SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        timerState = fdata.getString("timerOn", "false");
        stateCard=v.findViewById(R.id.statesetting);
        graphCard=v.findViewById(R.id.graphsetting);
        CardView privacy_policy = (CardView)v.findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });
        CardView revoke_consent = (CardView)v.findViewById(R.id.revoke_consent);
        // The debug geography is set first so that the location check below runs under it. The
        // revoke card is shown only when the location is in the EEA or unknown.
        ConsentInformation.getInstance(context)
                .setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        if(!ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()){
            Log.v("Heartratesetting", "notinEU");
            revoke_consent.setVisibility(View.GONE);
        }
        else{
            Log.v("Heartratesetting", "inEU");
            revoke_consent.setVisibility(View.VISIBLE);

        }
        revoke_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConsentForm();
            }
        });


        Button exportButton= (Button) v.findViewById(R.id.export);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DAO is created and initialized on every tap, and all records are loaded
                // before any file is opened.
                historyDb = new HeartRateDao(getActivity());
                historyDb.initialize();
                List<HeartRateRecord> historyData = historyDb.getAll();

                CSVWriter writer = null;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                // The timestamp pattern uses hyphens and an underscore instead of colons and
                // spaces, so each export gets a file name unique to the second:
                // myHeartRateHistory, then the formatted date and time, then .csv.
                String csvFileName = "myHeartRateHistory" + sdf.format(calendar.getTime()) + ".csv";
                // The file lives in the app's private files directory; only the content URI built
                // below lets another app read it.
                File backupDB = new File(getContext().getFilesDir(), csvFileName);
                // Both branches open the file with append set to false, so a file of the same name
                // is replaced rather than extended. Each writes a header row and then one row per
                // record, in the order getAll returns them.
                if (backupDB.exists() && !backupDB.isDirectory()) {
                    FileWriter out=null;

                    try {
                        out = new FileWriter(backupDB, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    writer = new CSVWriter(out);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    writer.writeNext(new String[]{"Time","HeartRate","State","comment"});
                    for(HeartRateRecord h:historyData){
                        writer.writeNext(new String[]{h.getTime(),h.getHeartRate(),h.getHour(),h.getState()});
                    }

                } else {
                    FileWriter out=null;
                    try {
                        out = new FileWriter(backupDB, false);
                        writer = new CSVWriter(out);
                        writer.writeNext(new String[]{"Time","HeartRate","State","comment"});
                        for(HeartRateRecord h:historyData){
                            writer.writeNext(new String[]{h.getTime(),h.getHeartRate(),h.getHour(),h.getState()});
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // writer stays null if opening the file failed in the second branch; closing
                // flushes the rows so the file is complete before it is shared.
                if(writer != null){
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                String intentType = "text/comma_separated_values/csv";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(intentType);
                // The authority string must match the one declared for the FileProvider, or
                // getUriForFile throws IllegalArgumentException.
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        "com.brarevan.heart_rate_monitor_newui.fileprovider", backupDB);
                // Grants the app picked in the chooser read access to this content URI for the
                // share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                getContext().startActivity(Intent.createChooser(intent, "Export file"));
            }
        });

        Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
        Spinner spinner2= (Spinner) v.findViewById(R.id.spinner2);
        // Each spinner is filled from a string-array resource and set to its stored position
        // before its listener is attached; the defaults are position 1 for the history count and 0
        // for the state.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),R.array.numberOfHistory, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int numberofhistory=fdata.getInt("numberofhistory",1);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(numberofhistory);
        spinner2.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.stateselect, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int defaultstate=fdata.getInt("defaultstate",0);
        SharedPreferences.Editor edit = fdata.edit();
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultstate);
        spinner.setOnItemSelectedListener( this);
        fitCheckBox= (CheckBox) v.findViewById(R.id.checkBox);
        CardView googlefitCard= (CardView) v.findViewById(R.id.sendToGoogleFit);
        // Records whether Play services are usable as "play_support"; only SUCCESS counts, and any
        // other result stores false.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
           edit.putBoolean("play_support",true);
        } else {
            edit.putBoolean("play_support",false);
        }
        edit.commit();
        // The fit card is hidden and "isFitEnabled" is forced to false every time the view is
        // built, so the check box below starts unchecked; onResume later sets it from the same
        // stored value.
        googlefitCard.setVisibility(View.GONE);
        edit.putBoolean("isFitEnabled", false);
        edit.commit();
        boolean isFitEnabled=fdata.getBoolean("isFitEnabled",false);
        fitCheckBox.setChecked(isFitEnabled);
        boolean notification=fdata.getBoolean("notification",true);
        final CheckBox notificationBox = (CheckBox) v.findViewById(R.id.notification_box);
        notificationBox.setChecked(notification);
        notificationBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the stored value, not the box's own state, writes its opposite
                // and then sets the box to match, so box and preference agree after each tap.
                // Example: stored true, the default, becomes false and the box is unchecked.
                final SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = fdata.edit();
                boolean notification=fdata.getBoolean("notification",true);
                if(!notification) {
                    edit.putBoolean("notification", true);
                    edit.commit();
                    notificationBox.setChecked(true);
                }
                else{
                    edit.putBoolean("notification",false);
                    edit.commit();
                    notificationBox.setChecked(false);
                }
            }
        });
        boolean waveForm=fdata.getBoolean("waveform",false);
        waveCheckBox  = (CheckBox) v.findViewById(R.id.wave_box);
        waveCheckBox.setChecked(waveForm);
        waveCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the notification box, for the "waveform" key, whose default is
                // false.
                final SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = fdata.edit();
                boolean waveform=fdata.getBoolean("waveform",false);
                if(!waveform) {
                    edit.putBoolean("waveform", true);
                    edit.commit();
                    waveCheckBox.setChecked(true);
                }
                else{
                    edit.putBoolean("waveform",false);
                    edit.commit();
                    waveCheckBox.setChecked(false);
                }
            }
        });
        fitCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = fdata.edit();
                // Turning fit on stores true right away, before the permission answer arrives.
                // Request code 2 ties the request to the case in onRequestPermissionsResult, which
                // clears the flag again if the user denies. With the permission already granted,
                // FitUtil.connect runs at once.
                boolean isFitEnabled=fdata.getBoolean("isFitEnabled",false);
                if(!isFitEnabled){
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BODY_SENSORS)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                               new String[]{Manifest.permission.BODY_SENSORS},
                                2);
                    }else{
                        FitUtil.connect(getActivity());
                    }
                    edit.putBoolean("isFitEnabled",true);
                    edit.commit();
                    fitCheckBox.setChecked(true);

                }else{
                    // Turning fit off disconnects and also clears "isUploadAllDone", so both flags
                    // are false afterwards.
                    Log.i("HeartRate","start to disconnect fit");
                    FitUtil.disconnect(getContext());
                    edit.putBoolean("isFitEnabled",false);
                    edit.putBoolean("isUploadAllDone",false);
                    edit.commit();
                    fitCheckBox.setChecked(false);
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,long id) {
        SharedPreferences.Editor edit;
        Spinner spinner = (Spinner) adapterView;
        if(spinner.getId() == R.id.spinner1) {
            edit = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
            edit.putInt("defaultstate",pos);
            edit.commit();
        }
        else if (spinner.getId() == R.id.spinner2) {
            edit = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
            edit.putInt("numberofhistory",pos);
            edit.commit();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Only request code 2, the body-sensor request from the fit box, is handled; any other code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] gResults) {
        Log.v("HEARTRATEMONITOR", "anycallback" + requestCode);
        switch (requestCode) {
            case 2:
                // An empty results array, which an interrupted request can return, counts as
                // denial. On grant the "insertall" task runs; on denial the box and "isFitEnabled"
                // go back to false and the explanatory dialog appears.
                if (gResults.length > 0
                        && gResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FitUtil.runTask(getActivity(),"insertall",null,null);
                } else {
                    fitCheckBox.setChecked(false);
                    SharedPreferences fdata = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = fdata.edit();

                    edit.putBoolean("isFitEnabled",false);
                    edit.commit();
                    showBodySensorDialog();
                }
                break;
            default:
                break;
        }
    }



}
