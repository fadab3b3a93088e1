/*
 * Finishes a social-media sign-up. The name, email, picture, social id, provider flag and provider
 * token arrive as intent extras, and the user adds a mobile number. The whole profile is then sent
 * together with the device's Firebase token and Android id. The reply comes back through
 * ResponseObject under request id 1, which shows the server text and closes the screen when the
 * status is 1. Only the name and email are displayed; the other extras stay in fields until the
 * request is built.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.NetworkSocialRegister;
import cyvavia.alarmapplication.utils.CheckConnection;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Completes a Facebook or Google sign-up that the server does not know yet: the profile comes in
 * the extras LoginActivity puts, the mobile number is typed here. On success it returns to login.
 */
public class CompleteRegisterSocialMediaActivity extends AppCompatActivity implements View.OnClickListener, NetworkInterface {

    /**
     * Filled from the intent in definitaion. A missing extra is null, and JSONObject.put with a
     * null value leaves that key out of the request.
     */
    String name, email, imageURL, id, flag, tokenFB;
    TextView name_text, email_text;
    EditText phone_field;
    TextInputLayout input_phone;
    CountryCodePicker ccp;
    Button complete_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_register_social_media);

        TranslateArabic.transArabic(getApplicationContext());

        View activityView = findViewById(R.id.activityViewCompleteRegister);

        CheckConnection.showSnackBar(activityView, this);
        definitaion();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and leaves without contacting the server.
        onBackPressed();
        finish();
        return true;
    }

    private void definitaion() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.complete_register);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);

        // These keys must match the ones the launching screen puts; "id" and "flag" are lowercase
        // while the others start with a capital.
        name = getIntent().getStringExtra("Name");
        email = getIntent().getStringExtra("Email");
        imageURL = getIntent().getStringExtra("ImageURL");
        id = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
        tokenFB = getIntent().getStringExtra("TokenFB");

        name_text = findViewById(R.id.name_text);
        name_text.setText(name);
        email_text = findViewById(R.id.email_text);
        email_text.setText(email);

        input_phone = findViewById(R.id.input_phone);
        phone_field = findViewById(R.id.phone_field);
        ccp = findViewById(R.id.ccp);
        // Linking the field lets the picker join the typed digits with the selected country code,
        // which isValidFullNumber and getFullNumber rely on in completeRegister.
        ccp.registerCarrierNumberEditText(phone_field);
        ccp.setNumberAutoFormattingEnabled(false);

        complete_register = findViewById(R.id.complete_register);
        complete_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_register:
                completeRegister();
                break;
        }
    }

    private void completeRegister() {
        // An empty field or a number that is not valid for the selected country stops the request
        // and shows the error under the field.
        if (TextUtils.isEmpty(phone_field.getText().toString()) || !ccp.isValidFullNumber()) {
            input_phone.setError(getString(R.string.phone_error));
        } else {
            // Clears an error left over from an earlier failed attempt.
            input_phone.setErrorEnabled(false);
            String androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // getToken can return null before Firebase has issued a token; the request is then
            // built without that key.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // Request id 1 is the only one ResponseObject handles. The full number already
            // includes the country code, which is also sent separately with its plus sign.
            new NetworkSocialRegister().SocialRegister(flag, id, tokenFB, name, email, ccp.getFullNumber(),
                    ccp.getSelectedCountryCodeWithPlus(), imageURL, refreshedToken, androidId, this, 1);
        }
    }

    /**
     * No request here expects an array or a string reply, so both callbacks are empty.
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
        // Only request id 1 is handled; any other id is ignored.
        switch (requestid) {
            case 1:
                Log.v("SocialRegister", ja.toString());
                try {
                    if (ja.has("results")) {
                        Toast.makeText(this, ja.getString("results"), Toast.LENGTH_SHORT).show();
                    } else if (ja.has("message")) {
                        Toast.makeText(this, ja.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // optInt gives 0 when status is missing or not a number, so the screen stays
                    // open and the user can try again.
                    if (ja.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    // A failure while reading the reply is only printed, and the screen stays
                    // open.
                    e.printStackTrace();
                }
                break;
        }
    }
}
