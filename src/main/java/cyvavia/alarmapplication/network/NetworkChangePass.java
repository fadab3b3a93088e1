/*
 * Posts a password change to the server and sends the reply back to ChangePasswordActivity.
 * changePass wraps the token and password in a JSON object and sends it through Network.reqJson,
 * which shows a loading dialog. A JSON reply goes to the activity's ResponseObject with the
 * caller's request id. Errors are shown as a long toast and logged, and the activity gets no
 * callback for them.
 */
package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.activities.ChangePasswordActivity;
import cyvavia.alarmapplication.utils.urls;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangePass {

    public void changePass(String token, String password, final ChangePasswordActivity context, final int requestid){

        // listener to this response when sending the request to the server
        Response.Listener resp = new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                try {

                    Log.v("ChangePasswordActivity", response.toString());
                    // Parses the reply text only as a check and discards the result; invalid JSON
                    // throws here and skips the callback.
                    new JSONObject(response.toString());
                    // call to response interface and send to it requestid and jsonObject
                    context.ResponseObject(requestid, (JSONObject) response);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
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

        // Each call builds a new Network, and with it a new queue and dialog, using the activity
        // as the dialog's context.
        Network n = new Network(context);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // POSTs to urls.change_password; resp receives a JSONObject because reqJson uses a
        // JsonObjectRequest.
        n.reqJson(json, urls.change_password, Request.Method.POST, resp, err);
    }
}
