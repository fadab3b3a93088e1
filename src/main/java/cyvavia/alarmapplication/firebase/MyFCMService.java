/*
 * Receives Firebase Cloud Messaging data messages and sends each one down one of three paths based
 * on its payload. A body of "alarm.mp3" starts SoundNotificationDownload. A "flag" of
 * "new-password" posts a notification that opens LoginActivity with the new password. Any other
 * message is stored through DatabaseHandler with a timestamp and then shown by sendNotification.
 * Each notification method creates its own high-importance channel, picks a random id and attaches
 * a PendingIntent to its target activity. sendNotification parses the timestamp string that
 * onMessageReceived builds, so both places must use the same date pattern.
 */
package cyvavia.alarmapplication.firebase;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.activities.LoginActivity;
import cyvavia.alarmapplication.activities.NotificationDetailsActivity;
import cyvavia.alarmapplication.model.NotificationModel;
import cyvavia.alarmapplication.utils.DatabaseHandler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyFCMService extends FirebaseMessagingService {
    /**
     * Created anew for each stored message in the default branch, and null until the first such
     * message arrives.
     */
    DatabaseHandler handler;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // Works on a copy so the pass value can be left out of the log, while the real payload
        // still carries it for the new-password branch.
        Map<String, String> loggedData = new HashMap<>(remoteMessage.getData());
        loggedData.remove("pass");
        Log.v("firebaseremoteMessage", loggedData.toString());

        // This test comes first: a body of exactly "alarm.mp3" only starts the download service,
        // whatever the flag says, with no notification and no database record.
        if ("alarm.mp3".equals(remoteMessage.getData().get("body"))) {
            startService(new Intent(this, SoundNotificationDownload.class));
        } else if (remoteMessage.getData().containsKey("flag") && remoteMessage.getData().get("flag").equals("new-password")) {
            Log.v("fffffff", "ffffffffff");


            // title, body or pass are null when the sender omitted them, and they are passed on as
            // they are.
            Map<String, String> map = remoteMessage.getData();
            String titlenotification = map.get("title");
            String body = map.get("body");
            String pass = map.get("pass");
            sendNewPasswordNotification(titlenotification, body, pass);

        } else {
            handler = new DatabaseHandler(getApplicationContext());

            Map<String, String> map = remoteMessage.getData();
            String titlenotification = map.get("title");
            String body = map.get("body");
            SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
            // Reads the logged-in user's id from the "myPrefs" store; it is 0 when none was saved,
            // and the record is still stored under that id.
            int userId = pref.getInt("user_id", 0);

            // The leading space and the " , " separator are part of the pattern. sendNotification
            // parses this string with the identical pattern, so changing one without the other
            // makes parse throw and no notification appears.
            DateFormat df = new SimpleDateFormat(" dd/MM/yyyy , HH:mm");
            final String date = df.format(Calendar.getInstance().getTime());
            // The record is written before the notification is built, so it stays stored even when
            // sendNotification fails inside its catch.
            handler.addNotificationRecord(new NotificationModel(userId, titlenotification, body, date));

            sendNotification(titlenotification, body, date);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void sendNewPasswordNotification(String titlenotification, String body, String pass) {
        try {
            // Kept apart from "my_channel_02" used for stored messages, although both channels
            // show the name "my_channel".
            String CHANNEL_ID = "my_channel_01";

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O on. The channel is created on every call;
            // creating an existing id again keeps that channel's importance and other settings.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                CharSequence name = "my_channel";
                String Description = "This is my channel";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(Description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // The values alternate off and on durations in milliseconds: wait 100, vibrate
                // 200, wait 300, vibrate 400, and so on.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(mChannel);
            }
            Log.v("TAG Firebase", "i am in sendNotification");

            Intent intent = new Intent(this, LoginActivity.class);
            // LoginActivity reads pass and flag from these extras, so the password travels in the
            // intent, not in the visible text.
            intent.putExtra("pass", pass);
            intent.putExtra("flag", "new-password");
            // A service context needs this flag to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Random rand = new Random();
            // nextInt(8999) returns 0..8998, so ids run from 1000 to 9998; for example 0 gives
            // 1000 and 8998 gives 9998.
            int notificationId = rand.nextInt(8999) + 1000;
            // FLAG_ONE_SHOT lets this PendingIntent fire only once; the notification id as request
            // code gives each notification its own PendingIntent and extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.notify);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setContentTitle(titlenotification)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("gggggggggggg", e.toString());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void sendNotification(String titlenotification, String body, String date) {
        try {
            // Channel for stored messages, separate from the password channel.
            String CHANNEL_ID = "my_channel_02";

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                CharSequence name = "my_channel";
                String Description = "This is my channel";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(Description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(mChannel);
            }



            DateFormat df = new SimpleDateFormat(" dd/MM/yyyy , HH:mm");
            // Parses back the string built in onMessageReceived so it can be reformatted for
            // display with an Arabic locale.
            Date dateAll =df.parse(date);
            String d = new SimpleDateFormat("yyyy/MM/dd", new Locale("ar")).format(dateAll);
            // d puts the year first. time holds minutes, then 12-hour hours, then the AM/PM
            // marker, as Arabic-locale text.
            String time = new SimpleDateFormat(" mm : hh  a", new Locale("ar")).format(dateAll);

            Log.v("TAG Firebase", "i am in sendNotification");

            Intent intent = new Intent(this, NotificationDetailsActivity.class);
            // NotificationDetailsActivity receives the reformatted date and time plus title and
            // body, not the stored timestamp string.
            intent.putExtra("date", d);
            intent.putExtra("time", time);
            intent.putExtra("title", titlenotification);
            intent.putExtra("body", body);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The stack holds only this one intent; no parent activity is added before it.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addNextIntent(intent);

            Random rand = new Random();
            // Same id range as in sendNewPasswordNotification: 1000..9998; also the request code,
            // as there.
            int notificationId = rand.nextInt(8999) + 1000;

            // Flags 0 means no FLAG_ONE_SHOT here, unlike the password notification.
            PendingIntent notifPendingIntent = stackBuilder.getPendingIntent(notificationId, 0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.notify);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setContentTitle(titlenotification)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(notifPendingIntent);


            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("gggggggggggg", e.toString());
        }
    }


}
