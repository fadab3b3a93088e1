/*
 * Runs the login screen, which signs a user in either by phone number and password or through
 * Facebook or Google, and sends each attempt to the backend through NetworkLogin or
 * NetworkSocialRegister. Both kinds of request use request id 1, so their replies arrive in the
 * same ResponseString handler. That handler tells the cases apart by the reply's message, status
 * and results fields. A successful reply stores the session token and profile in the "myPrefs"
 * preferences and then opens DashBoardActivity, and loggedIn skips this screen on later launches
 * when that token exists. The storage and location permissions are asked for one after the other,
 * and the storage answer decides whether the alarm sound is downloaded or the bundled one is used.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.NetworkLogin;
import cyvavia.alarmapplication.network.NetworkSocialRegister;
import cyvavia.alarmapplication.service.LocationService;
import cyvavia.alarmapplication.utils.CheckConnection;
import cyvavia.alarmapplication.utils.Key_Hash;
import cyvavia.alarmapplication.utils.TranslateArabic;
import cyvavia.alarmapplication.utils.urls;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives its own network replies through NetworkInterface and handles every click on the
 * screen's buttons in onClick. It also gets Google client connection failures, because it is
 * passed as both owner and listener to enableAutoManage.
 */
public class LoginActivity extends AppCompatActivity implements NetworkInterface, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Define
     */
    Button authenticate_fild;
    /**
     * The phone field is registered with the country picker in defination, so ccp reads the number
     * from this field when it validates the number or builds the full number.
     */
    EditText password_field, phone_field;
    /**
     * Hidden or shown by ResponseString to give the server's reason for a failed login.
     */
    TextView invalid;
    /**
     * mobile_id is the device's ANDROID_ID and is sent with every login and social check. The
     * phone and password are filled from the fields on each tap of the login button.
     */
    String phone, password, mobile_id;
    CountryCodePicker ccp;
    String birthday, gender;
    private AdView mAdView;


    /**
     * Wrappers around the two fields that show the validation errors set by the text watchers and
     * by authentication.
     */
    TextInputLayout input_phone, input_password;
    Typeface tf;

    /**
     * Profile data from the last Facebook or Google sign-in, kept so it can be passed on to
     * CompleteRegisterSocialMediaActivity if the backend does not know the social account yet.
     */
    String user_email, name, id, image_url, last_name, first_name;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from results
     * meant for the Facebook callback manager.
     */
    private static int RC_SIGN_IN = 1;

    ImageView loginfb;
    /**
     * Shared by both text watchers and by authentication, so it holds whichever of them wrote
     * last. authentication recomputes it from the phone number before it decides to send.
     */
    boolean check = true;

    ImageView signIn;
    /**
     * Created in loginFacebook. onActivityResult forwards every result that is not a Google
     * sign-in to it.
     */
    CallbackManager callbackManager;
    /**
     * tokenSochial is the provider token (the Facebook access token or the Google ID token), and
     * flag names the provider as "facebook" or "google". Both are sent to the backend and
     * forwarded to the registration screen.
     */
    String tokenSochial;
    String flag;

    /**
     * Firebase instance token. It is read again just before each request so that the latest value
     * is sent.
     */
    String refreshedToken;
    /**
     * Distinct request codes (100 and 200) that let onRequestPermissionsResult tell which
     * permission dialog was answered.
     */
    private int TAG_CODE_PERMISSION_LOCATION = 100;

    private int TAG_CODE_PERMISSION_STORAGE = 200;
    /**
     * Set only when write-storage permission is granted. It decides whether a login downloads the
     * account's alarm sound or falls back to the bundled raw resource.
     */
    private boolean downloadCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the Facebook SDK and runs Key_Hash before the layout is inflated and before any
        // login button can be tapped.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Key_Hash.computePakageHash(getApplicationContext());
        setContentView(R.layout.activity_login);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        tf = Typeface.createFromAsset(getAssets(), "fonts/Almarai-Font.ttf");
        TranslateArabic.transArabic(getApplicationContext());

        View v1 = findViewById(R.id.activityViewLogin);

        CheckConnection.showSnackBar(v1, this);

        // ANDROID_ID identifies this device to the backend along with the Firebase token.
        mobile_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.v("android_id", mobile_id);
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        defination();


        String serverClientId = getString(R.string.server_client_id);

        // requestIdToken with the server client id makes acct.getIdToken() return a token that the
        // backend can check. requestEmail makes the account's address available to
        // handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * Binds the views, attaches the validation watchers and the click listeners, and redirects to
     * the dashboard if a session token is already stored. It then starts the permission sequence
     * and pre-fills the password when this screen was opened with the "new-password" flag.
     */
    private void defination() {
        ccp = findViewById(R.id.ccp);
        phone_field = findViewById(R.id.phone_field);
        phone_field.setHint(getResources().getString(R.string.phone_no));
        // Turning auto-formatting off leaves the typed digits exactly as entered while the picker
        // validates them and builds the full number from them.
        ccp.registerCarrierNumberEditText(phone_field);
        ccp.setNumberAutoFormattingEnabled(false);

        input_phone = findViewById(R.id.input_phone);

        phone_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the error on every keystroke while the picker reports the combined country
                // code and number as invalid, and removes it once the number is valid.
                if (!ccp.isValidFullNumber()) {
                    input_phone.setError("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u0648\u0628\u064a\u0644 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d");
                    phone_field.getBackground().clearColorFilter();

                } else {
                    input_phone.setErrorEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a number the picker rejects leaves check false. Any valid
                // number sets it true, which overwrites whatever the password watcher stored.
                if (TextUtils.isEmpty(s) || !ccp.isValidFullNumber()) {
                    check = false;

                } else {
                    check = true;
                }
            }
        });


        loginfb = findViewById(R.id.loginfb);
        loginfb.setOnClickListener(this);

        signIn = findViewById(R.id.btnGooglePlus);
        signIn.setOnClickListener(this);

        password_field = findViewById(R.id.password_field);
        password_field.setTypeface(tf);

        // The password watcher shows its error below six characters. Its afterTextChanged stores
        // check as true only above six, so a six-character password shows no error but stores
        // false.
        password_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //password length should be at least 6
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    input_password.setError("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a \u064a\u062c\u0628 \u0627\u0646\u0627 \u064a\u062a\u0643\u0648\u0646 \u0645\u0646 6 \u0627\u0631\u0642\u0627\u0645 \u0627\u0648 \u0627\u062d\u0631\u0641");
                } else {
                    //disable error
                    input_password.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) || s.length() <= 6) {
                    check = false;
                } else {
                    check = true;
                }
            }
        });

        TextView register = findViewById(R.id.register);

        input_password = findViewById(R.id.password);


        authenticate_fild = findViewById(R.id.authenticate_fild);
        authenticate_fild.setOnClickListener(this);


        register.setOnClickListener(this);
        TextView froget_password = findViewById(R.id.froget_password);
        froget_password.setOnClickListener(this);

        froget_password.setTypeface(tf);
        invalid = findViewById(R.id.invalid);

        // Runs before the permission requests, so a stored token starts DashBoardActivity while
        // this activity goes on setting up its permissions.
        loggedIn();
        // Storage is asked for first. Location is requested here only when storage is already
        // granted; otherwise onRequestPermissionsResult asks for location after the storage answer
        // arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            downloadCheck = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAG_CODE_PERMISSION_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, LocationService.class));
        } else if (downloadCheck) {
            // Only one permission request can be open at a time; while storage is being asked
            // for, location is asked for after its answer (onRequestPermissionsResult).
            requestLocation();
        }

        // The "new-password" flag comes with a "pass" extra that is put into the password field.
        // That also fires the password watcher, which runs after input_password has been bound.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("flag")) {
                if (getIntent().getStringExtra("flag").equals("new-password")) {
                    String pass = getIntent().getStringExtra("pass");
                    password_field.setText(pass);
                }
            }
        }


    }

    /**
     * Asks for fine and coarse location together under code 100, and the answer is handled in
     * onRequestPermissionsResult.
     */
    private void requestLocation() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
    }

    /**
     * Starts a Facebook login asking for the email permission, then fetches the user's profile
     * from the Graph API and hands the Facebook id and token to NetworkSocialRegister.CheckSocial.
     * The backend's reply comes back through ResponseString.
     */
    private void loginFacebook() {
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
        // The callback manager is created and registered right after the login call, but before
        // the login activity returns. Its result comes back through onActivityResult, which
        // forwards it here.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // Both sets are read from the current access token only to be logged. The
                        // Graph request below uses the token in loginResult.
                        Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
                        Set<String> declinedPermissions = AccessToken.getCurrentAccessToken().getDeclinedPermissions();
                        Log.v("jjjjjjjjjjjjjjjjjj", permissions.toString() + "___" + declinedPermissions.toString());

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // On a Graph error the Facebook session is logged out, so
                                        // the next tap starts a new login.
                                        if (response.getError() != null) {
                                            // handle error
                                            LoginManager.getInstance().logOut();

                                        } else {
                                            try {
                                                Log.v("ConfirmFB", response.toString() + "__" + object.toString());

                                                // JSONObject.getString throws when a field is
                                                // absent, for example "email" when the user declined
                                                // it. In that case the catch below logs the error
                                                // and CheckSocial is not called.
                                                flag = "facebook";
                                                tokenSochial = loginResult.getAccessToken().getToken();
                                                id = object.getString("id");
                                                name = object.getString("name");
                                                first_name = object.getString("first_name");
                                                last_name = object.getString("last_name");
                                                user_email = object.getString("email");
                                                Log.v("emailFacebook", user_email);
                                                image_url = "http://graph.facebook.com/" + id + "/picture?type=large";

                                                NetworkSocialRegister networkSocialRegister = new NetworkSocialRegister();

                                                refreshedToken = FirebaseInstanceId.getInstance().getToken();
                                                // Request id 1 sends the backend's reply to
                                                // ResponseString, the same handler used for phone
                                                // logins.
                                                networkSocialRegister.CheckSocial(flag, id, tokenSochial, refreshedToken, mobile_id, LoginActivity.this, 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Names the profile fields the Graph request returns. The callback reads
                        // only the id, name, first name, last name and email.
                        parameters.putString("fields", "last_name,first_name,id,name,email,gender,birthday,address,location");

                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.v("FacebookException", error.toString());
                        // After an authorization error any existing access token is logged out, so
                        // the next attempt does not reuse it.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The login button validates and sends, the Facebook
        // and Google images start their sign-in flows, and the two text links open registration
        // and password recovery.
        switch (v.getId()) {

            case R.id.authenticate_fild:
                authentication();
                break;


            case R.id.loginfb:
                loginFacebook();

                break;
            case R.id.btnGooglePlus:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.register:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.froget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    /**
     * Reads both fields and checks only the phone number (empty or rejected by the picker). Only
     * when it passes does it send the full number, the country code with plus, the password, the
     * Firebase token and the device id to NetworkLogin with request id 1.
     */
    private void authentication() {
        phone = phone_field.getText().toString();
        password = password_field.getText().toString();
        /**
         * Check if userName is null we send error
         */
        if (TextUtils.isEmpty(phone)) {
            // An empty number gets the same error as an invalid one and blocks the request.
            input_phone.setError("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u0648\u0628\u064a\u0644 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d");
            check = false;
        } else if (TextUtils.isEmpty(phone) || !ccp.isValidFullNumber()) {
            input_phone.setError("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0645\u0648\u0628\u064a\u0644 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d");
            phone_field.getBackground().clearColorFilter();

            check = false;
        } else {
            check = true;
            input_phone.setErrorEnabled(false);
            input_password.setErrorEnabled(false);

        }
        // check was just recomputed from the phone number alone, so the password's length does not
        // decide whether this request is sent.
        if (check) {

            Log.v("ccp.getFullNumberWith", ccp.getSelectedCountryCodeWithPlus());
            refreshedToken = FirebaseInstanceId.getInstance().getToken();

            Log.v("ccp.getFullNumberWith", ccp.getFullNumber() + "__");
            NetworkLogin.Authentication(ccp.getFullNumber(), ccp.getSelectedCountryCodeWithPlus(), password, refreshedToken, mobile_id, this, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 is the Google sign-in started in onClick. Every other result goes to the
        // Facebook callback manager, which exists only after loginFacebook has run.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        } else {

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * On success, copies the Google account's profile and ID token into the same fields that the
     * Facebook path fills, sets flag to "google" and asks the backend whether this account is
     * registered. A failed result does nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            String personName = acct.getDisplayName();
            // A Google account without a photo gets an empty image_url, so the registration screen
            // always receives a string for the image.
            if (acct.getPhotoUrl() == null) {
                image_url = "";
            } else {
                image_url = acct.getPhotoUrl().toString();
            }
            first_name = acct.getGivenName();
            last_name = acct.getFamilyName();
            name = acct.getDisplayName();
            id = acct.getId();
            user_email = acct.getEmail();
            tokenSochial = acct.getIdToken();
            flag = "google";
            Log.v("hhhhhhhmmmm", personName + "____" + user_email + "____" + image_url + "___" + first_name + "___" + last_name + "___" + id);
            refreshedToken = FirebaseInstanceId.getInstance().getToken();

            NetworkSocialRegister networkSocialRegister = new NetworkSocialRegister();
            networkSocialRegister.CheckSocial(flag, id, tokenSochial, refreshedToken, mobile_id, LoginActivity.this, 1);
            // Signing out of the Google client right after the check means the next tap goes
            // through account selection again instead of reusing this account.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
    }

    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    /**
     * Handles the replies from both the phone login and the social check, which share request id
     * 1. The branches are tried in order, so the message texts win over the status checks. A reply
     * that matches none of them and has "results" is treated as a successful login.
     */
    @Override
    public void ResponseString(int requestid, String ja) {
        if (requestid == 1) {
            try {
                JSONObject jsonObject = new JSONObject(ja);

                // The server's "api.Invalid password" message shows a wrong-password text, and the
                // unknown-mobile message shows a text asking the user to register.
                if (jsonObject.has("message") && jsonObject.getString("message").equals("api.Invalid password")) {
                    invalid.setVisibility(View.VISIBLE);
                    invalid.setText("\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a \u062e\u0637\u0627\u0621");
                } else if (jsonObject.has("message") && jsonObject.getString("message").equals("User with this mobile is not exist")) {
                    invalid.setVisibility(View.VISIBLE);
                    invalid.setText("\u0647\u0630\u0627 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0645\u0646 \u0641\u0636\u0644\u0643 \u0642\u0645 \u0628\u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0627\u0646");
                } else if (jsonObject.has("status") && jsonObject.getInt("status") == 0 && jsonObject.getString("results").equals("this user is not exist")) {
                    // Status 0 with "this user is not exist" comes from the social check. The
                    // saved social profile and token are passed to
                    // CompleteRegisterSocialMediaActivity so that registration can finish there.
                    Intent i = new Intent(LoginActivity.this, CompleteRegisterSocialMediaActivity.class);
                    i.putExtra("FirstName", first_name);
                    i.putExtra("LastName", last_name);
                    i.putExtra("Name", name);
                    i.putExtra("Email", user_email);
                    i.putExtra("ImageURL", image_url);
                    i.putExtra("id", id);
                    i.putExtra("flag", flag);
                    i.putExtra("TokenFB", tokenSochial);
                    startActivity(i);
                } else if (jsonObject.has("status") && (jsonObject.getInt("status") == 0 &&
                        jsonObject.getString("results").equals("Invalid google token") || (jsonObject.getInt("status") == 0 &&
                        jsonObject.getString("results").equals("Invalid facebook token")))) {
                    // Status 0 with either the Google or the Facebook invalid-token text shows the
                    // same generic message.
                    invalid.setVisibility(View.VISIBLE);
                    invalid.setText("Invalid social token");
                } else {
                    // A success reply has a top-level "token" and "alarm_sound" and a "results"
                    // object with the user's id, name, email, mobile and profile_pic. If any of
                    // these is missing, getString or getInt throws and the catch only logs it.
                    if (jsonObject.has("results")) {
                        invalid.setVisibility(View.GONE);

                        String token_Get = jsonObject.getString("token");
                        String alarm_sound = jsonObject.getString("alarm_sound");
                        JSONObject result = jsonObject.getJSONObject("results");
                        int user_id = result.getInt("id");
                        String name = result.getString("name");
                        String email = result.getString("email");
                        String mobile = result.getString("mobile");
                        String profile_pic = result.getString("profile_pic");

                        SharedPreferences pref1 = getSharedPreferences("myPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor Ed1 = pref1.edit();
                        // The location is saved only when lat, lng and address are all non-null,
                        // so an earlier saved location stays in place otherwise. The keys
                        // "Latitude" and "Longtitude" must be spelled exactly as shown for any
                        // reader of them.
                        if (!result.isNull("lat") && !result.isNull("lng") && !result.isNull("address")) {
                            double lat = result.getDouble("lat");
                            double lng = result.getDouble("lng");
                            String address = result.getString("address");
                            Ed1.putString("address", address);
                            Ed1.putString("Latitude", String.valueOf(lat));
                            Ed1.putString("Longtitude", String.valueOf(lng));

                        }
                        // Storing "token" is what loggedIn checks on the next launch to skip this
                        // screen.
                        Ed1.putString("token", token_Get);
                        Ed1.putString("name", name);
                        Ed1.putString("email", email);
                        Ed1.putString("mobile", mobile);
                        Ed1.putString("profile_pic", profile_pic);
                        Ed1.putInt("user_id", user_id);
                        Ed1.apply();
                        Ed1.commit();


                        // With storage granted, the sound file named by alarm_sound is downloaded
                        // from urls.alarm_sounds and DownloadFile saves its path. Without it, the
                        // bundled raw resource's URI is stored as the alarm sound instead.
                        if (downloadCheck) {

                            // The arguments map to url[0] as the base address and url[1] as the
                            // file name. The two are joined, for example base plus "x.mp3".
                            new DownloadFile().execute(urls.alarm_sounds, alarm_sound, "");
                        } else {
                            Ed1.putString("alarm_sound_url", "android.resource://" + getPackageName() + "/raw/" + "abdul_basit");
                            Ed1.apply();
                            Ed1.commit();
                        }

                        // The dashboard is opened at once, so the download keeps running in the
                        // background and writes alarm_sound_url when it finishes.
                        nexScreen();

                    } else {
                        // A reply without "results" that matched none of the cases above hides and
                        // clears the error text.
                        invalid.setVisibility(View.GONE);
                        invalid.setText("");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Opens the dashboard with NEW_TASK and CLEAR_TASK so that the back stack holds only the
     * dashboard and Back does not return to login.
     */
    private void nexScreen() {

        Intent i = new Intent(LoginActivity.this, DashBoardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(i);
    }

    /**
     * A stored "token" key counts as an existing session, whatever its value.
     */
    private void loggedIn() {
        SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
        if (settings.contains("token")) {
            Intent i = new Intent(LoginActivity.this, DashBoardActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    /**
     * Replies delivered as a JSON object are only logged for request id 1. The social check's
     * result is acted on in ResponseString.
     */
    @Override
    public void ResponseObject(int requestid, JSONObject ja) {
        if (requestid == 1) {
            try {
                Log.v("CheckSocialMedia", ja.toString());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Handles both permission answers. Location starts LocationService or explains with a dialog
     * that opens the app's settings; storage sets downloadCheck or shows a similar dialog, and
     * then asks for location if fine location is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == TAG_CODE_PERMISSION_LOCATION) {
            // Only the first result is checked, which is fine location in the order used by
            // requestLocation, so a coarse-only grant counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(this, LocationService.class));
            } else {

                // The dialog cannot be cancelled. Its only button opens this app's system settings
                // page, where the permission can be granted by hand.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Permission");
                builder.setMessage("To use Application you must give permission to ACCESS_FINE_LOCATION");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                });
                builder.show();
                Toast.makeText(this, "لايوجد صلاحية لكي نسخدم موقعك الان", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == TAG_CODE_PERMISSION_STORAGE) {
            // An empty result array, which Android gives when the request is interrupted, skips
            // the storage handling but still reaches the location request below.
            if (grantResults.length > 0) {
                // The current permission state is read again instead of grantResults, so
                // downloadCheck follows what the system reports now.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    downloadCheck = true;

                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Permission");
                    builder.setMessage("To use Application you must give permission to WRITE_EXTERNAL_STORAGE");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                    Toast.makeText(this, "لايوجد صلاحية حفظ ملف الاذان", Toast.LENGTH_LONG).show();
                }
            }
            // This completes the permission order from defination. Location is asked for only
            // after the storage dialog has been answered, so the two requests never overlap.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }

    }

    /**
     * Each lifecycle callback repeats the TranslateArabic.transArabic call made in onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        TranslateArabic.transArabic(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TranslateArabic.transArabic(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        TranslateArabic.transArabic(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        TranslateArabic.transArabic(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TranslateArabic.transArabic(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Called by the auto-managed Google client when it cannot connect. It tries to sign out and
     * only logs any exception.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        try {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one alarm sound into the SoundsAlarm folder on external storage and records its
     * absolute path under "alarm_sound_url" in "myPrefs". Any exception is logged and the stored
     * sound stays unchanged.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... url) {

            int count;
            try {
                // url[0] is the server base and url[1] the file name, which is also used as the
                // local file name.
                String urlServer = url[0];
                String urlsoundName = url[1];
                URL ur = new URL(urlServer + urlsoundName);
                URLConnection conexion = ur.openConnection();
                conexion.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(ur.openStream());

                File soundDirectory = new File("/sdcard/SoundsAlarm/");
                soundDirectory.mkdirs();


                File outputFile = new File(soundDirectory, urlsoundName);
                // A name that resolves outside the sound folder stops the download before any file
                // is written.
                if (!isInsideDirectory(soundDirectory, outputFile)) {
                    input.close();
                    Log.v("ddddddd", "invalid sound file name: " + urlsoundName);
                    return null;
                }

                outputFile.getAbsolutePath();

                OutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is the share of bytes read so far, for example 512 of 2048 gives
                    // 25.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }
                // The preference is written after the whole body has been copied, so a download
                // that fails part-way leaves the previous sound path in place.
                SharedPreferences pref1 = getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor Ed1 = pref1.edit();
                Ed1.putString("alarm_sound_url", outputFile.getAbsolutePath());
                Log.v("getAbsolutePathnow", outputFile.getAbsolutePath());
                Ed1.apply();
                Ed1.commit();
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.v("ddddddd", e.toString());
            }
            return null;

        }

        /**
         * Compares canonical paths so that "." and ".." parts are resolved first. For example, a
         * name of "../x.mp3" resolves to the parent folder and fails the prefix test.
         */
        private boolean isInsideDirectory(File directory, File file) throws java.io.IOException {
            String base = directory.getCanonicalPath();
            // The trailing separator stops a sibling folder that shares the prefix, such as
            // SoundsAlarmX, from passing the check.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }
    }
}
