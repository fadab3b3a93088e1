// Stand-in for the Facebook SDK, which can't be had here: how a login's outcome is reported.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
