/*
 * Lets a logged-in user set a new password. definitaion() wires the toolbar, fields and buttons
 * and loads the saved token from "myPrefs". The done button runs change(), which validates both
 * fields and, if they pass, sends token and new password through NetworkChangePass as request 1.
 * The reply arrives in ResponseObject: a "results" key is treated as success, and the screen then
 * shows it, cancels the two scheduled broadcasts, wipes every saved preference and restarts at
 * LoginActivity in a fresh task. Cancel and the up arrow both leave through onSupportNavigateUp.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkChangePass;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.service.MyBroadCastReciver;
import cyvavia.alarmapplication.utils.CheckConnection;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, NetworkInterface {


    EditText new_pass, confirm_pass;
    TextView forget_pass;
    TextInputLayout newpassword, confirmpassword;
    ImageButton done, cancel;

    /**
     * Session token read once in definitaion(); it is an empty string when nothing is saved, and
     * it is still sent as is.
     */
    String token;
    /**
     * Validation result that each change() call sets from scratch; only its final value decides
     * whether the request is sent.
     */
    boolean check = true;
    int mCartItemCount = 10;
    TextView textCartItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        TranslateArabic.transArabic(getApplicationContext());

        View activityView = findViewById(R.id.activityViewChangePass);

        CheckConnection.showSnackBar(activityView, this);
        definitaion();
    }

    private void definitaion() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.change_pass);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);


        confirm_pass = findViewById(R.id.confirm_pass);
        new_pass = findViewById(R.id.new_pass);
        forget_pass = findViewById(R.id.forget_pass);
        forget_pass.setOnClickListener(this);
        newpassword = findViewById(R.id.newpassword);
        confirmpassword = findViewById(R.id.confirmpassword);

        done = findViewById(R.id.done);
        done.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);


        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // The same "myPrefs" file is cleared on success, so this token is only valid until the
        // password change completes.
        token = pref.getString("token", "");
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Used by both the toolbar arrow and the cancel button; finish() closes this screen even
        // if onBackPressed does not.
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.cancel:
                onSupportNavigateUp();
                break;
            case R.id.done:
                change();
                break;
        }
    }

    private void change() {

        String newPass = new_pass.getText().toString();
        String confirmPass = confirm_pass.getText().toString();


        // Setting check to true whenever either field has text resets any earlier failure; the
        // per-field checks below can then only clear it again.
        if (TextUtils.isEmpty(newPass) && TextUtils.isEmpty(confirmPass)) {
            check = false;
            newpassword.setError(getString(R.string._pass));
            confirmpassword.setError(getString(R.string.confirm_pass));
        } else {
            check = true;
            newpassword.setErrorEnabled(false);
            confirmpassword.setErrorEnabled(false);
        }

        // Each field is checked on its own, so each empty field gets its own error even when the
        // other is filled.
        if (TextUtils.isEmpty(newPass)) {
            newpassword.setError(getString(R.string._pass));
            check = false;
        } else {
            newpassword.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(confirmPass)) {
            confirmpassword.setError(getString(R.string.confirm_pass));
            check = false;
        } else if (!newPass.equals(confirmPass)) {
            confirmpassword.setError(getString(R.string.confirm_pass));
            check = false;
        } else {
            confirmpassword.setErrorEnabled(false);
        }
        // Request id 1 must match case 1 in ResponseObject, or the reply is ignored.
        if (check) {
            NetworkChangePass changePass = new NetworkChangePass();
            // Passing this makes the activity the NetworkInterface that receives the reply.
            changePass.changePass(token, newPass, this, 1);

        }


    }


    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    /**
     * Only request 1 is handled; any JSON or system error is printed and the user stays on the
     * screen.
     */
    @Override
    public void ResponseObject(int requestid, JSONObject ja) {
        try {
            switch (requestid) {
                case 1:
                    // A reply without "results" shows nothing and leaves the session intact.
                    if (ja.has("results")) {
                        String results = ja.getString("results");
                        Toast.makeText(this.getApplicationContext(), results, Toast.LENGTH_LONG).show();

////////////////////////////////////////////////////// Stop Service /////////////////////////////////////////////////////
                        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Intent ii = new Intent(this, MyBroadCastReciver.class).setAction("cyvavia.alarmapplication.ACTION2");
                        // Cancel only finds the alarm if the request code, target and action match
                        // the ones PrayTimeForDayActivity.onDestroy scheduled: broadcasts to
                        // MyBroadCastReciver, 200 with ACTION2 (alarm service) and 201 with ACTION1
                        // (prayer-time fetch).
                        PendingIntent p = PendingIntent.getBroadcast(this, 200, ii, 0);
                        alarm.cancel(p);

                        Intent intent = new Intent(this, MyBroadCastReciver.class).setAction("cyvavia.alarmapplication.ACTION1");
                        PendingIntent pintent = PendingIntent.getBroadcast(this, 201, intent, 0);
                        alarm.cancel(pintent);
                        ////////////////////////////////////////////// Delete Data ///////////////////////////////////////////
                        SharedPreferences pref1 = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor Ed1 = pref1.edit();
                        Ed1.clear();
                        Ed1.apply();
                        Ed1.commit();

                        Intent i = new Intent(this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return
                        // to screens from the old session.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
