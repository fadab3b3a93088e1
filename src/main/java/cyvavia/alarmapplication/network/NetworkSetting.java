/*
 * Sends the user's token and chosen prayer list to the settings endpoint in one POST, and sends
 * the reply to the caller by request id.
 */
package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the enabled alarms ("1,4,6") on the server; sent from onDestroy, so no progress dialog.
 */
public class NetworkSetting {

    /**
     * prayers is passed through unchanged as the caller's comma-separated text. context must
     * implement NetworkInterface for the cast below.
     */
    public static void saveUserSetting(String token, String prayers, Context context, int requestid) {

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("prayers", prayers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJsonWithoutDialog(json, urls.save_user_settings, Request.Method.POST,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }
}
