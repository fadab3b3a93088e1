/*
 * Tests MyServiceAlarm's scheduling and ringing under Robolectric. Setup shifts the default time
 * zone so local time is about noon. It stores times at 11:00, 13:00, 14:00 and 15:00, enables
 * Fajr, Dhuhr and Isha, and runs the service once with a plain intent. Alarms are compared as a
 * map from the "prayer" extra to the trigger time. A fired alarm's saved intent is replayed to see
 * which sound MediaPlayer starts.
 */
package cyvavia.alarmapplication;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cyvavia.alarmapplication.service.MyServiceAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlarmTest extends AppTestBase {
    private static final String STORED = "/sdcard/SoundsAlarm/alarm.mp3";
    private static final String BUNDLED = "android.resource://cyvavia.alarmapplication/raw/abdul_basit";
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowMediaPlayer player;

    @Before
    public void atNoon() {
        // a zone where it is now about 12:00, so the times below are ahead or past today at any hour
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // Example: at 09:30 UTC, utcMinute is 570 and the offset is 150 minutes, which is
        // UTC+02:30, so local time is 12:00. The offset always stays between -719 and +720
        // minutes.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (720 - utcMinute) * 60)));
        // Keeps the shadow of the most recently created player, so that ring can read its state
        // and data source.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
        // Registers each sound as 1000 ms of media, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(source(STORED), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(source(BUNDLED), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Fajr at 11:00 is already past, and Asr at 14:00 is ahead but disabled. Only Dhuhr (code
        // 3) and Isha (code 6) should get alarms.
        prefs().edit().putBoolean("fajrTogole", true).putBoolean("zuhrTogole", true).putBoolean("ishaTogole", true)
                .putString("Fajr", "11:00").putString("Dhuhr", "13:00").putString("Asr", "14:00")
                .putString("Isha", "15:00").commit();
        start(new Intent());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void enabledPrayersAheadRingWithTheStoredSoundElseTheBundledOne() {
        assertEquals(Map.of(3, today(13), 6, today(15)), alarms());
        // Either alarm's intent works here, because the sound chosen does not depend on which
        // prayer fired.
        Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();
        prefs().edit().putString("alarm_sound_url", STORED).commit();
        assertEquals(source(STORED), ring(fired));
        prefs().edit().remove("alarm_sound_url").commit();
        assertEquals(source(BUNDLED), ring(fired));
    }

    @Test
    public void disablingAPrayerCancelsOnlyItsAlarm() {
        // A second run with Zuhr off cancels the PendingIntent with request code 3 and leaves
        // Isha's alarm in place.
        prefs().edit().putBoolean("zuhrTogole", false).commit();
        start(new Intent());
        assertEquals(Map.of(6, today(15)), alarms());
    }

    private DataSource ring(Intent fired) {
        // Cleared first, so the assertion checks the player created by this start and not an
        // earlier one.
        player = null;
        start(fired);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        return player.getDataSource();
    }

    private static DataSource source(String sound) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(sound));
    }

    private static void start(Intent intent) {
        // Builds a fresh service for each call, so no state carries over between runs except
        // preferences and alarms.
        Robolectric.buildService(MyServiceAlarm.class, intent).create().startCommand(0, 1);
    }

    private static List<ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    private static Map<Integer, Long> alarms() {
        Map<Integer, Long> byPrayer = new TreeMap<>();
        // Keyed by the "prayer" extra saved in each alarm's PendingIntent. An extra that is
        // missing reads as 0.
        for (ScheduledAlarm a : scheduled()) {
            byPrayer.put(shadowOf(a.operation).getSavedIntent().getIntExtra("prayer", 0), a.triggerAtTime);
        }
        return byPrayer;
    }

    /**
     * Today at hour:00:00.000 in the shifted zone, built the same way the service builds its
     * trigger.
     */
    private static long today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
