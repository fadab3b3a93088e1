/*
 * Drives the account screens against the test server. Sign-up and forgotten password are opened
 * from the login screen's links, and change password from a stored session. Each test first
 * submits bad input and expects errors on the TextInputLayouts and no dialog. It then submits
 * valid input, waits for the Volley reply on the main looper, and proves the outcome by logging in
 * directly through post. click, type, login and next come statically from LoginTest.
 */
package cyvavia.alarmapplication;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.support.design.widget.TextInputLayout;

import cyvavia.alarmapplication.activities.ChangePasswordActivity;
import cyvavia.alarmapplication.activities.ForgetPasswordActivity;
import cyvavia.alarmapplication.activities.LoginActivity;
import cyvavia.alarmapplication.activities.PrayTimeForDayActivity;
import cyvavia.alarmapplication.activities.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cyvavia.alarmapplication.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Clicks the link on a fresh login screen, then builds the target screen with the intent that
     * next gives for that class.
     */
    private static <T extends Activity> T fromLogin(int link, Class<T> screen) {
        click(login(), link);
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    private static void errors(Activity a, int... layouts) {
        for (int id : layouts) assertNotNull(((TextInputLayout) a.findViewById(id)).getError());
    }

    /**
     * The number is sent with the country digits "20" in front. optString with a null fallback
     * turns a failed login into null instead of throwing, so asserting non-null proves the
     * password works.
     */
    private static String session(String number, String password) throws Exception {
        return post("auth/login", "mobile", "20" + number, "country_code", "+20", "password", password)
                .optString("token", null);
    }

    @Test
    public void signUpFromLoginCreatesAnAccountThatLogsIn() throws Exception {
        String number = newLocalNumber();
        SignUpActivity s = fromLogin(R.id.register, SignUpActivity.class);
        click(s, R.id.sign_up);
        // The empty form must flag all four fields and must not open a dialog, meaning no request
        // started.
        errors(s, R.id.input_name, R.id.input_email, R.id.input_phone, R.id.input_password);
        assertNull(ShadowDialog.getLatestDialog());
        type(s, R.id.name_field, "New User");
        type(s, R.id.email_field, "new@example.com");
        type(s, R.id.phone_field, number);
        type(s, R.id.password_field, "secret123");
        click(s, R.id.sign_up);
        // The screen finishes only after the server accepts the sign-up.
        waitFor(s::isFinishing);
        assertNotNull(session(number, "secret123"));
    }

    @Test
    public void forgotPasswordShowsANewPasswordThatLogsIn() throws Exception {
        String number = newLocalNumber();
        register(number, "secret123");
        ForgetPasswordActivity f = fromLogin(R.id.froget_password, ForgetPasswordActivity.class);
        type(f, R.id.user_field, "12");
        click(f, R.id.authenticate_fild);
        // "12" must be rejected on the field, before any dialog or request.
        errors(f, R.id.input_user);
        assertNull(ShadowDialog.getLatestDialog());
        type(f, R.id.user_field, number);
        click(f, R.id.authenticate_fild);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.startsWith("Your new password is "));
        // "Your new password is " is 21 characters long, so substring(21) leaves just the password
        // to log in with.
        assertNotNull(session(number, shown.substring(21)));
    }

    @Test
    public void changePasswordChecksFieldsThenSignsOutAndTheNewOneLogsIn() throws Exception {
        String number = newLocalNumber();
        register(number, "secret123");
        prefs().edit().putString("token", session(number, "secret123")).commit();
        // Destroying the prayer-time screen schedules its two repeating alarms, which signing out
        // must later cancel.
        Robolectric.buildActivity(PrayTimeForDayActivity.class).setup().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        click(c, R.id.done);
        errors(c, R.id.newpassword, R.id.confirmpassword);
        type(c, R.id.new_pass, "newpass1");
        type(c, R.id.confirm_pass, "newpass2");
        click(c, R.id.done);
        // The fields are filled but do not match, so only the confirm field is flagged.
        errors(c, R.id.confirmpassword);
        type(c, R.id.confirm_pass, "newpass1");
        // Empties the started-activity queue, so that next(LoginActivity) can only see what this
        // submit starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(c, R.id.done);
        // Signing out is detected by myPrefs being emptied completely, token included.
        waitFor(() -> prefs().getAll().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        next(LoginActivity.class);
        assertNotNull(session(number, "newpass1"));
    }
}
