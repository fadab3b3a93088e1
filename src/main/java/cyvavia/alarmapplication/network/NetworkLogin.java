package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;

import com.android.volley.Request;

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
    public static void Authentication(String fullNumber, String countryCodeWithPlus, String password, String firebaseToken, String mobileId, Context context, int requestid) {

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

        n.reqJsonString(json, urls.Authentication, Request.Method.POST,
                Network.stringListener((NetworkInterface) context, requestid), Network.errorListener(context));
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

        n.reqJson(json, urls.forgot_password, Request.Method.POST,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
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

        n.reqJson(json, urls.Register, Request.Method.POST,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }
}
