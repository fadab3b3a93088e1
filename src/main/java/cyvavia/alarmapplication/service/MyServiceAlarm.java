package cyvavia.alarmapplication.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sets one alarm for each enabled prayer still ahead today and cancels those of disabled prayers.
 * An alarm starts this service again with the "prayer" extra (1 Fajr .. 6 Isha, also the request
 * code), and then the stored alarm sound plays.
 */
public class MyServiceAlarm extends Service {

    private static final String[] toggles = {"fajrTogole", "shurokTogole", "zuhrTogole",
            "asrTogole", "maghribTogole", "ishaTogole"};
    private static final String[] times = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        if (intent != null && intent.hasExtra("prayer")) {
            // an alarm fired: play the stored sound, else the bundled one
            String sound = preferences.getString("alarm_sound_url", "android.resource://" + getPackageName() + "/raw/abdul_basit");
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(sound));
            if (player != null) {
                player.start();
            }
            return START_NOT_STICKY;
        }
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < toggles.length; i++) {
            int code = i + 1;
            PendingIntent pray = PendingIntent.getService(this, code,
                    new Intent(this, MyServiceAlarm.class).putExtra("prayer", code), PendingIntent.FLAG_UPDATE_CURRENT);
            if (!preferences.getBoolean(toggles[i], false)) {
                alarm.cancel(pray);
                continue;
            }
            try {
                // Text after the leading HH:mm, e.g. " (EET)", is ignored by parse.
                Date time = _24HourSDF.parse(preferences.getString(times[i], ""));
                Calendar c = Calendar.getInstance();
                c.setTime(time);
                Calendar trigger = Calendar.getInstance();
                trigger.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                trigger.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                trigger.set(Calendar.SECOND, 0);
                trigger.set(Calendar.MILLISECOND, 0);
                if (trigger.after(now)) {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), pray);
                }
            } catch (Exception e) {
                // no cached time for this prayer yet
                Log.v("MyServiceAlarm", e.toString());
            }
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
