/*
 * Shows today's prayer times for the saved coordinates, lets the user pick a calculation method,
 * and turns per-prayer alarms on or off. onCreate reads the token, method and coordinates from the
 * "myPrefs" preferences. defination() then either fills the rows from the first cached database
 * record when offline, or requests times with request id 1; that reply arrives in ResponseObject.
 * ResponseObject converts each 24-hour time to 12-hour text, highlights the next prayer's row, and
 * stores the times in preferences and the database, where the offline paths later read them.
 * onDestroy schedules two repeating broadcasts and uploads the enabled toggles, read from the same
 * preference keys the toggle listeners write.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.DrawerActivity;
import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.model.HoursMinute;
import cyvavia.alarmapplication.model.MethodsPrayerModel;
import cyvavia.alarmapplication.model.PrayerTime;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.NetworkLocation;
import cyvavia.alarmapplication.network.NetworkSetting;
import cyvavia.alarmapplication.network.PrayerTimes;
import cyvavia.alarmapplication.service.MyBroadCastReciver;
import cyvavia.alarmapplication.service.MyServiceAlarm;
import cyvavia.alarmapplication.utils.CheckConnection;
import cyvavia.alarmapplication.utils.DatabaseHandler;
import cyvavia.alarmapplication.utils.Key_Hash;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrayTimeForDayActivity extends DrawerActivity implements NetworkInterface {
    /**
     * Row containers; their background is swapped to mark the row of the next prayer.
     */
    LinearLayout fajr, shurok, zuhr, asr, sunset, isha, maghrib;
    TextView fajrTime, fajrName;
    TextView shurokTime, shurokName;
    TextView zuhrTime, zuhrName;
    TextView asrTime, asrName;
    TextView sunsetTime, sunsetName;
    TextView ishaTime, ishaName;
    TextView maghribTime, maghribName;
    TextView methodsDailog;

    /**
     * Holds the "timings" object of the latest successful reply with request id 1; it is assigned
     * only in ResponseObject.
     */
    JSONObject timings;
    /**
     * Raw time strings as received or cached, kept for nextPrayer and for caching; the rows show
     * the converted 12-hour text instead.
     */
    String Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha;

    /**
     * Each toggle's checked state mirrors a preference boolean whose key equals the field name,
     * e.g. "fajrTogole".
     */
    ToggleButton fajrTogole, shurokTogole, zuhrTogole,
            asrTogole, maghribTogole, ishaTogole;
    /**
     * One editor is created in togoleFunction and shared by all six toggle listeners, so every
     * change goes through the same editor.
     */
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    DatabaseHandler databaseHandler;
    /**
     * Pattern pair used by convertDate: "18:05" is parsed by the first and formatted by the second
     * as "06:05 PM", with the default locale's AM/PM marker.
     */
    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
    /**
     * Captured once in defination, so every next-prayer choice uses the time the screen was built,
     * including the choice made when a later reply arrives.
     */
    int nowHour, nowMin;
    /**
     * Parsed from strings stored in preferences; the "0.00" defaults give 0.0 for both when no
     * location was saved.
     */
    double Longtitude, Latitude;
    SharedPreferences preferences;
    /**
     * Sent with the location and settings uploads; it is an empty string when no token is stored.
     */
    private String token;
    private String timeLine;
    /**
     * Calculation method id, 5 when none is stored; the dialog's Done handler updates it after a
     * new choice.
     */
    private int MethodsPrayer;
    /**
     * Loaded in onCreate, shown by a toggle listener only once loaded, and reloaded after each
     * close.
     */
    InterstitialAd mInterstitialAd;



    /**
     * Loads preferences, tries to upload the reverse-geocoded address, builds the views and data,
     * then sets up the drawer and the interstitial ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pray_time_for_day);
        TranslateArabic.transArabic(getApplicationContext());
        databaseHandler = new DatabaseHandler(this);

        preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        MethodsPrayer = preferences.getInt("MethodsPrayer", 5);
        // Coordinates are stored as strings, so they are parsed here rather than read with
        // getFloat or getLong.
        Latitude = Double.parseDouble(getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("Latitude", "0.00"));
        Longtitude = Double.parseDouble(getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("Longtitude", "0.00"));
        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // Only the first result's first address line is used. An empty result list makes
            // get(0) throw, and a failed lookup also throws; either way the catch skips the
            // location upload.
            List<Address> addresses = geocoder.getFromLocation(Latitude, Longtitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            // Passes request id 1, the same id that ResponseObject treats as a prayer-time reply.
            NetworkLocation.locationOfUSer(token, Latitude, Longtitude, address, this, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the drawer toggle is built, because it assigns the toolbar field that
        // the toggle receives.
        defination();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Refreshes the navigation header each time the drawer finishes opening or closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setNavigationHeader();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setNavigationHeader();
            }
        };
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();
        View v = findViewById(R.id.activityViewPrayerTime);
        // The activity's root view anchors the connection snackbar.
        CheckConnection.showSnackBar(v, this);

        // The ads SDK is initialized before the interstitial below is created and loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Every callback logs under the same tag; only onAdClosed changes state.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("onAdFailedToLoad", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.v("onAdFailedToLoad", "" + i);
            }

            @Override
            public void onAdOpened() {
                Log.v("onAdFailedToLoad", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.v("onAdFailedToLoad", "onAdLeftApplication");

            }

            @Override
            public void onAdClosed() {
                // An interstitial can be shown once per load, so a fresh request is made here so
                // that the next toggle change can show an ad again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.v("onAdFailedToLoad", "onAdClosed");
            }
        });
    }

    /**
     * Binds the toolbar and row views, fills the times from the cache or starts a network request,
     * then wires the toggles and the method dialog.
     */
    private void defination() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("ضبط الإستيقاظ");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);


        fajrTime = findViewById(R.id.fajrTime);
        fajrName = findViewById(R.id.fajrName);
        fajr = findViewById(R.id.fajr);

        shurokTime = findViewById(R.id.shurokTime);
        shurokName = findViewById(R.id.shurokName);
        shurok = findViewById(R.id.shurok);
        zuhrTime = findViewById(R.id.zuhrTime);
        zuhrName = findViewById(R.id.zuhrName);
        zuhr = findViewById(R.id.zuhr);

        asrTime = findViewById(R.id.asrTime);
        asrName = findViewById(R.id.asrName);
        asr = findViewById(R.id.asr);

        sunsetTime = findViewById(R.id.sunsetTime);
        sunsetName = findViewById(R.id.sunsetName);
        sunset = findViewById(R.id.sunset);

        maghribTime = findViewById(R.id.maghribTime);
        maghribName = findViewById(R.id.maghribName);
        maghrib = findViewById(R.id.maghrib);

        ishaTime = findViewById(R.id.ishaTime);
        ishaName = findViewById(R.id.ishaName);
        isha = findViewById(R.id.isha);

        // HOUR_OF_DAY gives the 0–23 hour, which nextPrayer receives together with the minute.
        Calendar c = Calendar.getInstance();
        nowHour = c.get(Calendar.HOUR_OF_DAY);
        nowMin = c.get(Calendar.MINUTE);


        // Offline, the rows come from the database. Online, nothing is shown until the reply
        // reaches ResponseObject.
        if (!CheckConnection.haveNetworkConnection(getApplicationContext())) {
            // offline: show the prayer times cached in the database
            ArrayList<PrayerTime> prayerTimes = databaseHandler.getPrayerTime();
            // With an empty cache, the rows keep their layout text and no row is highlighted.
            if (prayerTimes.size() > 0) {
                // Only index 0 is read. The sunset row is not filled here, because the cached
                // record is built from six times that leave out Sunset.
                Fajr = prayerTimes.get(0).getFajar();
                fajrTime.setText(convertDate(Fajr));
                Sunrise = prayerTimes.get(0).getShrouk();
                shurokTime.setText(convertDate(Sunrise));
                Dhuhr = prayerTimes.get(0).getZuhr();
                zuhrTime.setText(convertDate(Dhuhr));
                Asr = prayerTimes.get(0).getAsr();
                asrTime.setText(convertDate(Asr));
                Maghrib = prayerTimes.get(0).getMagrib();
                maghribTime.setText(convertDate(Maghrib));
                Isha = prayerTimes.get(0).getIsha();
                ishaTime.setText(convertDate(Isha));
                // The first name label whose text equals the returned prayer name gets the green
                // background. String.equals matches only when getText returns a String with the
                // same characters, and no match leaves every row unchanged.
                HoursMinute remaining = Key_Hash.nextPrayer(nowHour, nowMin, Fajr, Dhuhr, Asr,
                        Maghrib, Isha);
                if (remaining.getPrayerName().equals(fajrName.getText())) {
                    fajr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(zuhrName.getText())) {
                    zuhr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(asrName.getText())) {
                    asr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(maghribName.getText())) {
                    maghrib.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(ishaName.getText())) {
                    isha.setBackgroundResource(R.drawable.radious_green);
                }
            }
        } else {
            // Request id 1 routes the reply to the timings branch of ResponseObject.
            PrayerTimes.getPrayTime(Latitude, Longtitude, MethodsPrayer, this, 1);
        }
        // The toggles depend only on preferences, so they are wired whether or not times were
        // loaded.
        togoleFunction();

        methodsDailog = findViewById(R.id.methodsDailog);
        methodsDailog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPrayerMethods();
            }
        });

    }

    /**
     * Shows a full-width dialog with six method radio buttons, preselects the current method, and
     * applies the checked one on Done.
     */
    private void showDialogPrayerMethods() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        // A transparent window background lets the layout's own shape show at the edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each label is paired with the method id that the matching radio button sends: 4, 5, 1,
        // 2, 12 and 9.
        ArrayList<MethodsPrayerModel> methodList = new ArrayList<>();
        methodList.add(new MethodsPrayerModel("رابطة العالم الإسلامي", 4));
        methodList.add(new MethodsPrayerModel("الهيئة المصرية العامة للمساحة", 5));
        methodList.add(new MethodsPrayerModel("جامعة العلوم الإسلامية بكراتشي", 1));
        methodList.add(new MethodsPrayerModel("الجمعية الإسلامية لأمريكا الشمالية", 2));
        methodList.add(new MethodsPrayerModel("اتحاد المنظمات الإسلامية في فرنسا", 12));
        methodList.add(new MethodsPrayerModel("وزارة الأوقاف والشؤون الإسلامية في الكويت", 9));
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        final RadioButton radio5 = dialog.findViewById(R.id.radio5);
        final RadioButton radio4 = dialog.findViewById(R.id.radio4);
        final RadioButton radio1 = dialog.findViewById(R.id.radio1);
        final RadioButton radio2 = dialog.findViewById(R.id.radio2);
        final RadioButton radio12 = dialog.findViewById(R.id.radio12);
        final RadioButton radio9 = dialog.findViewById(R.id.radio9);
        // check the radio button of the current method
        if (MethodsPrayer == 4) {
            radio4.setChecked(true);
        } else if (MethodsPrayer == 5) {
            radio5.setChecked(true);
        } else if (MethodsPrayer == 1) {
            radio1.setChecked(true);
        } else if (MethodsPrayer == 2) {
            radio2.setChecked(true);
        } else if (MethodsPrayer == 12) {
            radio12.setChecked(true);
        } else if (MethodsPrayer == 9) {
            radio9.setChecked(true);
        } else {
            radio5.setChecked(true);
        }

        ImageView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView done = dialog.findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio id maps to the method of the same number. The request takes its
                // argument directly, so MethodsPrayer being set afterwards only affects which
                // button the next dialog preselects.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio5) {
                    getPrayerTimeFromDailog(5);
                    MethodsPrayer = 5;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
                    getPrayerTimeFromDailog(2);
                    MethodsPrayer = 2;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    getPrayerTimeFromDailog(1);
                    MethodsPrayer = 1;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio4) {
                    getPrayerTimeFromDailog(4);
                    MethodsPrayer = 4;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio9) {
                    getPrayerTimeFromDailog(9);
                    MethodsPrayer = 9;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio12) {
                    getPrayerTimeFromDailog(12);
                    MethodsPrayer = 12;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Persists the chosen method, then reloads times: online with the new method, offline from the
     * cache.
     */
    private void getPrayerTimeFromDailog(int method) {
        SharedPreferences.Editor Ed1 = preferences.edit();
        Ed1.putInt("MethodsPrayer", method);
        Ed1.apply();
        Ed1.commit();

        // Offline, the cached record does not depend on the method, so the shown times do not
        // change until an online request succeeds.
        if (!CheckConnection.haveNetworkConnection(getApplicationContext())) {
            // offline: show the prayer times cached in the database
            ArrayList<PrayerTime> prayerTimes = databaseHandler.getPrayerTime();
            // With an empty cache, the rows are left as they were before the method change.
            if (prayerTimes.size() > 0) {

                Fajr = prayerTimes.get(0).getFajar();
                fajrTime.setText(convertDate(Fajr));

                Sunrise = prayerTimes.get(0).getShrouk();
                shurokTime.setText(convertDate(Sunrise));

                Dhuhr = prayerTimes.get(0).getZuhr();
                zuhrTime.setText(convertDate(Dhuhr));

                Asr = prayerTimes.get(0).getAsr();
                asrTime.setText(convertDate(Asr));

                Maghrib = prayerTimes.get(0).getMagrib();
                maghribTime.setText(convertDate(Maghrib));

                Isha = prayerTimes.get(0).getIsha();
                ishaTime.setText(convertDate(Isha));

                HoursMinute remaining = Key_Hash.nextPrayer(nowHour, nowMin, Fajr, Dhuhr, Asr,
                        Maghrib, Isha);
                if (remaining.getPrayerName().equals(fajrName.getText())) {
                    fajr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(zuhrName.getText())) {
                    zuhr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(asrName.getText())) {
                    asr.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(maghribName.getText())) {
                    maghrib.setBackgroundResource(R.drawable.radious_green);
                } else if (remaining.getPrayerName().equals(ishaName.getText())) {
                    isha.setBackgroundResource(R.drawable.radious_green);
                }

            }
        } else {
            // Uses the method argument because MethodsPrayer is still the old value while this
            // runs.
            PrayerTimes.getPrayTime(Latitude, Longtitude, method, this, 1);
        }
    }


    /**
     * Returning true reports the Up navigation as handled after leaving the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Each toggle is set from its preference, off by default, before its listener is attached, so
     * restoring the state does not save, start the service or show an ad.
     */
    private void togoleFunction() {
        editor = preferences.edit();
        fajrTogole = findViewById(R.id.fajrTogole);
        fajrTogole.setChecked(preferences.getBoolean("fajrTogole", false));
        fajrTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked, so the key always ends equal to the toggle's new
                // state.
                if (isChecked) {
                    editor.putBoolean("fajrTogole", isChecked);
                } else {
                    editor.putBoolean("fajrTogole", isChecked);
                }
                editor.apply();
                editor.commit();

                // The service starts only after the new value has been written, so the stored
                // preference is already current when it starts.
                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));

                // An ad is shown on any toggle change, on or off, but only when one has finished
                // loading; otherwise the change just logs.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });

        // Sunrise uses the same save, start-service and ad steps under the key "shurokTogole";
        // onDestroy reports it as id 2.
        shurokTogole = findViewById(R.id.shurokTogole);
        shurokTogole.setChecked(preferences.getBoolean("shurokTogole", false));
        shurokTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("shurokTogole", isChecked);
                } else {
                    editor.putBoolean("shurokTogole", isChecked);
                }
                editor.apply();
                editor.commit();


                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        // Same steps under "zuhrTogole", which onDestroy reports as id 3; Asr, Maghrib and Isha
        // below map to 4, 5 and 6.
        zuhrTogole = findViewById(R.id.zuhrTogole);
        zuhrTogole.setChecked(preferences.getBoolean("zuhrTogole", false));
        zuhrTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("zuhrTogole", isChecked);
                } else {
                    editor.putBoolean("zuhrTogole", isChecked);
                }
                editor.apply();
                editor.commit();


                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });

        asrTogole = findViewById(R.id.asrTogole);
        asrTogole.setChecked(preferences.getBoolean("asrTogole", false));
        asrTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("asrTogole", isChecked);
                } else {
                    editor.putBoolean("asrTogole", isChecked);
                }
                editor.apply();
                editor.commit();

                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        maghribTogole = findViewById(R.id.maghribTogole);
        maghribTogole.setChecked(preferences.getBoolean("maghribTogole", false));
        maghribTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("maghribTogole", isChecked);
                } else {
                    editor.putBoolean("maghribTogole", isChecked);
                }
                editor.apply();
                editor.commit();

                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });

        ishaTogole = findViewById(R.id.ishaTogole);
        ishaTogole.setChecked(preferences.getBoolean("ishaTogole", false));
        ishaTogole.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("ishaTogole", isChecked);
                } else {
                    editor.putBoolean("ishaTogole", isChecked);
                }
                editor.apply();
                editor.commit();

                startService(new Intent(PrayTimeForDayActivity.this, MyServiceAlarm.class));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

            }
        });
    }

    /**
     * Array and string replies are not used by this screen; only object replies are handled.
     */
    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    /**
     * Handles request id 1 as a prayer-time reply and id 2 as the settings-save reply. Any
     * exception is caught and printed, leaving whatever was already shown.
     */
    @Override
    public void ResponseObject(int requestid, JSONObject ja) {
        try {
            if (requestid == 1) {
                Log.v("prayerTimeforOneday", ja.toString());
                // Only a reply with code 200 and status "OK" is used; any other reply changes
                // nothing. It must hold data.timings with the keys Fajr, Sunrise, Dhuhr, Asr,
                // Sunset, Maghrib and Isha.
                if (ja.getInt("code") == 200 && ja.getString("status").equals("OK")) {
                    timings = ja.getJSONObject("data").getJSONObject("timings");

                    // Fields and rows are updated one key at a time, so a missing later key throws
                    // after earlier rows are updated and skips the caching below.
                    Fajr = timings.getString("Fajr");
                    fajrTime.setText(convertDate(Fajr));
                    Sunrise = timings.getString("Sunrise");
                    shurokTime.setText(convertDate(Sunrise));
                    Dhuhr = timings.getString("Dhuhr");
                    zuhrTime.setText(convertDate(Dhuhr));
                    Asr = timings.getString("Asr");
                    asrTime.setText(convertDate(Asr));
                    // Sunset is kept only locally and is neither stored in preferences nor in the
                    // database.
                    String Sunset = timings.getString("Sunset");
                    sunsetTime.setText(convertDate(Sunset));
                    Maghrib = timings.getString("Maghrib");
                    maghribTime.setText(convertDate(Maghrib));
                    Isha = timings.getString("Isha");
                    ishaTime.setText(convertDate(Isha));

                    // Key_Hash.nextPrayer gets the raw 24-hour strings from the reply, not the
                    // converted ones, and Sunrise is not passed. The prayer name it returns is
                    // compared with the label text, so if no label's text equals that name, no row
                    // is highlighted.
                    HoursMinute remaining = Key_Hash.nextPrayer(nowHour, nowMin, timings.getString("Fajr"), timings.getString("Dhuhr"), timings.getString("Asr"),
                            timings.getString("Maghrib"), timings.getString("Isha"));
                    // Online replies mark the row with R.drawable.radius, while the offline paths
                    // use R.drawable.radious_green.
                    if (remaining.getPrayerName().equals(fajrName.getText())) {
                        fajr.setBackgroundResource(R.drawable.radius);
                    } else if (remaining.getPrayerName().equals(zuhrName.getText())) {
                        zuhr.setBackgroundResource(R.drawable.radius);
                    } else if (remaining.getPrayerName().equals(asrName.getText())) {
                        asr.setBackgroundResource(R.drawable.radius);
                    } else if (remaining.getPrayerName().equals(maghribName.getText())) {
                        maghrib.setBackgroundResource(R.drawable.radius);
                    } else if (remaining.getPrayerName().equals(ishaName.getText())) {
                        isha.setBackgroundResource(R.drawable.radius);
                    }
                    // cache the prayer times
                    SharedPreferences preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor Ed1 = preferences.edit();
                    // The raw 24-hour strings are stored under the same names as the JSON keys;
                    // Sunset is not stored.
                    Ed1.putString("Fajr", Fajr);
                    Ed1.putString("Sunrise", Sunrise);
                    Ed1.putString("Dhuhr", Dhuhr);

                    Ed1.putString("Asr", Asr);
                    Ed1.putString("Maghrib", Maghrib);
                    Ed1.putString("Isha", Isha);

                    Ed1.apply();
                    Ed1.commit();

                    // Each successful reply adds a record. The offline paths read index 0 of
                    // getPrayerTime, so which record they show depends on that method's ordering.
                    databaseHandler.addPrayerRecord(new PrayerTime(Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha));

                }

            } else if (requestid == 2) {
                // The reply to the settings upload sent from onDestroy is only logged.
                Log.v("saveSetting", ja.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "HH:mm" and reformats it as "hh:mm a", e.g. "04:32" becomes "04:32 AM".
     * DateFormat.parse reads only the leading match, so "04:32 (EET)" also converts. Text that
     * cannot be parsed is returned unchanged, and null is returned as null.
     */
    private String convertDate(String time) {
        try {
            final Date dateObj = _24HourSDF.parse(time);
            time = _12HourSDF.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Both lifecycle overrides only call through to super.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On teardown, schedules the fetch and alarm broadcasts to MyBroadCastReciver, then uploads
     * the enabled alarms.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // schedule the service that fetches the prayer times
        try {
            Calendar calendarTime = Calendar.getInstance();
            Intent intent = new Intent(this, MyBroadCastReciver.class);
            intent.setAction("cyvavia.alarmapplication.ACTION1");
            intent.putExtra("Myservice", "MyServiceToGetPrayerTime12H");

            // Request code 201 with FLAG_UPDATE_CURRENT, cancelled before being set again,
            // replaces any earlier alarm with the same intent. The interval 2*60*60*1000 is
            // 7,200,000 ms, or two hours, and the first delivery is now.
            PendingIntent prayTime = PendingIntent.getBroadcast(this, 201, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(prayTime);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendarTime.getTimeInMillis(), 2 * 60 * 60 * 1000, prayTime);
            // schedule the prayer alarm service
            Intent i = new Intent(this, MyBroadCastReciver.class);
            i.setAction("cyvavia.alarmapplication.ACTION2");
            i.putExtra("Myservice", "MyServiceAlarm");

            // Request code 200 and a different action keep this PendingIntent separate from the
            // fetch one. It starts 2000 ms later, but repeating alarms are inexact from API 19 on,
            // so that gap is not guaranteed.
            PendingIntent pray = PendingIntent.getBroadcast(this, 200, i, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarm2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm2.cancel(pray);
            alarm2.setRepeating(AlarmManager.RTC_WAKEUP, calendarTime.getTimeInMillis() + 2000, 2 * 60 * 60 * 1000, pray);
        } catch (final Exception e) {
            // A scheduling failure is printed and does not stop the settings upload below.
            e.printStackTrace();
        }
        // Enabled toggles become ids 1–6, in the order Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha,
        // each followed by a comma except 6. With Fajr and Asr on, the builder holds "1,4,", which
        // is trimmed to "1,4".
        StringBuilder builder = new StringBuilder();
        // save the user's enabled alarms
        boolean fajrTogole = preferences.getBoolean("fajrTogole", false);
        if (fajrTogole) {
            builder.append("1,");
        }

        boolean shurokTogole = preferences.getBoolean("shurokTogole", false);
        if (shurokTogole) {
            builder.append("2,");
        }
        boolean zuhrTogole = preferences.getBoolean("zuhrTogole", false);
        if (zuhrTogole) {
            builder.append("3,");
        }

        boolean asrTogole = preferences.getBoolean("asrTogole", false);
        if (asrTogole) {
            builder.append("4,");
        }

        boolean maghribTogole = preferences.getBoolean("maghribTogole", false);
        if (maghribTogole) {
            builder.append("5,");
        }
        boolean ishaTogole = preferences.getBoolean("ishaTogole", false);
        if (ishaTogole) {
            builder.append("6");
        }
        String pryerTime = builder.toString();
        // With every toggle off the string stays empty and is sent as is; the length check keeps
        // charAt from reading index -1.
        if (pryerTime.length() > 0) {
            char lastChar = pryerTime.charAt(pryerTime.length() - 1);
            if (lastChar == ',') {
                pryerTime = pryerTime.substring(0, pryerTime.length() - 1);
            }
        }
        // Request id 2 routes any object reply to the logging branch of ResponseObject.
        NetworkSetting.saveUserSetting(token, pryerTime, this, 2);
    }

}
