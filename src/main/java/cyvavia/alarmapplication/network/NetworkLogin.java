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
 * Login, forgotten password and registration requests; replies go to the caller's NetworkInterface.
 */
public class NetworkLogin {

    /**
     * Posts the full number and password to urls.Authentication; the reply text goes to
     * ResponseString, where the caller parses it.
     */
    public static void Authentication(String fullNumber, String countryCodeWithPlus, String password, String firebaseToken, String mobileId, final Context context, final int requestid) {

        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("Authentication", response.toString());
                    ((NetworkInterface) context).ResponseString(requestid, response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", fullNumber);
            json.put("country_code", countryCodeWithPlus);
            json.put("password", password);
            json.put("firebase_token", firebaseToken);
            json.put("mobile_id", mobileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqArrayString(json, urls.Authentication, Request.Method.POST, resp, errorListener(context));
    }

    /**
     * Asks the server for a new password for the number as typed; the reply goes to ResponseObject.
     */
    public static void forgot_password(String mobile, String firebaseToken, String mobileId, Context context, int requestid) {

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("firebase_token", firebaseToken);
            json.put("mobile_id", mobileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson(json, urls.forgot_password, Request.Method.POST, objectListener(context, requestid), errorListener(context));
    }

    /**
     * Creates an account on urls.Register; the reply goes to ResponseObject.
     */
    public static void Register(String name, String email, String mobile, String countryCode, String password, String firebaseToken, String mobileId, Context context, int requestid) {

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("country_code", countryCode);
            json.put("password", password);
            json.put("firebase_token", firebaseToken);
            json.put("mobile_id", mobileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson(json, urls.Register, Request.Method.POST, objectListener(context, requestid), errorListener(context));
    }

    // listener to this response when sending the request to the server
    private static Response.Listener objectListener(final Context context, final int requestid) {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("NetworkLogin", response.toString());
                    // call to response interface and send to it requestid and jsonObject
                    ((NetworkInterface) context).ResponseObject(requestid, (JSONObject) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // this response if has have an error
    private static Response.ErrorListener errorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                Log.v("this error ", error.toString() + error.getMessage());
            }
        };
    }
}
