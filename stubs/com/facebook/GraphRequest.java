// Stand-in for the Facebook SDK, which can't be had here: a sign-in service, so a plain stand-in.
// The /me request is answered, on the main looper, with the profile that came with the login of
// its access token (only the asked "fields" it has; id and name when none are asked), or with an
// error when there is no such login.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                callback.onCompleted(object, object == null
                        ? new GraphResponse(null, new FacebookRequestError("No login for this access token"))
                        : new GraphResponse(object, null));
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null || accessToken.profile == null) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (accessToken.profile.has(field.trim())) {
                    object.put(field.trim(), accessToken.profile.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
