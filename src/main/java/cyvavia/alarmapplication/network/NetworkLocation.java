/*
 * Sends a location update as one JSON POST with the token, latitude, longitude and address, and
 * sends the reply to the caller by request id.
 */
package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user's position and address to urls.location; the reply goes to ResponseObject.
 */
public class NetworkLocation {

    /**
     * context must also implement NetworkInterface, or the cast below throws ClassCastException.
     */
    public static void locationOfUSer(String token, double lat, double lng, String address, Context context, int requestid) {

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

        n.reqJson(json, urls.location, Request.Method.POST,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }
}
