/*
 * Static screen that only shows the contact and about layout.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactAndAboutActivity extends AppCompatActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_and_about);
    }
}
