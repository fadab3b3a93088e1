/*
 * Requests a password reset for a phone number. A CountryCodePicker is bound to the phone field so
 * it can judge whether the number is valid; a TextWatcher shows an error while it is not. The
 * button runs getPassword(), which validates again and, on success, sends the phone text, the
 * Firebase token and the device ANDROID_ID through NetworkLogin.forgot_password as request 1.
 * ResponseObject shows the server's "results" or "message" text as a toast.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, NetworkInterface {

    Button authenticate_fild;
    EditText user_field;
    CountryCodePicker ccp;
    TextInputLayout input_user;
    /**
     * Set by the text watcher on every edit, then overwritten by getPassword() before it is read.
     */
    private boolean check = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        TranslateArabic.transArabic(getApplicationContext());

        View activityView = findViewById(R.id.activityViewForget);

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
        getSupportActionBar().setTitle(R.string.forget_pass);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);


        input_user = findViewById(R.id.input_user);
        user_field = findViewById(R.id.user_field);
        ccp = findViewById(R.id.ccp);

        // Binding the field lets ccp read its digits, which isValidFullNumber() relies on in both
        // the watcher and getPassword().
        ccp.registerCarrierNumberEditText(user_field);
        // The field text stays as typed; the phone sent later is this text alone, without the
        // country code held by the picker.
        ccp.setNumberAutoFormattingEnabled(false);
        user_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke, so the error appears while typing and clears once the
                // full number is valid.
                if (!ccp.isValidFullNumber())
                    input_user.setError("الرقم الموبيل غير صحيح");
                else
                    input_user.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field also counts as invalid here, matching the check in getPassword().
                if (TextUtils.isEmpty(s) || !ccp.isValidFullNumber())
                    check = false;
                else
                    check = true;

            }
        });
        authenticate_fild = findViewById(R.id.authenticate_fild);

        authenticate_fild.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.authenticate_fild:
                getPassword();
                break;
        }
    }

    private void getPassword() {

        String phone = user_field.getText().toString();
        // Validation is redone here so the request does not depend on the watcher having run, for
        // example when the button is pressed before any typing.
        if (TextUtils.isEmpty(phone) || !ccp.isValidFullNumber()) {
            input_user.setError("الرقم الموبيل غير صحيح");
            check = false;
        } else {
            input_user.setErrorEnabled(false);
            check = true;
        }


        // Nothing is sent when invalid; the error set above is the only feedback.
        if (check) {
            String androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // Request id 1 is the only id handled in ResponseObject.
            NetworkLogin.forgot_password(phone, refreshedToken, androidId, this, 1);
        }


    }


    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    @Override
    public void ResponseObject(int requestid, JSONObject ja) {
        // "results" takes precedence over "message"; a reply with neither is only logged.
        switch (requestid) {
            case 1:
                Log.v("ForgetPassword", ja.toString());
                try {
                    if (ja.has("results")) {
                        Toast.makeText(this, ja.getString("results"), Toast.LENGTH_SHORT).show();
                    } else if (ja.has("message")) {
                        Toast.makeText(this, ja.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }
}
