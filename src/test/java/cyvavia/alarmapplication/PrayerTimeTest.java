/*
 * Checks the daily prayer-times screen against the timings server at SERVER: the shown times, the
 * highlighted next prayer, the cache in SQLite and preferences, the offline fallback, the
 * calculation-method dialog and the alarm toggles. open() logs in, stores coordinates and builds
 * the activity, returning only once fetched times reach preferences; the controller it keeps lets
 * a test destroy the activity later. Expected values come from querying the server with the same
 * coordinates and method, and assertShown() formats them and recomputes the next prayer with
 * Key_Hash.nextPrayer to find the one row that should be highlighted.
 */
package cyvavia.alarmapplication;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cyvavia.alarmapplication.activities.PrayTimeForDayActivity;
import cyvavia.alarmapplication.model.PrayerTime;
import cyvavia.alarmapplication.service.MyServiceAlarm;
import cyvavia.alarmapplication.utils.DatabaseHandler;
import cyvavia.alarmapplication.utils.Key_Hash;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrayerTimeTest extends AppTestBase {
    /**
     * Names of the five timings in the server JSON and also the preference keys the screen saves
     * them under; index i lines up with TIMES and ROWS, and Shrouk is not among them.
     */
    private static final String[] KEYS = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
    private static final int[] TIMES = {R.id.fajrTime, R.id.zuhrTime, R.id.asrTime, R.id.maghribTime, R.id.ishaTime};
    private static final int[][] ROWS = {{R.id.fajr, R.id.fajrName}, {R.id.zuhr, R.id.zuhrName},
            {R.id.asr, R.id.asrName}, {R.id.maghrib, R.id.maghribName}, {R.id.isha, R.id.ishaName}};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept by open() so a test can destroy the activity and check what happens when the screen is
     * left.
     */
    private ActivityController<PrayTimeForDayActivity> controller;
    /**
     * Default locale as taken before the activity is built; shown() formats expected times with
     * it.
     */
    private Locale locale;

    @Test
    public void onlineShowsHighlightsAndCachesTheServersTimes() throws Exception {
        PrayTimeForDayActivity a = open();
        // Method 5 is the dialog's default choice, radio5, as the method test checks.
        String[] t = times(5);
        assertShown(a, t, R.drawable.radius);
        PrayerTime row = new DatabaseHandler(app).getPrayerTime().get(0);
        // Only the first and last times of the cached row are compared, joined as one string.
        assertEquals(t[0] + t[4], row.getFajar() + row.getIsha());
        for (int i = 0; i < 5; i++) assertEquals(t[i], prefs().getString(KEYS[i], null));
    }

    @Test
    public void offlineShowsTheCachedRow() throws Exception {
        // Six times including Shrouk; only the five shown on screen are compared below.
        new DatabaseHandler(app).addPrayerRecord(new PrayerTime("04:10", "05:40", "11:55", "15:20", "18:05", "19:30"));
        // With no active network the screen must fall back to the cached row.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        locale = Locale.getDefault();
        PrayTimeForDayActivity a = Robolectric.buildActivity(PrayTimeForDayActivity.class).setup().get();
        // Offline, the next prayer is highlighted with a different drawable than online.
        assertShown(a, new String[]{"04:10", "11:55", "15:20", "18:05", "19:30"}, R.drawable.radious_green);
    }

    @Test
    public void choosingAMethodSavesItAndRefetches() throws Exception {
        PrayTimeForDayActivity a = open();
        a.findViewById(R.id.methodsDailog).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.radio5)).isChecked());
        // Choosing radio4 and pressing done stores 4 and starts a new fetch with that method.
        d.findViewById(R.id.radio4).performClick();
        d.findViewById(R.id.done).performClick();
        assertEquals(4, prefs().getInt("MethodsPrayer", 0));
        String fajr = times(4)[0];
        // The wait ends when the refetched fajr time has been cached.
        waitFor(() -> fajr.equals(prefs().getString("Fajr", null)));
        assertEquals(shown(fajr), text(a, R.id.fajrTime));
    }

    @Test
    public void togglesSaveFlagsAndLeavingSchedulesAndSendsThem() throws Exception {
        PrayTimeForDayActivity a = open();
        // Each toggle is found by its id name; a click must store its flag and start
        // MyServiceAlarm.
        for (String k : new String[]{"fajrTogole", "asrTogole", "ishaTogole"}) {
            a.findViewById(a.getResources().getIdentifier(k, "id", a.getPackageName())).performClick();
            assertTrue(prefs().getBoolean(k, false));
            assertEquals(MyServiceAlarm.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // Destroying the activity must schedule the alarms and send the saved settings.
        controller.destroy();
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm al : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(al.operation).getSavedIntent();
            alarms.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("Myservice"));
        }
        // Exactly two alarms in this order, both aimed at the same receiver and told apart by the
        // Myservice extra.
        assertEquals(List.of(".service.MyBroadCastReciver MyServiceToGetPrayerTime12H",
                ".service.MyBroadCastReciver MyServiceAlarm"), alarms);
        waitFor(() -> !ShadowLog.getLogsForTag("saveSetting").isEmpty());
        // 1, 4 and 6 are the toggled fajr, asr and isha in the six-prayer order in which shrouk is
        // 2, the same numbering as the dashboard report test.
        assertTrue(ShadowLog.getLogsForTag("saveSetting").get(0).msg.contains("Settings saved: 1,4,6\""));
    }

    private PrayTimeForDayActivity open() throws Exception {
        loggedInUser();
        prefs().edit().putString("Latitude", "30.0444").putString("Longtitude", "31.2357").commit();
        locale = Locale.getDefault();
        controller = Robolectric.buildActivity(PrayTimeForDayActivity.class).setup();
        // Isha is waited on as the sign that the fetched times have been written to preferences.
        waitFor(() -> prefs().contains("Isha"));
        return controller.get();
    }

    private static String[] times(int method) throws Exception {
        // Fetches the timings for the same coordinates and the given method and returns the five
        // in KEYS order.
        try (InputStream in = new URL(SERVER + "/v1/timings?latitude=30.0444&longitude=31.2357&method=" + method).openStream()) {
            JSONObject t = new JSONObject(new String(in.readAllBytes())).getJSONObject("data").getJSONObject("timings");
            String[] r = new String[5];
            for (int i = 0; i < 5; i++) r[i] = t.getString(KEYS[i]);
            return r;
        }
    }

    private String shown(String hhmm) throws Exception {
        // Converts a 24-hour server time to the screen's 12-hour form; with an English locale
        // "15:20" becomes "03:20 PM".
        return new SimpleDateFormat("hh:mm a", locale).format(new SimpleDateFormat("HH:mm", Locale.ROOT).parse(hhmm));
    }

    private static String text(PrayTimeForDayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertShown(PrayTimeForDayActivity a, String[] t, int highlight) throws Exception {
        Calendar c = Calendar.getInstance();
        // The next prayer is computed from the current clock, so which row is highlighted depends
        // on when the test runs.
        String next = Key_Hash.nextPrayer(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), t[0], t[1], t[2], t[3], t[4]).getPrayerName();
        for (int i = 0; i < 5; i++) {
            assertEquals(shown(t[i]), text(a, TIMES[i]));
            View row = a.findViewById(ROWS[i][0]);
            // A row without a background counts as 0, so only the row whose name equals the next
            // prayer may carry the highlight and every other row must have none.
            int bg = row.getBackground() == null ? 0 : shadowOf(row.getBackground()).getCreatedFromResId();
            assertEquals(next.equals(text(a, ROWS[i][1])) ? highlight : 0, bg);
        }
    }
}
