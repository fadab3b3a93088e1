package cyvavia.alarmapplication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Network state checks for the screens.
 */
public class CheckConnection {

    /**
     * True when the active network is connected.
     */
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a Snackbar on the view only when there is no connection.
     */
    public static void showSnackBar(View view, Context context) {
        if (!haveNetworkConnection(context)) {
            Snackbar.make(view, "لا يوجد اتصال بالانترنت", Snackbar.LENGTH_LONG).show();
        }
    }
}
