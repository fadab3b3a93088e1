package cyvavia.alarmapplication.utils;

import cyvavia.alarmapplication.model.HoursMinute;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class Key_Hash {

    /**
     * Logs the Base64 SHA hash of each signing certificate (the key hash Facebook login asks for).
     * Any failure is only logged.
     */
    public static void computePakageHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.v("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.v("KeyHash", e.toString());
        }
    }

    /**
     * The next of the five prayers strictly after nowHour:nowMin (after Isha: tomorrow's Fajr),
     * the hours and minutes left until it, and its name as on the prayer-time screen's labels.
     * Times are "HH:mm"; text after the leading HH:mm is ignored.
     */
    public static HoursMinute nextPrayer(int nowHour, int nowMin, String fajr, String dhuhr, String asr, String maghrib, String isha) {
        int now = nowHour * 60 + nowMin;
        String[] times = {fajr, dhuhr, asr, maghrib, isha};
        String[] names = {"الفجر", "الظهر", "العصر", "المغرب", "العشاء"};
        for (int i = 0; i < times.length; i++) {
            int prayer = minutes(times[i]);
            if (prayer > now) {
                return new HoursMinute((prayer - now) / 60, (prayer - now) % 60, names[i]);
            }
        }
        int left = minutes(fajr) + 24 * 60 - now;
        return new HoursMinute(left / 60, left % 60, names[0]);
    }

    // "HH:mm" -> minutes since midnight
    private static int minutes(String time) {
        time = time.trim();
        int colon = time.indexOf(':');
        int hour = Integer.parseInt(time.substring(0, colon).trim());
        int minute = Integer.parseInt(time.substring(colon + 1, colon + 3));
        return hour * 60 + minute;
    }
}
