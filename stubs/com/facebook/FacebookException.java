// Stand-in for the Facebook SDK, which can't be had here: the error a failed login reports.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
