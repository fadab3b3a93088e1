// Stand-in for the Facebook SDK, which can't be had here: the access token of a login. It also
// keeps the profile that came with the login, which the stand-in GraphRequest answers /me with.
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    final JSONObject profile;

    public AccessToken(String token, Collection<String> permissions, Collection<String> declinedPermissions,
                       JSONObject profile) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<>(declinedPermissions));
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
