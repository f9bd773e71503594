/*
 * Posts one reminder notification each time the service is started, then stops itself. onStart
 * looks up the notification manager and builds a notification whose tap reopens TabHostActivity.
 * It then passes its startId to stopSelf, so only that start request ends the service. onBind
 * returns null, so the service can be started but not bound.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MyNotificationService extends Service {

    private NotificationManager mNM;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        mNM = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this.getApplicationContext(), TabHostActivity.class);
        PendingIntent pendingIntent = null;

        CharSequence tickerText = getResources().getString(R.string.remindernotification);
        long when = System.currentTimeMillis();
        CharSequence sContentTitle = "Heart Rate Tracker";
        CharSequence sContentText = getResources().getString(R.string.remindernotification2);

        Notification notif = new Notification(R.drawable.heart, tickerText, when);
        notif.icon = R.drawable.heart;

        // CLEAR_TOP with SINGLE_TOP brings an existing TabHostActivity to the front instead of
        // stacking a new copy on top of it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts and
        // refreshes its extras.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.flags = notif.flags | Notification.FLAG_AUTO_CANCEL;
        notif.contentIntent = pendingIntent;
        notif.extras.putCharSequence(Notification.EXTRA_TITLE, sContentTitle);
        notif.extras.putCharSequence(Notification.EXTRA_TEXT, sContentText);

        // The fixed id 0 makes each new reminder replace the previous one rather than add another
        // entry.
        mNM.notify(0, notif);
        stopSelf(startId);
    }

}
