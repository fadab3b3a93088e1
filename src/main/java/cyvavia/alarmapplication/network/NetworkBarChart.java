package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the user's alarm report (urls.parChart). The caller is an activity or a support Fragment;
 * for a fragment its activity is the Context.
 */
public class NetworkBarChart {

    public static void ViewUserParChart(String token, final NetworkInterface caller, final int requestid) {

        final Context context;
        if (caller instanceof Fragment) {
            context = ((Fragment) caller).getActivity();
        } else {
            context = (Context) caller;
        }

        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("ViewUserParChart", response.toString());
                    caller.ResponseObject(requestid, (JSONObject) response);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }

        n.reqJson(json, urls.parChart, Request.Method.POST, resp, err);
    }
}
