// Stand-in for Google Sign-In (Play services), which can't be had here: the signed-in account, as
// read from the sign-in result intent by GoogleSignInApi.getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, idToken, email, displayName, givenName, familyName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName,
                        String givenName, String familyName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
