// Stand-in for the Facebook login SDK, which can't be had here: a sign-in service, so a plain
// stand-in. As with the real one, the login screen is started for result (request code 64206) and
// its answer comes back through the activity's onActivityResult -> CallbackManager -> the
// registered callback: RESULT_OK with the string extras access_token, id, name, first_name,
// last_name, email -> the current AccessToken is set and onSuccess is called; RESULT_CANCELED ->
// onCancel; anything else (RESULT_OK without access_token) -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.STANDIN_LOGIN";
    private static final String[] PROFILE_KEYS = {"id", "name", "first_name", "last_name", "email"};
    private static final LoginManager instance = new LoginManager();

    private Collection<String> permissions = Collections.emptyList();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onError(new FacebookException("Login failed: no access token"));
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            for (String key : PROFILE_KEYS) {
                profile.putOpt(key, data.getStringExtra(key));
            }
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        AccessToken accessToken = new AccessToken(token, permissions, Collections.<String>emptyList(), profile);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
