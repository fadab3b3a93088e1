/*
 * Shows a report screen. It reads the saved token and asks NetworkBarChart for chart data with
 * request id 1. When the JSON object comes back through ResponseObject, it fills three interval
 * totals, a dismissed count and a grouped bar chart. defination runs before the request is sent
 * because ResponseObject writes into the views and the label list it prepares. The array and
 * string callbacks of NetworkInterface do nothing, so only object replies change the screen.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkBarChart;
import cyvavia.alarmapplication.network.NetworkInterface;
import cyvavia.alarmapplication.utils.TranslateArabic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarChartActivity extends AppCompatActivity implements NetworkInterface {
    BarChart barchart;

    /**
     * X-axis labels, one per index of the interval arrays. BarData receives this list, so the
     * entry at x index i is drawn under label i.
     */
    ArrayList<String>labels;
    TextView firstInterval,secondInterval,thirdInterval,dismissCount;

    String token;
    Toolbar toolbar;

    /**
     * Last values parsed from the reply; in the shown code they are only read inside
     * ResponseObject to set the matching text views.
     */
    int firstInveralCount,secondInveralCount,thitdInveralCount,dismissed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_chart);
        TranslateArabic.transArabic(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Token is the value stored under "token" in the private myPrefs file; if none was saved,
        // the default is sent as it is.
        token = preferences.getString("token", "");

        defination();
// Id 1 tags this request so ResponseObject can pick out its reply.
NetworkBarChart.ViewUserParChart(token,BarChartActivity.this,1);
    }

    private void defination() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.Report);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Enables the up arrow; pressing it is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);



        firstInterval = findViewById(R.id.firstInterval);
        secondInterval = findViewById(R.id.secondInterval);
        thirdInterval  = findViewById(R.id.thirdInterval);
        dismissCount = findViewById(R.id.dismissCount);


        barchart = findViewById(R.id.barchart);
        barchart.setDrawBarShadow(false);
        barchart.setDescription("Prayer Chart");
        barchart.setBorderColor(Color.BLUE);
        barchart.setPinchZoom(false);
        barchart.setDrawGridBackground(false);

        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLUE);
        xAxis.setLabelRotationAngle(-50);
        YAxis yaLeft = barchart.getAxisLeft();
        yaLeft.setTextSize(12f);
        yaLeft.setTextColor(Color.BLUE);
        YAxis yaRight= barchart.getAxisRight();
        yaRight.setDrawLabels(false);
        // Only the left axis shows values; the right axis is disabled entirely.
        yaRight.setEnabled(false);
        barchart.getXAxis().setDrawGridLines(false);
        barchart.getAxisLeft().setDrawGridLines(false);
        barchart.getAxisRight().setDrawGridLines(false);
        // Six labels in a fixed order; the server arrays are read by the same index, so index 0 of
        // each array belongs to the first label.
        labels= new ArrayList<String>();
        labels.add("الفجر");
        labels.add("الشروق");
        labels.add("الظهر");
        labels.add("العصر");
        labels.add("المغرب");
        labels.add("العشاء");

    }

    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    @Override
    public void ResponseObject(int requestid, JSONObject ja) {

        // Other request ids are ignored. A missing key or a non-integer value throws inside the
        // try and is printed. Parsing stops there, so views set before the failing key keep their
        // new text.
        if (requestid==1) {
            try {

                dismissed       =  ja.getInt("dismissed");
                dismissCount.setText(dismissed+"");


                firstInveralCount = ja.getInt("firstInveralCount");
                firstInterval.setText(firstInveralCount+"");

                secondInveralCount = ja.getInt("secondInveralCount");
                secondInterval.setText(secondInveralCount+"");

                thitdInveralCount = ja.getInt("thitdInveralCount");
                thirdInterval.setText(thitdInveralCount+"");



                JSONObject jsoObjectBarChart = ja.getJSONObject("barChart");

                JSONArray arrayfirstInterval = jsoObjectBarChart.getJSONArray("firstInterval");
                JSONArray arraysecondInterval = jsoObjectBarChart.getJSONArray("secondInterval");
                JSONArray arraythirdInterval = jsoObjectBarChart.getJSONArray("thirdInterval");

                ArrayList<BarEntry> bargroup1 = new ArrayList<>();
                ArrayList<BarEntry> bargroup2 = new ArrayList<>();
                ArrayList<BarEntry> bargroup3 = new ArrayList<>();


                // Loop length comes from the first array only; if the second or third array is
                // shorter, getInt throws and the chart keeps its old data. Example: firstInterval
                // [4,0,2,1,3,5] gives bargroup1 a 4 at x 0, a 0 at x 1 and so on up to 5 at x 5.
                for (int i=0;i<arrayfirstInterval.length();i++){

                    bargroup1.add(new BarEntry(arrayfirstInterval.getInt(i),i));
                    bargroup2.add(new BarEntry(arraysecondInterval.getInt(i),i));
                    bargroup3.add(new BarEntry(arraythirdInterval.getInt(i),i));



                }

                // One data set per interval, so BarData draws three bars side by side under each
                // label; each set cycles its bars through the same colour list.
                BarDataSet barDataSet1 =new BarDataSet(bargroup1,"المجموعه الاولي");
                barDataSet1.setColors(ColorTemplate.COLORFUL_COLORS);

                BarDataSet barDataSet2 =new BarDataSet(bargroup2,"المجموعه الثانيه");
                barDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);

                BarDataSet barDataSet3 =new BarDataSet(bargroup3,"المجموعه الثالثه");
                barDataSet3.setColors(ColorTemplate.COLORFUL_COLORS);

                ArrayList<IBarDataSet>dataSets = new ArrayList<>();
                dataSets.add(barDataSet1);
                dataSets.add(barDataSet2);
                dataSets.add(barDataSet3);

                BarData data  = new BarData(labels,dataSets);
                barchart.setData(data);
                // The Y animation lasts 5000 ms; invalidate redraws the chart with the new data.
                barchart.animateY(5000);
                barchart.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }





    }
    @Override
    public boolean onSupportNavigateUp() {
        // Returns true so the up press counts as handled once the activity is closing.
        onBackPressed();
        finish();
        return true;
    }
}
