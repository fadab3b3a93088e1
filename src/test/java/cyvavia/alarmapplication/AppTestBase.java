package cyvavia.alarmapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in this JVM and utils.urls points at it
 * (system property "alarm.server", set before the app's classes load).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String SERVER = StandInServer.ensureStarted();
    private static final Random random = new Random();

    /** Idles the main looper until the condition holds (Volley replies arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new valid Egyptian mobile number, as typed in the number field. */
    protected static String newLocalNumber() {
        return "10" + String.format(java.util.Locale.ROOT, "%08d", random.nextInt(100_000_000));
    }

    /** Posts a JSON body to the stand-in server's account API directly (test set-up only). */
    protected static JSONObject post(String path, String... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/public/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a user with this local number and password on the server. */
    protected static void register(String localNumber, String password) throws Exception {
        post("auth/register", "name", "Test User", "email", "user@example.com", "mobile", "20" + localNumber,
                "country_code", "+20", "password", password);
    }

    /** Registers and logs in a user, and stores the session token in myPrefs as login does. */
    protected static String loggedInUser() throws Exception {
        String number = newLocalNumber();
        register(number, "secret123");
        String token = post("auth/login", "mobile", "20" + number, "country_code", "+20",
                "password", "secret123").getString("token");
        prefs().edit().putString("token", token).putString("name", "Test User")
                .putString("email", "user@example.com").commit();
        return token;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }
}
