// Stand-in for the Facebook SDK, which can't be had here: the kinds of SDK logging.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS
}
