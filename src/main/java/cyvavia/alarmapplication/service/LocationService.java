/*
 * Keeps the latest device coordinates and the day's prayer times in the "myPrefs" shared
 * preferences. Each start checks both location permissions, registers one MyLocationListener on
 * every enabled provider (network, GPS), and immediately saves the best last-known fix. Each later
 * fix is saved by the listener, which also requests prayer times when a network connection exists.
 * The response comes back through ResponseObject with request id 1 and is written to the same
 * preferences. onDestroy unregisters the listener, and the service stops itself when a permission
 * is missing.
 */
package cyvavia.alarmapplication.service;

import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.network.PrayerTimes;
import cyvavia.alarmapplication.utils.CheckConnection;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationService extends Service implements NetworkInterface

{

    /**
     * Assigned on each start and used again in onDestroy to unregister the listener.
     */
    public LocationManager locationManager;
    /**
     * The single listener shared by both providers; it is replaced on every start after the old
     * one is removed.
     */
    public MyLocationListener listener;
    /**
     * Minimum movement in metres between updates, passed with two_hour to every
     * requestLocationUpdates call.
     */
    private static final int MIN_DISTANCE_METERS = 5000;
    private static final int TAG_CODE_PERMISSION_LOCATION = 100 ;
    /**
     * Minimum time between updates in milliseconds: 2 h × 3600 s × 1000 = 7,200,000.
     */
    private static final int two_hour = 7200000;
    SharedPreferences preferences;
    private String token;
    @Override
    public void onCreate(){

        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Log.v("LocationService","onStartComand");
        // Read again on every start, because onStartCommand can run many times for one service
        // instance.
        preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        token = preferences.getString("token", "");

        System.out.println("token_in_service on start");

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);


        // A listener from an earlier start is removed, so each start leaves one per provider.
        if (listener != null) locationManager.removeUpdates(listener);
        listener = new MyLocationListener();

        // Both fine and coarse permission must be granted; if either is missing, control goes to
        // the else branch and the service stops itself.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Location location = null;
            // With neither provider enabled, no updates are requested and location stays null, so
            // nothing is saved on this start.
            if (isGPSEnabled || isNetworkEnabled) {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            two_hour,
                            MIN_DISTANCE_METERS, listener
                    );
                    // getLastKnownLocation may return null when the provider has no cached fix,
                    // which is why the null check below is needed.
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // GPS is checked after network, so when both are enabled a GPS last-known fix, if
                // there is one, replaces the network one.
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            two_hour,
                            MIN_DISTANCE_METERS, listener
                    );
                    Location gpsLocation = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (gpsLocation != null) location = gpsLocation;
                }
            }

            // The cached fix is saved at once instead of waiting for the first listener update,
            // which is throttled by two_hour and MIN_DISTANCE_METERS.
            if(location != null){
                Log.v("NorbenLocationservice",location.toString());
                SharedPreferences pref1 = getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor Ed1 = pref1.edit();
                // Coordinates are stored as strings, so readers must parse them back to numbers.
                Ed1.putString("Latitude", String.valueOf(location.getLatitude()));
                Ed1.putString("Longtitude", String.valueOf(location.getLongitude()));

                Ed1.apply();
                Ed1.commit();
           }
        } else {

            // The service stops itself, but START_STICKY is still returned below.
            stopService(new Intent(this, LocationService.class));
        }



        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a restart with a null intent works the same.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
    @Override
    public void onDestroy(){

        super.onDestroy();
        // The null check covers a destroy that happens before any start has created a listener.
        if (listener != null) locationManager.removeUpdates(listener);
        Log.v("STOP_SERVICE","DONE");
    }


    /**
     * Left empty because the only request this service makes is answered through ResponseObject.
     */
    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    @Override
    public void ResponseObject(int requestid, JSONObject jo) {

       // Only id 1 is handled, which is the id the listener passes with its request.
       if (requestid == 1){
           try {

               Log.v("prayerTimefor_inService", jo.toString());
               // The body must have both code 200 and status "OK"; any other result leaves the
               // stored times unchanged.
               if (jo.getInt("code") == 200 && jo.getString("status").equals("OK")) {
                   // If any key is missing, getString throws before the editor is written. So
                   // either all six times are saved or none are.
                   JSONObject object = jo.getJSONObject("data").getJSONObject("timings");
                   String  Fajr = object.getString("Fajr");
                   String  Sunrise = object.getString("Sunrise");
                   String  Dhuhr = object.getString("Dhuhr");
                   String  Asr = object.getString("Asr");
                   String  Maghrib = object.getString("Maghrib");
                   String  Isha = object.getString("Isha");
                   SharedPreferences preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
                   SharedPreferences.Editor Ed1 = preferences.edit();
                   Ed1.putString("Fajr", Fajr);
                   Ed1.putString("Sunrise", Sunrise);
                   Ed1.putString("Dhuhr", Dhuhr);
                   Ed1.putString("Asr", Asr);
                   Ed1.putString("Maghrib", Maghrib);
                   Ed1.putString("Isha", Isha);
                   Ed1.apply();
                   Ed1.commit();

               }
           }catch (Exception ex){
               // Parse errors are only printed and not rethrown, so the previously stored times
               // stay in place.
               ex.printStackTrace();
           }
       }

    }

    /**
     * A non-static inner class, so it can call the service's getSharedPreferences and pass
     * LocationService.this as the callback.
     */
    public class MyLocationListener implements LocationListener{


        @Override
        public void onLocationChanged(Location loc) {

            Log.v("NorbenLocationservice",loc.toString());
            SharedPreferences pref1 = getSharedPreferences("myPrefs", MODE_PRIVATE);
            SharedPreferences.Editor Ed1 = pref1.edit();
            Ed1.putString("Latitude", String.valueOf(loc.getLatitude()));
            Ed1.putString("Longtitude", String.valueOf(loc.getLongitude()));

            Ed1.apply();
            Ed1.commit();
            // A fix received offline is still saved, but no prayer-time request is sent for it.
            if(CheckConnection.haveNetworkConnection(getApplicationContext())) {
                // "MethodsPrayer" falls back to 5 when unset. Id 1 matches the id that
                // ResponseObject checks for.
                PrayerTimes.getPrayTime(loc.getLatitude(), loc.getLongitude(), pref1.getInt("MethodsPrayer", 5), LocationService.this, 1);
            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    }
}
