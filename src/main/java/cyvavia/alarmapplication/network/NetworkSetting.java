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
 * Saves the enabled alarms ("1,4,6") on the server; sent from onDestroy, so no progress dialog.
 */
public class NetworkSetting {

    public static void saveUserSetting(String token, String prayers, final Context context, final int requestid) {

        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("saveUserSetting", response.toString());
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
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("prayers", prayers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson2(json, urls.save_user_settings, Request.Method.POST, resp, err);
    }
}
