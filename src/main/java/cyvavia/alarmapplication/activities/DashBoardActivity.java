/*
 * Builds the tabbed main screen on top of DrawerActivity. The layout is set through the overridden
 * setContentView, which wires the drawer. The toolbar then gets a drawer toggle, and a ViewPager
 * is filled with four fragments whose titles label the TabLayout. The drawer header is reread from
 * preferences each time the drawer opens or closes.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.DrawerActivity;
import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The screen after login: the report chart, the report counters, the juz list and the qibla
 * compass, one tab each.
 */
public class DashBoardActivity extends DrawerActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: DrawerActivity's setContentView looks up drawer_layout and
        // nav_view, so this layout must contain both ids.
        setContentView(R.layout.activity_dash_board);
        TranslateArabic.transArabic(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.dashboard);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Refreshing on both open and close picks up a name or email written to
                // preferences after onCreate.
                setNavigationHeader();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setNavigationHeader();
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new DashBoardPagerAdapter(getSupportFragmentManager()));
        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per page and takes its title from getPageTitle, so
        // the two switches below must keep the same order.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A non-static inner class, so getPageTitle can call the activity's getString.
     */
    class DashBoardPagerAdapter extends FragmentPagerAdapter {

        DashBoardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
         * each page is normally created once and then kept.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new BarChartFragment();
                case 1:
                    return new BarChartCounterFragment();
                case 2:
                    return new JuzasFragment();
                default:
                    // Every position from 3 up gives the compass page; getCount limits positions
                    // to 0 through 3.
                    return new QuiblaBouslaFragment();
            }
        }

        @Override
        public int getCount() {
            // A new page needs a new case in both getItem and getPageTitle, or it repeats the
            // compass page and its title.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_chart);
                case 1:
                    return getString(R.string.tab_counter);
                case 2:
                    return getString(R.string.tab_juzas);
                default:
                    return getString(R.string.tab_quibla);
            }
        }
    }
}
