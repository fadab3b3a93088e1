/*
 * Builds the two JSON POSTs of social sign-in. The check sends the provider flag, social id and
 * provider token with the device's Firebase token and id. The registration adds the profile and
 * mobile number. Both cast the context to NetworkInterface to return the reply by request id; the
 * check answers as text and the registration as a JSON object.
 */
package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook / Google sign-in: checks a social account on the server and registers a new one.
 */
public class NetworkSocialRegister {

    /**
     * Posts the social account to urls.AuthenticationCheckSocial; the reply text goes to
     * ResponseString.
     */
    public void CheckSocial(String flag, String id, String socialToken, String firebaseToken, String mobileId, Context context, int requestid) {

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            json.put("id", id);
            // The provider's token goes under "token", the same key other requests use for the
            // app's own token.
            json.put("token", socialToken);
            json.put("firebase_token", firebaseToken);
            json.put("mobile_id", mobileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // reqJsonString is paired with stringListener, so the reply reaches the caller as raw text
        // for it to parse.
        n.reqJsonString(json, urls.AuthenticationCheckSocial, Request.Method.POST,
                Network.stringListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }

    /**
     * Registers the social account with the number typed; the reply goes to ResponseObject.
     */
    public void SocialRegister(String flag, String id, String socialToken, String name, String email, String mobile, String countryCode, String image, String firebaseToken, String mobileId, Context context, int requestid) {

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            json.put("id", id);
            json.put("token", socialToken);
            json.put("name", name);
            json.put("email", email);
            json.put("mobile", mobile);
            json.put("country_code", countryCode);
            // image is the profile picture URL, sent as given; a null value leaves the key out.
            json.put("image", image);
            json.put("firebase_token", firebaseToken);
            json.put("mobile_id", mobileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration goes to urls.AuthenticationSocial, a different endpoint from the one the
        // check uses.
        n.reqJson(json, urls.AuthenticationSocial, Request.Method.POST,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }
}
