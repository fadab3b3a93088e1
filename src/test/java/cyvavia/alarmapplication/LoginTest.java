/*
 * Exercises the login screen under Robolectric: phone login, the failure messages, the social
 * sign-in buttons and the hand-off to finishing a social sign-up. Started activities are read as a
 * queue from the application shadow; login() empties it after setup and next() takes one Intent at
 * a time, so each test checks intents in the order the screen starts them. Social buttons go
 * through signIn(), which takes the Intent the button started and answers it with RESULT_OK and
 * prepared extras. Success is checked by loggedIn(), which waits for a stored token, then checks
 * the stored mobile and the started dashboard.
 */
package cyvavia.alarmapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hbb20.CountryCodePicker;

import cyvavia.alarmapplication.activities.CompleteRegisterSocialMediaActivity;
import cyvavia.alarmapplication.activities.DashBoardActivity;
import cyvavia.alarmapplication.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Exact text the invalid label must show after a registered number is sent with a wrong
     * password.
     */
    private static final String WRONG_PASS = "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a \u062e\u0637\u0627\u0621";
    /**
     * Exact text the invalid label must show for a number that was never registered.
     */
    private static final String NO_USER = "\u0647\u0630\u0627 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0645\u0646 \u0641\u0636\u0644\u0643 \u0642\u0645 \u0628\u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0627\u0646";

    /**
     * Builds the login screen, then discards the intents its setup started, such as the permission
     * request, so next() only sees what the test itself triggers.
     */
    static LoginActivity login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return a;
    }

    static Intent next() {
        // Takes and removes the oldest started Intent not yet read; null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void permissionAsked() {
        // Robolectric records a runtime permission request as a started activity with this action,
        // so it is consumed from the same queue as screen changes.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
    }

    static Intent next(Class<?> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Waits half a second of wall time; used where a test must show that nothing happened, giving
     * any reply time to arrive first.
     */
    private static void pause() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * The button must start an activity for a result; that Intent is consumed here and answered
     * with RESULT_OK and data, which the login screen then receives as its result.
     */
    private static void signIn(LoginActivity a, int button, Intent data) {
        click(a, button);
        shadowOf(a).receiveResult(next(), Activity.RESULT_OK, data);
    }

    /**
     * Result extras for the Google button; only the id and token vary between tests, the profile
     * fields are fixed.
     */
    private static Intent google(String id, String token) {
        return new Intent().putExtra("id", id).putExtra("idToken", token).putExtra("email", "g@example.com")
                .putExtra("displayName", "G User").putExtra("givenName", "G").putExtra("familyName", "User");
    }

    /**
     * Consumes the next started Intent, which must open the dashboard.
     */
    private static void loggedIn(String mobile) {
        waitFor(() -> prefs().contains("token"));
        assertEquals(mobile, prefs().getString("mobile", null));
        next(DashBoardActivity.class);
    }

    @Test
    public void launcherOpensLoginWithItsViewsAndAStoredTokenGoesOn() {
        // Resolving the launcher Intent checks that the app's launcher entry is LoginActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // ids and types are parallel arrays: each view must exist and be of the type at the same
        // index, since a missing view also fails isInstance.
        int[] ids = {R.id.activityViewLogin, R.id.ccp, R.id.phone_field, R.id.input_phone, R.id.password_field,
                R.id.password, R.id.authenticate_fild, R.id.invalid, R.id.register, R.id.froget_password,
                R.id.loginfb, R.id.btnGooglePlus, R.id.adView};
        Class<?>[] types = {View.class, CountryCodePicker.class, EditText.class, TextInputLayout.class, EditText.class,
                TextInputLayout.class, Button.class, TextView.class, TextView.class, TextView.class,
                ImageView.class, ImageView.class, AdView.class};
        for (int i = 0; i < ids.length; i++) assertTrue(types[i].isInstance(a.findViewById(ids[i])));
        assertEquals(View.GONE, a.findViewById(R.id.invalid).getVisibility());
        // With no stored token the screen only asks for permissions and starts nothing else.
        permissionAsked();
        assertNull(next());
        // Any stored token, even the one-letter "t", is enough for a new login screen to go on to
        // the dashboard after its permission request.
        prefs().edit().putString("token", "t").commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        permissionAsked();
        next(DashBoardActivity.class);
    }

    @Test
    public void phoneLoginStoresTheSessionAndOpensTheDashboard() throws Exception {
        String number = newLocalNumber();
        register(number, "secret123");
        LoginActivity a = login();
        type(a, R.id.phone_field, number);
        type(a, R.id.password_field, "secret123");
        click(a, R.id.authenticate_fild);
        // The stored mobile is the typed local number with "20" in front.
        loggedIn("20" + number);
    }

    @Test
    public void loginRepliesShowWhyItFailedAndBadNumbersSendNothing() throws Exception {
        String number = newLocalNumber(), unknown = newLocalNumber();
        register(number, "secret123");
        LoginActivity a = login();
        TextView invalid = a.findViewById(R.id.invalid);
        // Empty and two-digit numbers are rejected with an error on the phone layout.
        for (String bad : new String[]{"", "12"}) {
            type(a, R.id.phone_field, bad);
            click(a, R.id.authenticate_fild);
            assertNotNull(((TextInputLayout) a.findViewById(R.id.input_phone)).getError());
        }
        // After the wait the invalid label must still be hidden, showing the rejected numbers
        // produced no reply.
        pause();
        assertEquals(View.GONE, invalid.getVisibility());
        type(a, R.id.phone_field, number);
        type(a, R.id.password_field, "wrong12");
        click(a, R.id.authenticate_fild);
        waitFor(() -> WRONG_PASS.equals(invalid.getText().toString()));
        // The password field still holds "wrong12"; only the number changes, to one never
        // registered.
        type(a, R.id.phone_field, unknown);
        click(a, R.id.authenticate_fild);
        waitFor(() -> NO_USER.equals(invalid.getText().toString()));
        // An empty Google token is refused, and that reply also appears in the invalid label.
        signIn(a, R.id.btnGooglePlus, google("g1", ""));
        waitFor(() -> "Invalid social token".equals(invalid.getText().toString()));
        assertEquals(View.VISIBLE, invalid.getVisibility());
        // None of the failed attempts stored a session.
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void facebookSignInOfAKnownUserLogsIn() throws Exception {
        // The account is created directly through the social-register endpoint, its mobile already
        // carrying the "20" prefix, so the Facebook result below belongs to a known user.
        String id = "fb" + newLocalNumber(), mobile = "20" + newLocalNumber();
        post("auth/social-register", "flag", "facebook", "id", id, "token", "x", "name", "F User",
                "email", "f@example.com", "mobile", mobile);
        LoginActivity a = login();
        signIn(a, R.id.loginfb, new Intent().putExtra("access_token", "fbtoken").putExtra("id", id)
                .putExtra("name", "F User").putExtra("first_name", "F").putExtra("last_name", "User")
                .putExtra("email", "f@example.com"));
        loggedIn(mobile);
    }

    @Test
    public void unknownGoogleUserCompletesSignUpAndThenSignsIn() {
        String id = "g" + newLocalNumber(), number = newLocalNumber();
        LoginActivity a = login();
        signIn(a, R.id.btnGooglePlus, google(id, "gtoken"));
        // peek leaves the Intent queued, so next() below can still check and take it once it has
        // been started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent extras = next(CompleteRegisterSocialMediaActivity.class);
        // Name, email, provider flag, id and the Google token, passed under the key TokenFB, are
        // checked in one comparison.
        assertEquals("G User|g@example.com|google|" + id + "|gtoken", extras.getStringExtra("Name") + "|"
                + extras.getStringExtra("Email") + "|" + extras.getStringExtra("flag") + "|"
                + extras.getStringExtra("id") + "|" + extras.getStringExtra("TokenFB"));
        // The completion screen is built from the very Intent the login screen started.
        Activity c = Robolectric.buildActivity(CompleteRegisterSocialMediaActivity.class, extras).setup().get();
        assertEquals("G User", ((TextView) c.findViewById(R.id.name_text)).getText().toString());
        type(c, R.id.phone_field, number);
        click(c, R.id.complete_register);
        // Only after that screen finishes does the same Google id log in, and the stored mobile is
        // the number typed there with "20" in front.
        waitFor(c::isFinishing);
        signIn(a, R.id.btnGooglePlus, google(id, "gtoken"));
        loggedIn("20" + number);
    }
}
