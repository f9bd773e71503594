/*
 * Saves the date picked in the age dialog as epoch milliseconds under "birthday" in MyPref. It
 * then redraws the fragment's heart rate display with the record the dialog was opened for, so the
 * age-based figures use the new date.
 */
package app.heartrate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayPickListener implements DialogInterface.OnClickListener {
    final AgeDialogClickListener listener;
    final DatePicker picker;
    final Calendar calendar;

    BirthdayPickListener(AgeDialogClickListener listener, DatePicker picker, Calendar cal) {
        this.listener = listener;
        this.picker = picker;
        this.calendar = cal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int day = picker.getDayOfMonth();
        int month = picker.getMonth();
        int year = picker.getYear();
        // set replaces only year, month and day, so the time of day already in calendar stays in
        // the stored value.
        calendar.set(year, month, day);
        SharedPreferences settings = listener.fragment.getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = settings.edit();
        et.putLong("birthday", calendar.getTimeInMillis());
        // commit writes synchronously, so the read in updateHeartRateDisplay sees the new
        // birthday.
        et.commit();
        listener.fragment.updateHeartRateDisplay(this.listener.record);
    }
}
