/*
 * Reads the stored latitude, longitude and calculation method from "myPrefs" and asks
 * PrayerTimes.getPrayTime for today's times with request id 1, passing the service itself as the
 * listener context. The reply comes back through the NetworkInterface callbacks this class
 * implements, and only ResponseObject acts on it. For a reply with code 200 and status "OK", it
 * writes the six times under the keys MyServiceAlarm parses and replaces the single database row.
 */
package cyvavia.alarmapplication.service;

import cyvavia.alarmapplication.model.PrayerTime;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.PrayerTimes;
import cyvavia.alarmapplication.utils.DatabaseHandler;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches today's prayer times for the stored place and method and caches them in "myPrefs" and
 * the database, as the prayer-time screen does.
 */
public class MyServiceToGetPrayerTimeEvery24h extends Service implements NetworkInterface {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Coordinates are kept as strings in the preferences. With nothing stored, both default to
        // 0.00, and the request is still sent for that point.
        double Latitude = Double.parseDouble(preferences.getString("Latitude", "0.00"));
        double Longtitude = Double.parseDouble(preferences.getString("Longtitude", "0.00"));
        // Method 5 is used when none is stored. The call returns at once, and the reply is handed
        // to this service tagged with request id 1, which ResponseObject checks.
        PrayerTimes.getPrayTime(Latitude, Longtitude, preferences.getInt("MethodsPrayer", 5), this, 1);
        // Not sticky, so a killed process is not restarted with a null intent. The next broadcast
        // from MyBroadCastReciver starts the service again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    @Override
    public void ResponseObject(int requestid, JSONObject jo) {
        if (requestid == 1) {
            try {
                Log.v("prayerTimefor_in24h", jo.toString());
                // All six timings are read before any preference is written. A reply that is not
                // OK, or one missing a key, therefore leaves the previous cache as it was, because
                // the JSONException is only printed below.
                if (jo.getInt("code") == 200 && jo.getString("status").equals("OK")) {
                    JSONObject timings = jo.getJSONObject("data").getJSONObject("timings");
                    String Fajr = timings.getString("Fajr");
                    String Sunrise = timings.getString("Sunrise");
                    String Dhuhr = timings.getString("Dhuhr");
                    String Asr = timings.getString("Asr");
                    String Maghrib = timings.getString("Maghrib");
                    String Isha = timings.getString("Isha");
                    // These keys are the ones MyServiceAlarm and the prayer-time screen read.
                    // Values are stored exactly as the server sent them.
                    SharedPreferences.Editor Ed1 = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
                    Ed1.putString("Fajr", Fajr);
                    Ed1.putString("Sunrise", Sunrise);
                    Ed1.putString("Dhuhr", Dhuhr);
                    Ed1.putString("Asr", Asr);
                    Ed1.putString("Maghrib", Maghrib);
                    Ed1.putString("Isha", Isha);
                    Ed1.apply();
                    Ed1.commit();

                    // addPrayerRecord deletes the old row first, so the table keeps only today's
                    // times.
                    new DatabaseHandler(this).addPrayerRecord(new PrayerTime(Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
