package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the user's alarm report (urls.parChart). The caller is an activity or a support Fragment;
 * for a fragment its activity is the Context.
 */
public class NetworkBarChart {

    public static void ViewUserParChart(String token, NetworkInterface caller, int requestid) {

        Context context = caller instanceof Fragment ? ((Fragment) caller).getActivity() : (Context) caller;

        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson(json, urls.parChart, Request.Method.POST,
                Network.objectListener(caller, requestid), Network.errorListener(context));
    }
}
