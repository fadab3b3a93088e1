/*
 * Draws the report as a grouped bar chart inside a fragment and loads a banner ad above it.
 * onCreateView starts the ad, sends the saved token to NetworkBarChart with request id 1, then
 * configures the chart and its six labels. ResponseObject turns the barChart part of the reply
 * into three data sets and hands them to the chart. Unlike the activity, it does not show the
 * interval totals or the dismissed count.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkBarChart;
import cyvavia.alarmapplication.network.NetworkInterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarChartFragment extends Fragment implements NetworkInterface {
    BarChart barchart;

    /**
     * X-axis labels; index i of each interval array is drawn under the label at position i.
     */
    ArrayList<String>labels;

    String token;

    JSONArray arrayfirstInterval,arraysecondInterval,arraythirdInterval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v  = inflater.inflate(R.layout.fragment_bar_chart, container, false);


        // The ads SDK is initialised before the request is built and loaded into the ad view from
        // this layout.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        SharedPreferences preferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        // ResponseObject uses barchart and labels, which are assigned below, so this reply must
        // arrive after onCreateView has returned.
        NetworkBarChart.ViewUserParChart(token,BarChartFragment.this,1);

        barchart = v.findViewById(R.id.barchart);
        barchart.setDrawBarShadow(false);
        barchart.setDescription("Prayer Chart");
        barchart.setBorderColor(Color.BLUE);
        barchart.setPinchZoom(false);
        barchart.setDrawGridBackground(false);

        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLUE);
        // Labels are tilted by -50 degrees so the six names fit under the bars.
        xAxis.setLabelRotationAngle(-50);


        YAxis yaLeft = barchart.getAxisLeft();
        yaLeft.setTextSize(12f);
        yaLeft.setTextColor(Color.BLUE);
        YAxis yaRight= barchart.getAxisRight();
        yaRight.setDrawLabels(false);
        // Right axis hidden; values are read from the left axis only.
        yaRight.setEnabled(false);
        barchart.getXAxis().setDrawGridLines(false);
        barchart.getAxisLeft().setDrawGridLines(false);
        barchart.getAxisRight().setDrawGridLines(false);
        labels= new ArrayList<String>();
        labels.add("الفجر");
        labels.add("الشروق");
        labels.add("الظهر");
        labels.add("العصر");
        labels.add("المغرب");
        labels.add("العشاء");
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void ResponseArray(int requestid, JSONArray ja) {

    }

    @Override
    public void ResponseString(int requestid, String ja) {

    }

    @Override
    public void ResponseObject(int requestid, JSONObject ja) {

        // Only request id 1 is handled; replies with other ids leave the chart unchanged.
        if (requestid==1) {
            try {

                JSONObject jsoObjectBarChart = ja.getJSONObject("barChart");

                JSONArray arrayfirstInterval = jsoObjectBarChart.getJSONArray("firstInterval");
                JSONArray arraysecondInterval = jsoObjectBarChart.getJSONArray("secondInterval");
                JSONArray arraythirdInterval = jsoObjectBarChart.getJSONArray("thirdInterval");

                ArrayList<BarEntry> bargroup1 = new ArrayList<>();
                ArrayList<BarEntry> bargroup2 = new ArrayList<>();
                ArrayList<BarEntry> bargroup3 = new ArrayList<>();


                // The number of bars per set comes from the first array's length. A shorter second
                // or third array makes getInt throw, the catch prints it, and the chart keeps its
                // old data. Example: firstInterval [1,3,0,2,2,5] gives entries from 1 at x 0 to 5
                // at x 5.
                for (int i=0;i<arrayfirstInterval.length();i++){

                    bargroup1.add(new BarEntry(arrayfirstInterval.getInt(i),i));
                    bargroup2.add(new BarEntry(arraysecondInterval.getInt(i),i));
                    bargroup3.add(new BarEntry(arraythirdInterval.getInt(i),i));



                }

                // Three sets, each cycling through the same colour list, grouped under every label
                // by BarData.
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

                // labels supplies the x values; an entry whose index has no label has nothing
                // written under it.
                BarData data  = new BarData(labels,dataSets);
                barchart.setData(data);
                // The Y-axis animation runs for 5000 ms; invalidate forces the redraw with the new
                // data.
                barchart.animateY(5000);
                barchart.invalidate();

            } catch (Exception e) {
                // Any JSON error ends here after printing; no message is shown to the user.
                e.printStackTrace();
            }
        }





    }
}
