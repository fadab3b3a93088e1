package cyvavia.alarmapplication.network;

import cyvavia.alarmapplication.utils.urls;

import android.content.Context;

import com.android.volley.Request;

/**
 * Gets today's prayer times for a position and calculation method. Services call it too, so no
 * progress dialog.
 */
public class PrayerTimes {

    public static void getPrayTime(double lat, double lng, int method, Context context, int requestid) {

        Network n = new Network(context);
        String url = urls.PrayerTimeByLocation + "latitude=" + lat + "&longitude=" + lng + "&method=" + method;
        n.reqJsonWithoutDialog(null, url, Request.Method.GET,
                Network.objectListener((NetworkInterface) context, requestid), Network.errorListener(context));
    }
}
