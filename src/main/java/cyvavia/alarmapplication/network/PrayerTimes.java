package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Gets today's prayer times for a position and calculation method. Services call it too, so no
 * progress dialog.
 */
public class PrayerTimes {

    public static void getPrayTime(double lat, double lng, int method, final Context context, final int requestid) {

        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("getPrayTime", response.toString());
                    ((NetworkInterface) context).ResponseObject(requestid, (JSONObject) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                Log.v("this error ", error.toString() + error.getMessage());
            }
        };

        Network n = new Network(context);
        String url = urls.PrayerTimeByLocation + "latitude=" + lat + "&longitude=" + lng + "&method=" + method;
        n.reqJson2(null, url, Request.Method.GET, resp, err);
    }
}
