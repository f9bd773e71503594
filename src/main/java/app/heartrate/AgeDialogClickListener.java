/*
 * Opens a birthday date dialog when its view is clicked. The picker starts at the birthday saved
 * under "birthday" in MyPref, or at a fixed default, and is limited to a fixed range of years. OK
 * passes the picker and a Calendar to BirthdayPickListener, which saves the date and refreshes the
 * fragment using the record given here. Cancel goes to CancelDialogListener.
 */
package app.heartrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;

import com.brarevan.heart_rate_monitor_newui.R;

import java.util.Calendar;

class AgeDialogClickListener implements View.OnClickListener {
    final HeartRateFragment fragment;
    /**
     * Record shown when the dialog opened. BirthdayPickListener passes it back to
     * updateHeartRateDisplay, which handles null.
     */
    final HeartRateRecord record;

    AgeDialogClickListener(HeartRateFragment fragment, HeartRateRecord hr) {
        this.fragment = fragment;
        this.record = hr;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.setAge);
        SharedPreferences settings = fragment.getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so this default is 1 February 1985. It is used only when
        // no birthday is saved.
        c.set(1985, 1, 1);
        long def = c.getTimeInMillis();
        long time = settings.getLong("birthday", def);
        c.setTimeInMillis(time);
        DatePicker dp = new DatePicker(fragment.getActivity());
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        String[] ageList = new String[100];
        for (int i = 0; i < 100; i++) {
            ageList[i] = Integer.toString(i);
        }
        long maxDate, minDate;
        Calendar limits = Calendar.getInstance();
        limits.set(2010, 1, 1);
        maxDate = limits.getTimeInMillis();
        // limits ends up holding the minimum date. It is then handed to BirthdayPickListener,
        // which overwrites its date fields.
        limits.set(1930, 1, 1);
        minDate = limits.getTimeInMillis();
        dp.setMaxDate(maxDate);
        dp.setMinDate(minDate);
        builder.setView(dp);
        builder.setPositiveButton(R.string.ok, new BirthdayPickListener(this, dp, limits));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.show();
    }
}
