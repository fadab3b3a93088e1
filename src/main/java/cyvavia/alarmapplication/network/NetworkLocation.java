package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user's position and address to urls.location; the reply goes to ResponseObject.
 */
public class NetworkLocation {

    public static void locationOfUSer(String token, double lat, double lng, String address, final Context context, final int requestid) {

        // listener to this response when sending the request to the server
        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("locationOfUSer", response.toString());
                    ((NetworkInterface) context).ResponseObject(requestid, (JSONObject) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // this response if has have an error
        Response.ErrorListener err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                Log.v("this error ", error.toString() + error.getMessage());
            }
        };

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson(json, urls.location, Request.Method.POST, resp, err);
    }
}
