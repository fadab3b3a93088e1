/*
 * Checks two rules outside any screen: Key_Hash.nextPrayer, which from an hour, a minute and five
 * daily times returns the time left until the next prayer and its name, and DatabaseHandler, which
 * keeps a single row of prayer times.
 */
package cyvavia.alarmapplication;

import cyvavia.alarmapplication.model.HoursMinute;
import cyvavia.alarmapplication.model.PrayerTime;
import cyvavia.alarmapplication.utils.DatabaseHandler;
import cyvavia.alarmapplication.utils.Key_Hash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    @Test
    public void nextPrayerIsTheFirstStrictlyAfterNowAndWrapsToTomorrowsFajr() {
        // At 3:00 the 04:30 prayer is next, 1:30 away.
        assertNext("1:30 الفجر", Key_Hash.nextPrayer(3, 0, "04:30", "12:00", "15:30", "18:00", "19:30"));
        // At 12:00 the 12:00 prayer is not strictly later, so the 15:30 one is next, 3:30 away.
        assertNext("3:30 العصر", Key_Hash.nextPrayer(12, 0, "04:30", "12:00", "15:30", "18:00", "19:30"));
        // At 16:15 the 18:00 prayer is next, 1:45 away.
        assertNext("1:45 المغرب", Key_Hash.nextPrayer(16, 15, "04:30", "12:00", "15:30", "18:00", "19:30"));
        // After the last prayer the count runs to the next day's 04:30: 1:50 to midnight plus 4:30
        // gives 6:20, and the trailing zone text in each time is ignored.
        assertNext("6:20 الفجر", Key_Hash.nextPrayer(22, 10, "04:30 (EET)", "12:00 (EET)",
                "15:30 (EET)", "18:00 (EET)", "19:30 (EET)"));
    }

    @Test
    public void databaseKeepsOnlyTheLatestPrayerTimes() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertTrue(db.getPrayerTime().isEmpty());
        db.addPrayerRecord(new PrayerTime("04:30", "06:00", "12:00", "15:30", "18:00", "19:30"));
        // A second record replaces the first instead of adding a row.
        db.addPrayerRecord(new PrayerTime("04:31", "06:01", "12:01", "15:31", "18:01", "19:31"));
        List<PrayerTime> rows = db.getPrayerTime();
        assertEquals(1, rows.size());
        PrayerTime p = rows.get(0);
        assertEquals("04:31 06:01 12:01 15:31 18:01 19:31", String.join(" ", p.getFajar(), p.getShrouk(),
                p.getZuhr(), p.getAsr(), p.getMagrib(), p.getIsha()));
    }

    private static void assertNext(String expected, HoursMinute next) {
        assertEquals(expected, next.getHours() + ":" + next.getMinutes() + " " + next.getPrayerName());
    }
}
