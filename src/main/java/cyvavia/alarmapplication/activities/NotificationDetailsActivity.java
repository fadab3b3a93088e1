/*
 * Displays one notification. Its title, body, date and time are each read as a string extra from
 * the starting intent and put into their own text view; nothing is loaded or stored.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one push notification: the title, body, date and time extras MyFCMService puts.
 */
public class NotificationDetailsActivity extends AppCompatActivity {
    TextView notificationTitle, notificationBody, notificationDate, notificationTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        notificationTitle = findViewById(R.id.notificationTitle);
        notificationBody = findViewById(R.id.notificationBody);
        notificationDate = findViewById(R.id.notificationDate);
        notificationTime = findViewById(R.id.notificationTime);

        // A missing extra is null, and setText then shows an empty view.
        notificationTitle.setText(getIntent().getStringExtra("title"));
        notificationBody.setText(getIntent().getStringExtra("body"));
        notificationDate.setText(getIntent().getStringExtra("date"));
        notificationTime.setText(getIntent().getStringExtra("time"));
    }
}
