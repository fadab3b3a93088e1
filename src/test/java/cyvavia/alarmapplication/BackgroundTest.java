/*
 * Tests the background path. MyBroadCastReciver turns its "Myservice" extra into a service start.
 * MyServiceToGetPrayerTimeEvery24h caches the server's times in myPrefs and in the database.
 * LocationService, started by the login screen, stores GPS fixes and fetches times for a new
 * position. Expected times are read straight from the server's timings endpoint with the same
 * coordinates and method, so the tests compare what the app cached with what the server returns
 * for that query, not with fixed values.
 */
package cyvavia.alarmapplication;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import cyvavia.alarmapplication.activities.LoginActivity;
import cyvavia.alarmapplication.model.PrayerTime;
import cyvavia.alarmapplication.service.LocationService;
import cyvavia.alarmapplication.service.MyBroadCastReciver;
import cyvavia.alarmapplication.service.MyServiceAlarm;
import cyvavia.alarmapplication.service.MyServiceToGetPrayerTimeEvery24h;
import cyvavia.alarmapplication.utils.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void receiverStartsTheServicesAndTheDailyRefreshCachesTodaysTimes() throws Exception {
        // The receiver only starts services. The helper reads which one from the application's
        // started-service queue.
        assertEquals(MyServiceAlarm.class.getName(), received("MyServiceAlarm").getComponent().getClassName());
        Intent refresh = received("MyServiceToGetPrayerTime12H");
        assertEquals(MyServiceToGetPrayerTimeEvery24h.class.getName(), refresh.getComponent().getClassName());
        // Method 4 differs from the default 5, so the service must read the stored method to match
        // the expected times.
        prefs().edit().putString("Latitude", "21.4225").putString("Longtitude", "39.8262").putInt("MethodsPrayer", 4).commit();
        Robolectric.buildService(MyServiceToGetPrayerTimeEvery24h.class, refresh).create().startCommand(0, 1);
        // The request is asynchronous, so this waits, idling the main looper, until the reply has
        // written Fajr.
        waitFor(() -> prefs().contains("Fajr"));
        List<String> expected = serverTimes(21.4225, 39.8262, 4);
        assertEquals(expected, cached());
        // get(0) is safe because addPrayerRecord leaves exactly one row after a successful reply.
        PrayerTime row = new DatabaseHandler(app).getPrayerTime().get(0);
        assertEquals(expected, Arrays.asList(row.getFajar(), row.getShrouk(), row.getZuhr(), row.getAsr(),
                row.getMagrib(), row.getIsha()));
    }

    @Test
    public void locationServiceFromLoginStoresTheFixAndFetchesTimesForANewOne() throws Exception {
        // Granted before the login screen starts, so location access is already allowed when
        // LocationService runs.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known fix is what the first startCommand stores at once, as the two assertions
        // below check.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.0444, 31.2357));
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create()
                .startCommand(0, 1);
        assertEquals("30.0444", prefs().getString("Latitude", null));
        assertEquals("31.2357", prefs().getString("Longtitude", null));
        // A fix at new coordinates leads to a fetch with the default method 5, as the expected
        // serverTimes call below uses.
        shadowOf(locations).simulateLocation(fix(21.4225, 39.8262));
        waitFor(() -> prefs().contains("Fajr"));
        assertEquals(serverTimes(21.4225, 39.8262, 5), cached());
        // A second start must not register another GPS listener; exactly one stays.
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        service.destroy();
        // After destroy, this fix must not reach the preferences, so the stored latitude remains
        // the earlier one.
        shadowOf(locations).simulateLocation(fix(30.0444, 31.2357));
        assertEquals("21.4225", prefs().getString("Latitude", null));
    }

    private Intent received(String service) {
        // Calls onReceive directly instead of sending a broadcast, then returns the intent of the
        // service it started.
        new MyBroadCastReciver().onReceive(app, new Intent().putExtra("Myservice", service));
        return shadowOf(app).getNextStartedService();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Time-stamped now, so the fix carries the current time like a live GPS reading.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static List<String> cached() {
        return times(prayer -> prefs().getString(prayer, null));
    }

    private static List<String> serverTimes(double latitude, double longitude, int method) throws Exception {
        // Asks the server directly for the timings the app should have cached for this position
        // and method.
        try (InputStream in = new URL(SERVER + "/v1/timings?latitude=" + latitude + "&longitude=" + longitude
                + "&method=" + method).openStream()) {
            return times(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONObject("timings")::optString);
        }
    }

    private static List<String> times(UnaryOperator<String> byPrayer) {
        // The fixed order is Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha, matching both the
        // preference keys and the database column order. That lets lists from the preferences, the
        // server and the row be compared position by position.
        return Arrays.stream(new String[]{"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"}).map(byPrayer)
                .collect(Collectors.toList());
    }
}
