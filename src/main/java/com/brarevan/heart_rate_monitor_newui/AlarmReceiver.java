package com.brarevan.heart_rate_monitor_newui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms that TabHostActivity sets and has MyNotificationService post the
 * reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyNotificationService.class));
    }
}
