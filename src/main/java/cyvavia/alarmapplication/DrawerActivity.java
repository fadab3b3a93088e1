/*
 * Gives each screen that extends it a shared navigation drawer. The overridden setContentView
 * finds the drawer and the navigation view as soon as the layout is inflated, registers this
 * activity as the item listener and fills the header from the "myPrefs" preferences. Choosing an
 * item starts the matching screen and closes the drawer. The drawer fields stay null until
 * setContentView(int) has run, so a subclass must set its layout through that overload.
 */
package cyvavia.alarmapplication;

import cyvavia.alarmapplication.activities.BarChartActivity;
import cyvavia.alarmapplication.activities.ChangePasswordActivity;
import cyvavia.alarmapplication.activities.ContactAndAboutActivity;
import cyvavia.alarmapplication.activities.DashBoardActivity;
import cyvavia.alarmapplication.activities.PrayTimeForDayActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the screens with the navigation drawer. The subclass's layout holds a DrawerLayout
 * drawer_layout and a NavigationView nav_view; the subclass builds its own toolbar toggle.
 */
public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in setContentView and used in onNavigationItemSelected to close the drawer after a
     * choice.
     */
    DrawerLayout drawer;
    NavigationView navigationView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // These lookups must come after super.setContentView, because findViewById finds nothing
        // until the layout is inflated.
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Without this listener, taps on drawer items reach no code and the switch below never
        // runs.
        navigationView.setNavigationItemSelectedListener(this);
        setNavigationHeader();
    }

    /**
     * Shows the stored name and email in the drawer header.
     */
    public void setNavigationHeader() {
        // A missing key gives an empty string, so the header shows blank text until a name and
        // email are stored.
        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Index 0 is the first header layout declared on nav_view.
        View header = navigationView.getHeaderView(0);
        TextView nav_name = header.findViewById(R.id.nav_name);
        TextView nav_email = header.findViewById(R.id.nav_email);
        nav_name.setText(pref.getString("name", ""));
        nav_email.setText(pref.getString("email", ""));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id not listed here starts nothing, but the drawer still closes and the item is still
        // reported as handled.
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                // A new screen is started each time, even when it is the current one, and this
                // activity is not finished.
                startActivity(new Intent(this, DashBoardActivity.class));
                break;
            case R.id.nav_prayer_times:
                startActivity(new Intent(this, PrayTimeForDayActivity.class));
                break;
            case R.id.nav_report:
                startActivity(new Intent(this, BarChartActivity.class));
                break;
            case R.id.nav_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.nav_contact:
                startActivity(new Intent(this, ContactAndAboutActivity.class));
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }
}
