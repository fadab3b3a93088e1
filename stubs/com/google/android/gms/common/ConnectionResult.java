// Stand-in for Google Play services, which can't be had here: the result of a failed connection
// (the stand-in client never fails to connect).
package com.google.android.gms.common;

public final class ConnectionResult {
}
