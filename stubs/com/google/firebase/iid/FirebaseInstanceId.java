// Stand-in for Firebase Instance ID, which can't be had here (no push service): the token is an
// opaque id made once per install (a random UUID kept in the app's own SharedPreferences, or kept
// per process when no application context can be had).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static final String PREFS = "standin_firebase_iid";
    private String processToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        Context app = currentApplication();
        if (app == null) {
            if (processToken == null) {
                processToken = UUID.randomUUID().toString();
            }
            return processToken;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
