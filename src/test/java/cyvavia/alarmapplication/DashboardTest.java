/*
 * Drives the dashboard and report screens under Robolectric after logging a user in through
 * AppTestBase: it posts alarm reports, builds activities, moves the dashboard's ViewPager and
 * reads labels back by resource id. Most tests start from dash(), which builds DashBoardActivity,
 * selects a page and drains the main looper so that page's fragments and views exist before any
 * lookup. Data that appears only after setup is awaited with waitFor instead of being read at
 * once. Drawer items go through select(), which returns the Intent the item started, and numeric
 * labels are compared as one joined string built by texts().
 */
package cyvavia.alarmapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import cyvavia.alarmapplication.activities.BarChartActivity;
import cyvavia.alarmapplication.activities.BarChartCounterFragment;
import cyvavia.alarmapplication.activities.BarChartFragment;
import cyvavia.alarmapplication.activities.ChangePasswordActivity;
import cyvavia.alarmapplication.activities.ContactAndAboutActivity;
import cyvavia.alarmapplication.activities.DashBoardActivity;
import cyvavia.alarmapplication.activities.JuzasFragment;
import cyvavia.alarmapplication.activities.PrayTimeForDayActivity;
import cyvavia.alarmapplication.activities.QuiblaBouslaFragment;
import cyvavia.alarmapplication.adapter.JuzaAdabter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {
    /**
     * View id names of the four total labels; texts() joins their texts in this order, so an
     * expected "2311" means 2, 3, 1 and 1.
     */
    private static final String TOTALS = "dismissCount firstInterval secondInterval thirdInterval";

    @Test
    public void reportAndCounterTableShowTheUsersAlarmReports() throws Exception {
        String token = loggedInUser();
        // Each code is a prayer id digit followed by an alarm count, so "42" posts prayer 4 with
        // count 2. Grouped by count, the seven reports give two with 0 (10, 40), three with 1 (11,
        // 11, 31), one with 2 (42) and one with 3 (63), which is the "2311" checked below.
        for (String r : new String[]{"10", "11", "11", "31", "42", "63", "40"}) {
            post("account/save-alarm-report", "token", token, "prayer_id", r.substring(0, 1), "alarm_count", r.substring(1));
        }
        BarChartActivity a = Robolectric.buildActivity(BarChartActivity.class).setup().get();
        BarChart chart = a.findViewById(R.id.barchart);
        // The chart has no data right after setup and is filled later, so the checks wait for it.
        waitFor(() -> chart.getData() != null);
        assertEquals("2311", texts(a.findViewById(android.R.id.content), TOTALS));
        List<IBarDataSet> sets = chart.getData().getDataSets();
        assertEquals(3, sets.size());
        // One data set per nonzero count (1, 2, 3), each with six entries indexed by prayer id
        // minus one: set 0 holds prayer 1 twice and prayer 3 once, set 1 holds prayer 4, set 2
        // holds prayer 6, and reports with count 0 appear in no set.
        float[][] expected = {{2, 0, 1, 0, 0, 0}, {0, 0, 0, 1, 0, 0}, {0, 0, 0, 0, 0, 1}};
        for (int s = 0; s < 3; s++) {
            float[] v = new float[sets.get(s).getEntryCount()];
            for (int i = 0; i < v.length; i++) v[i] = sets.get(s).getEntryForIndex(i).getVal();
            assertArrayEquals(expected[s], v, 0);
        }
        DashBoardActivity d = dash(1);
        // Page 1 holds the counter fragment; findFirst().get() throws if that page attached none.
        View counter = fragments(d).stream().filter(f -> f instanceof BarChartCounterFragment).findFirst().get().getView();
        // Three cells per prayer for counts 1, 2 and 3 in prayer-id order: fajar reads 2,0,0, zuhr
        // 1,0,0, asr 0,1,0 and isha 0,0,1, the same numbers as the chart sets above.
        String table = "fajar1 fajar2 fajar3 shrouk1 shrouk2 shrouk3 zuhr1 zuhr2 zuhr3 asr1 asr2 asr3 maghrib1 maghrib2 maghrib3 isha1 isha2 isha3";
        waitFor(() -> texts(counter, table).equals("200000100010000001"));
        // The counter page must show the same totals as the report screen.
        assertEquals("2311", texts(counter, TOTALS));
    }

    @Test
    public void chartPageOfAUserWithNoReportsShowsThePrayerNames() throws Exception {
        loggedInUser();
        // Page 0 holds the chart.
        BarChart chart = dash(0).findViewById(R.id.barchart);
        waitFor(() -> chart.getData() != null);
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass that records each drawText string and draws nothing, so the chart's
        // text output can be compared exactly; the bitmap only gives the canvas the chart's size.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Exact list equality means only the six prayer labels are drawn, in prayer-id order, with
        // no value or axis text.
        assertEquals(List.of("الفجر", "الشروق", "الظهر", "العصر", "المغرب", "العشاء"), drawn);
    }

    @Test
    public void juzPageListsThirtyEntries() {
        // Page 2 holds the juz list.
        RecyclerView list = dash(2).findViewById(R.id.juzaListView);
        assertTrue(list.getAdapter() instanceof JuzaAdabter);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("الجزءالاول", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.juzaName));
    }

    @Test
    public void qiblaPageTurnsCompassAndNeedleTowardMecca() {
        // Coordinates are stored as strings under the keys the page reads; the same values feed
        // the declination below.
        prefs().edit().putString("Latitude", "30.0444").putString("Longtitude", "31.2357").commit();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the page is created and the event is sent only after, so the
        // page's listener is in place when the heading of 100 arrives.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        DashBoardActivity a = dash(3);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100, 0, 0}).build());
        // The heading label shows the azimuth as a float, 100.0, followed by a fixed suffix.
        assertEquals("100.0 درجة ", text(a.findViewById(android.R.id.content), R.id.tvHeading));
        // Declination depends on the current date, so it is computed at run time with the same
        // coordinates and zero altitude.
        float declination = new GeomagneticField(30.0444f, 31.2357f, 0, System.currentTimeMillis()).getDeclination();
        // The needle's end angle is 136.14 minus the true heading (heading plus declination); with
        // a declination of 4 that is 136.14 - 104 = 32.14, allowed to differ by 0.1.
        assertEquals(136.14f - (100 + declination), toDegrees(a, R.id.needle), 0.1f);
        // The compass turns opposite to the heading, by exactly -100.
        assertEquals(-100f, toDegrees(a, R.id.imageViewCompass), 0);
    }

    @Test
    public void contactScreenOpensFromTheDrawer() {
        // The Intent started by the drawer item is used as-is to build the contact screen.
        Intent next = select(dash(0), R.id.nav_contact);
        ContactAndAboutActivity c = Robolectric.buildActivity(ContactAndAboutActivity.class, next).setup().get();
        // The content root's first child is the page layout, and its second child must be the text
        // view holding the contact string.
        ViewGroup page = (ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(c.getString(R.string.contact_text), ((TextView) page.getChildAt(1)).getText().toString());
    }

    @Test
    public void drawerShowsTheUserAndOpensTheScreensAndDashboardHasFourPages() {
        // Stored before the dashboard is built so its drawer header shows them.
        prefs().edit().putString("name", "Amina Said").putString("email", "amina@example.com").commit();
        DashBoardActivity a = dash(0);
        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Amina Said", text(header, R.id.nav_name));
        assertEquals("amina@example.com", text(header, R.id.nav_email));
        int[] items = {R.id.nav_dashboard, R.id.nav_prayer_times, R.id.nav_report, R.id.nav_change_password};
        Class<?>[] screens = {DashBoardActivity.class, PrayTimeForDayActivity.class, BarChartActivity.class,
                ChangePasswordActivity.class};
        // Items and screens are parallel arrays; the dashboard item must start DashBoardActivity
        // again.
        for (int i = 0; i < 4; i++) assertEquals(screens[i].getName(), select(a, items[i]).getComponent().getClassName());
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        Set<Class<?>> types = new HashSet<>();
        // All four pages are visited on the same activity; set equality means the pages attached
        // exactly these four fragment classes and no others.
        for (int page = 0; page < 4; page++) {
            for (Fragment f : fragments(dash(a, page))) types.add(f.getClass());
        }
        assertEquals(Set.of(BarChartFragment.class, BarChartCounterFragment.class, JuzasFragment.class,
                QuiblaBouslaFragment.class), types);
    }

    /**
     * Builds a fresh dashboard and shows the given page; the tests use 0 for the chart, 1 for the
     * counter, 2 for the juz list and 3 for the qibla page.
     */
    private static DashBoardActivity dash(int page) {
        return dash(Robolectric.buildActivity(DashBoardActivity.class).setup().get(), page);
    }

    private static DashBoardActivity dash(DashBoardActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Idling the main looper runs the pending page change and fragment work, so views on the
        // chosen page can be found when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static List<Fragment> fragments(DashBoardActivity a) {
        return a.getSupportFragmentManager().getFragments();
    }

    private static Intent select(DashBoardActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Takes the next activity Intent this activity started, removing it from the queue; null
        // when the item started none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static float toDegrees(DashBoardActivity a, int id) {
        // RotateAnimation has no public getter for its end angle, so the private mToDegrees field
        // is read by reflection; the view must already have an animation set.
        return ReflectionHelpers.getField((RotateAnimation) a.findViewById(id).getAnimation(), "mToDegrees");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View root, String names) {
        StringBuilder s = new StringBuilder();
        // Each space-separated name is resolved to an id at run time and the texts are joined with
        // no separator, so "2311" only reads unambiguously while every label is one digit; a name
        // with no matching id resolves to 0 and the lookup fails with an exception.
        for (String n : names.split(" ")) s.append(text(root, root.getResources().getIdentifier(n, "id", "cyvavia.alarmapplication")));
        return s.toString();
    }
}
