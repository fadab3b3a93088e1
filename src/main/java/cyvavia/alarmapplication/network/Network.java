/*
 * Wraps a Volley request queue for JSON object, string, JSON array and JSON-bodied string
 * requests. Each Network instance owns one queue and one ProgressDialog, both built from the same
 * context. reqJson and reqString show that dialog before queuing and register a queue-wide
 * finished listener that hides it. Replies reach callers through the Listener and ErrorListener
 * passed in, and the static helpers build listeners that forward replies to a NetworkInterface by
 * request id or show errors as a toast. No method waits for a reply; each returns once its request
 * is queued.
 */
package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Network {

    /**
     * Kept to look up the loading-message string resource.
     */
    Context context;
    RequestQueue queue;
    /**
     * Shared by every request made through this instance, and hidden when any of them finishes.
     */
    ProgressDialog progressDialog ;

    public Network(Context context) {
        // Each Network instance gets its own queue, so the finished listeners and the dialog
        // belong to that instance alone.
        queue = Volley.newRequestQueue(context);
        progressDialog= new ProgressDialog( context);
        this.context=context;

    }

    public void reqJson(JSONObject JsonObject, String url, int method, Response.Listener resp, Response.ErrorListener err) {

        JsonObjectRequest jr = new JsonObjectRequest(method, url, JsonObject, resp, err);

        progressDialog.setMessage(context.getResources().getString(R.string.load)); // يجعل الصفحه تعريض حاله التحميل
        progressDialog.show();
        queue.add(jr);

        // The listener is added to the whole queue, so it fires when any request on it finishes,
        // not only jr. It runs after error replies as well as successful ones.
        RequestQueue.RequestFinishedListener f = new RequestQueue.RequestFinishedListener() {


            @Override
            public void onRequestFinished(Request request) {
               progressDialog.hide();

            }
        };

        // Sets a 100000 ms timeout, one retry and a backoff multiplier of 1.0; Volley adds timeout
        // × multiplier before the retry, so the retry waits up to 200000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // Each call adds one more listener to this queue; all of them stay registered and run for
        // every later finished request.
        queue.addRequestFinishedListener(f);
    }


    /**
     * Sends the same request as reqJson, but without the dialog and with Volley's default retry
     * policy; its finished listener does nothing.
     */
    public void reqJsonWithoutDialog(JSONObject JsonObject, String url, int method, Response.Listener resp, Response.ErrorListener err) {

        JsonObjectRequest jr = new JsonObjectRequest(method, url, JsonObject, resp, err);

        queue.add(jr);

        RequestQueue.RequestFinishedListener f = new RequestQueue.RequestFinishedListener() {


            @Override
            public void onRequestFinished(Request request) {


            }
        };


        queue.addRequestFinishedListener(f);
    }

    public void reqString(String url, int method, Response.Listener resp, Response.ErrorListener err, final Map<String, String> params) {
        // getParams supplies the form fields for the body; when params is null or empty, Volley
        // sends no body.
        StringRequest sr = new StringRequest(method, url, resp, err) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Repeats Volley's own body content type, which is form-encoded by default for a
                // StringRequest.
                headers.put("Content-Type", getBodyContentType());

                return headers;
            }

        };
        progressDialog.setMessage(context.getResources().getString(R.string.load));
        progressDialog.show();
        queue.add(sr);
        // Sets a 90000 ms timeout with one retry; with multiplier 1.0 the retry waits up to 180000
        // ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));

        RequestQueue.RequestFinishedListener f = new RequestQueue.RequestFinishedListener() {


            @Override

            public void onRequestFinished(Request request) {
                progressDialog.hide();


            }
        };
        queue.addRequestFinishedListener(f);

        queue.addRequestFinishedListener(f);
    }


    /**
     * Shows no dialog and uses the default retry policy; jsonArray is the body, and resp receives
     * a JSONArray.
     */
    public void reqArray(JSONArray jsonArray, String url, int method, Response.Listener resp, Response.ErrorListener err) {
        JsonArrayRequest jr = new JsonArrayRequest(method, url, jsonArray, resp, err);

        queue.add(jr);
    }

    public void reqJsonString(JSONObject jsonBody, String url, int method, Response.Listener resp, Response.ErrorListener err) {
        // The body text is fixed here, so later changes to jsonBody are not sent; jsonBody must
        // not be null.
        final String requestBody = jsonBody.toString();

        // The server receives JSON, but resp gets the raw reply text, because this is a
        // StringRequest.
        StringRequest stringRequest = new StringRequest(method, url, resp, err) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {


                try {
                    // Java always supports UTF-8, so the catch branch does not return null in
                    // practice.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }


        };
        queue.add(stringRequest);
    }



    /**
     * Hands a JSON reply to the caller's ResponseObject with its request id.
     */
    static Response.Listener objectListener(final NetworkInterface caller, final int requestid) {
        // A reply that is not a JSONObject fails the cast; the exception is printed and the caller
        // gets no callback.
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("Network", response.toString());
                    caller.ResponseObject(requestid, (JSONObject) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Hands the reply's text to the caller's ResponseString with its request id.
     */
    static Response.Listener stringListener(final NetworkInterface caller, final int requestid) {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("Network", response.toString());
                    // Any reply type works here, because only toString is used.
                    caller.ResponseString(requestid, response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows the Volley error to the user; the caller receives no callback in this case.
     */
    static Response.ErrorListener errorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                Log.v("this error ", error.toString() + error.getMessage());
            }
        };
    }
}
