// Stand-in for the Facebook SDK, which can't be had here: routes an activity result to the
// handler registered for its request code (LoginManager registers one for 64206).
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public final class CallbackManager {
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    private CallbackManager() {
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
