package cyvavia.alarmapplication.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the two repeating alarms of PrayTimeForDayActivity.onDestroy and starts the service
 * named by the "Myservice" extra.
 */
public class MyBroadCastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String service = intent.getStringExtra("Myservice");
        if ("MyServiceToGetPrayerTime12H".equals(service)) {
            context.startService(new Intent(context, MyServiceToGetPrayerTimeEvery24h.class));
        } else if ("MyServiceAlarm".equals(service)) {
            context.startService(new Intent(context, MyServiceAlarm.class));
        }
    }
}
