/*
 * Runs as a started service that fetches one sound file on a background thread and writes it to
 * external storage. It then records the file's absolute path in the "myPrefs" preferences and
 * stops itself, whether or not the download worked.
 */
package cyvavia.alarmapplication.firebase;

import cyvavia.alarmapplication.utils.urls;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the pushed alarm sound "alarm.mp3" into /sdcard/SoundsAlarm/ (as LoginActivity's
 * DownloadFile does) and stores its path as "alarm_sound_url"; then stops.
 */
public class SoundNotificationDownload extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Network and file work run on their own thread, because onStartCommand is called on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream input = new BufferedInputStream(new URL(urls.alarm_sounds + "alarm.mp3").openStream());
                    File soundDirectory = new File("/sdcard/SoundsAlarm/");
                    // mkdirs returns false when the folder already exists; the result is ignored
                    // and writing goes on.
                    soundDirectory.mkdirs();
                    File outputFile = new File(soundDirectory, "alarm.mp3");
                    OutputStream output = new FileOutputStream(outputFile);
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in 1 KB chunks; read returns -1 only at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();

                    // The path is stored only after the whole file is written, so a failed
                    // download keeps any earlier value.
                    SharedPreferences.Editor Ed1 = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
                    Ed1.putString("alarm_sound_url", outputFile.getAbsolutePath());
                    Ed1.commit();
                } catch (Exception e) {
                    // Any failure is only logged; stopSelf below still runs.
                    Log.v("SoundDownload", e.toString());
                }
                stopSelf();
            }
        }).start();
        // Not sticky: if the process is killed, the service is not restarted and the download is
        // not retried.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
