/*
 * Compass fragment that turns a dial image to the device heading and a needle toward a fixed point
 * at latitude 21.422487, longitude 39.826206. onCreateView loads a banner ad, finds the views and
 * reads the user's saved latitude and longitude from "myPrefs" into userLoc. onResume registers
 * for orientation events and onPause unregisters. Each onSensorChanged call works out the
 * great-circle bearing to the point, corrects the heading by magnetic declination, and animates
 * both images from the angles stored by the previous call.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class QuiblaBouslaFragment extends Fragment implements SensorEventListener {
    private ImageView image;
    private ImageView arrow;
    /**
     * Last dial angle applied; the next animation starts here so the dial turns on from its
     * current position rather than jumping.
     */
    private float currentDegree = 0f;
    /**
     * Last needle angle, kept for the same reason as currentDegree.
     */
    private float currentDegreeNeedle = 0f;
    private SensorManager mSensorManager;
    TextView tvHeading,markerOnMap;
    /**
     * Stays at latitude 0, longitude 0 and altitude 0 unless the preferences set it; altitude is
     * never set.
     */
    Location userLoc=new Location("service Provider");

    public QuiblaBouslaFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quibla_bousla, container, false);

        MobileAds.initialize(getActivity(),
                "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = v.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        image = v.findViewById(R.id.imageViewCompass);
        arrow = v.findViewById(R.id.needle);
        tvHeading = v.findViewById(R.id.tvHeading);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        SharedPreferences preferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Missing keys give "0.00", which parses to 0; a saved string that is not a number makes
        // parseDouble throw. The longitude key is read exactly as spelled, "Longtitude".
        userLoc.setLatitude(Double.parseDouble(preferences.getString("Latitude", "0.00")));
        userLoc.setLongitude(Double.parseDouble(preferences.getString("Longtitude", "0.00")));
        return v;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees from magnetic north;
        // rounding to whole degrees damps small jitter.
        float degree = Math.round(event.values[0]);


        float head = Math.round(event.values[0]);

        Location destinationLoc = new Location("service Provider");

        destinationLoc.setLatitude(21.422487);
        destinationLoc.setLongitude(39.826206);
        float bearing=userLoc.bearingTo(destinationLoc);
        Log.v("kkkkkkkkkk",""+bearing);
        // trigonometry works in radians
        double longDiff= Math.toRadians(39.826206-userLoc.getLongitude());
        double userLat=Math.toRadians(userLoc.getLatitude());
        double destLat=Math.toRadians(21.422487);
        double y=Math.sin(longDiff)*Math.cos(destLat);
        double x=Math.cos(userLat)*Math.sin(destLat)-Math.sin(userLat)
                *Math.cos(destLat)*Math.cos(longDiff);
        float brng= (float) Math.toDegrees((Math.atan2(y, x)));
        Log.v("kkkkkkkkkk",""+brng);
        // Declination depends on position, altitude and time; altitude here is always 0 because
        // userLoc never sets it.
        GeomagneticField geomagneticField = new GeomagneticField(
                Double.valueOf(userLoc.getLatitude()).floatValue(),
                Double.valueOf(userLoc.getLongitude()).floatValue(),
                Double.valueOf(userLoc.getAltitude()).floatValue(),
                System.currentTimeMillis()
        );

        head += geomagneticField.getDeclination(); // converts magnetic north into true north

        // If the bearing is negative (basically -180 to 0 rather than 0 to 180), we make it positive by adding to 360.
        if (brng < 0) {
            brng += 360;
        }
        // Gives the point's bearing relative to where the phone faces. Example: brng 58.5 and head
        // 100 give -41.5, which the check below turns into 318.5.
        float direction = brng - head;


        if (direction < 0)
            direction += 360;

        // Shows the rounded magnetic heading, without the declination added to head.
        tvHeading.setText(Float.toString(degree) + " درجة ");


        /////////////////////////////QIBLA////////////////
        RotateAnimation raQibla = new RotateAnimation( currentDegreeNeedle,direction, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        raQibla.setDuration(210);
        // Keeps the image at the end angle; without it the view snaps back to its layout
        // orientation after 210 ms.
        raQibla.setFillAfter(true);
        arrow.startAnimation(raQibla);
        currentDegreeNeedle=direction;

        /////////////////////////////////////////COMPASS//////////////////////////

        RotateAnimation raCompass = new RotateAnimation(
                currentDegree,-degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        raCompass.setDuration(210);
        raCompass.setFillAfter(true);
        image.startAnimation(raCompass);
        currentDegree = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSensorManager is set in onCreateView, which runs before onResume; the paired unregister
        // in onPause stops sensor updates while the fragment is not visible.
        mSensorManager.registerListener(this, mSensorManager.
                        getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }
}
