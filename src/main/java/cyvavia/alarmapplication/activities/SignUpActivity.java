/*
 * Collects the sign-up form and checks every field before anything is sent. It then posts the
 * account through NetworkLogin.Register with request id 1, adding the device's Android id and
 * Firebase token. All four checks run on each tap, so every wrong field shows its own error at
 * once. The server's reply arrives in ResponseObject, which shows its text and closes the screen
 * when the status is 1.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.NetworkLogin;
import cyvavia.alarmapplication.utils.CheckConnection;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates an account from a name, an email, a mobile number and a password, then returns to login.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, NetworkInterface {

    Button sign_up;
    EditText name_field, email_field, phone_field, password_field;
    TextInputLayout input_name, input_email, input_phone, input_password;
    CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        TranslateArabic.transArabic(getApplicationContext());

        View activityView = findViewById(R.id.activityViewSignUp);

        CheckConnection.showSnackBar(activityView, this);
        definitaion();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    private void definitaion() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.register);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);

        input_name = findViewById(R.id.input_name);
        input_email = findViewById(R.id.input_email);
        input_phone = findViewById(R.id.input_phone);
        input_password = findViewById(R.id.input_password);
        name_field = findViewById(R.id.name_field);
        email_field = findViewById(R.id.email_field);
        phone_field = findViewById(R.id.phone_field);
        password_field = findViewById(R.id.password_field);

        ccp = findViewById(R.id.ccp);
        // Linking the field lets the picker validate the typed digits against the chosen country
        // and build the full number used in register.
        ccp.registerCarrierNumberEditText(phone_field);
        ccp.setNumberAutoFormattingEnabled(false);

        sign_up = findViewById(R.id.sign_up);
        sign_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up:
                register();
                break;
        }
    }

    private void register() {
        String name = name_field.getText().toString();
        String email = email_field.getText().toString();
        String phone = phone_field.getText().toString();
        String password = password_field.getText().toString();
        // check starts true and any failed field sets it to false. Because there is no early
        // return, every field's error is updated on the same tap.
        boolean check = true;

        if (TextUtils.isEmpty(name)) {
            input_name.setError(getString(R.string.name_error));
            check = false;
        } else {
            input_name.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            input_email.setError(getString(R.string.email_error));
            check = false;
        } else {
            input_email.setErrorEnabled(false);
        }

        // isValidFullNumber judges the digits against the chosen country, so a number valid only
        // for another country still fails.
        if (TextUtils.isEmpty(phone) || !ccp.isValidFullNumber()) {
            input_phone.setError(getString(R.string.phone_error));
            check = false;
        } else {
            input_phone.setErrorEnabled(false);
        }

        // The same minimum the login screen asks for.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            // A five-character value such as "abc12" ends up here; "abc123" passes.
            input_password.setError(getString(R.string.password_error));
            check = false;
        } else {
            input_password.setErrorEnabled(false);
        }

        // The device id and token are read, and the request is sent, only when all four fields
        // passed.
        if (check) {
            String androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // getToken can be null before Firebase has issued a token; the request then goes out
            // without that key.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // The typed phone text is used only for the empty check. The number sent is the
            // picker's full number, and the country code is sent separately with its plus sign.
            NetworkLogin.Register(name, email, ccp.getFullNumber(), ccp.getSelectedCountryCodeWithPlus(), password, refreshedToken, androidId, this, 1);
        }
    }

    /**
     * Register answers with an object, so the array and string callbacks stay empty.
     */
    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    /**
     * Shows "results" if present, otherwise "message"; status 1 means the account was created.
     */
    @Override
    public void ResponseObject(int requestid, JSONObject ja) {
        // Only request id 1 is handled; other ids are ignored.
        switch (requestid) {
            case 1:
                Log.v("SignUp", ja.toString());
                try {
                    if (ja.has("results")) {
                        Toast.makeText(this, ja.getString("results"), Toast.LENGTH_SHORT).show();
                    } else if (ja.has("message")) {
                        Toast.makeText(this, ja.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // optInt returns 0 when status is missing or not numeric, so the form stays
                    // open with what the user typed.
                    if (ja.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    // A failure while reading the reply is only printed; the screen stays open.
                    e.printStackTrace();
                }
                break;
        }
    }
}
