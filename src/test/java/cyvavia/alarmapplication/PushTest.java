/*
 * Runs MyFCMService directly with intents whose extras hold the push data, then checks what each
 * message leads to: the notifications posted, the rows in the notification table, the screens
 * their content intents open and the sound download service. push() builds the extras from
 * alternating keys and values and delivers one start command per message. notification() finds a
 * posted notification by title after asserting how many were posted. Content intents are read back
 * as saved intents and used to build the real activities, so each test follows a message through
 * to the screen it opens.
 */
package cyvavia.alarmapplication;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import cyvavia.alarmapplication.activities.LoginActivity;
import cyvavia.alarmapplication.activities.NotificationDetailsActivity;
import cyvavia.alarmapplication.firebase.MyFCMService;
import cyvavia.alarmapplication.firebase.SoundNotificationDownload;
import cyvavia.alarmapplication.utils.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newPasswordNotificationOpensLoginWithThePasswordFilledIn() {
        push("flag", "new-password", "title", "New password", "body", "Your new password", "pass", "firstPw11");
        // Two password pushes; the later one must carry its own password, not the first one's.
        push("flag", "new-password", "title", "Newer password", "body", "Your new password", "pass", "k7Qm2xPa");
        Intent open = shadowOf(notification("Newer password").contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        // The password sent in the push is filled into the password field of the login screen it
        // opens.
        assertEquals("k7Qm2xPa", ((EditText) login.findViewById(R.id.password_field)).getText().toString());
    }

    @Test
    public void generalPushIsStoredForTheUserAndItsNotificationShowsTheDetails() throws Exception {
        // The stored row must take its user id from preferences.
        prefs().edit().putInt("user_id", 42).commit();
        push("title", "Ramadan timetable", "body", "Times for the month");
        push("title", "Eid", "body", "Eid Mubarak");
        Cursor row = new DatabaseHandler(app).getReadableDatabase()
                .rawQuery("SELECT user_id, title, body, date FROM notification", null);
        assertEquals(2, row.getCount());
        // Both messages are stored; the last row is the Eid one.
        row.moveToLast();
        assertEquals(42, row.getInt(0));
        assertEquals("Eid", row.getString(1));
        assertEquals("Eid Mubarak", row.getString(2));
        // The stored date text is parsed with its leading space and comma, to minute precision;
        // both detail labels are then derived from this one value.
        Date received = new SimpleDateFormat(" dd/MM/yyyy , HH:mm").parse(row.getString(3));
        // The content intent holds a stack of intents; the last one opens the details screen.
        Intent[] stack = shadowOf(notification("Eid").contentIntent).getSavedIntents();
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class,
                stack[stack.length - 1]).setup().get();
        assertEquals("Eid", text(details, R.id.notificationTitle));
        assertEquals("Eid Mubarak", text(details, R.id.notificationBody));
        Locale ar = new Locale("ar");
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", ar).format(received), text(details, R.id.notificationDate));
        // The time label puts minutes before hours, followed by the day-period marker of the
        // Arabic locale.
        assertEquals(new SimpleDateFormat(" mm : hh  a", ar).format(received), text(details, R.id.notificationTime));
    }

    @Test
    public void alarmSoundPushDownloadsTheServersSound() throws Exception {
        push("title", "Sound", "body", "alarm.mp3");
        // This push, whose body is a file name, must start the sound download service.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(SoundNotificationDownload.class.getName(), download.getComponent().getClassName());
        // The service is run directly with the Intent the push started.
        Robolectric.buildService(SoundNotificationDownload.class, download).create().startCommand(0, 1);
        waitFor(() -> prefs().contains("alarm_sound_url"));
        File sound = new File(prefs().getString("alarm_sound_url", null));
        byte[] got = Files.readAllBytes(sound.toPath());
        // Bytes are read before the file is deleted, and deletion comes before the checks, so a
        // failing check still leaves no file behind.
        assertTrue(sound.delete());
        assertEquals(new File("/sdcard/SoundsAlarm/alarm.mp3"), sound);
        // The saved file must match the bytes at stubs/sounds/alarm.mp3 exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/sounds/alarm.mp3")), got);
    }

    private static void push(String... data) {
        Intent intent = new Intent();
        // Arguments are taken as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFCMService.class, intent).create().startCommand(0, 1);
    }

    /** Of the two notifications shown, the one with this title. */
    private Notification notification(String title) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test that calls this has pushed exactly two messages, so exactly two notifications
        // must be posted.
        assertEquals(2, shadowOf(manager).size());
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                return shown;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    private static String text(NotificationDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
