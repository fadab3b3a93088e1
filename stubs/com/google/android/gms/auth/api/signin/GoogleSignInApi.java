// Stand-in for Google Sign-In (Play services), which can't be had here: a sign-in service, so a
// plain stand-in. As with the real one, the sign-in screen is started with getSignInIntent and its
// answer comes back through onActivityResult; getSignInResultFromIntent reads the account from the
// string extras id, idToken, email, displayName, givenName, familyName, photoUrl of that intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STANDIN_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra("photoUrl");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("idToken"), data.getStringExtra("email"),
                data.getStringExtra("displayName"), data.getStringExtra("givenName"),
                data.getStringExtra("familyName"),
                photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl)));
    }

    public void signOut(GoogleApiClient client) {
        // the stand-in keeps no signed-in state, so there is nothing to clear
    }
}
