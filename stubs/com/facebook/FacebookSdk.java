// Stand-in for the Facebook SDK, which can't be had here: a sign-in service, so a plain stand-in;
// there is nothing to initialise and no log to switch on.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
