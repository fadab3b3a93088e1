/*
 * Shows the same report as text instead of a chart. When the view is created, it sends the saved
 * token to NetworkBarChart with request id 1. ResponseObject then writes the totals, the dismissed
 * count and a six-by-three grid of counts into the text views looked up in onCreateView. Each grid
 * row takes one index from the three interval arrays, and each column takes one array. The views
 * are found before the request goes out because the reply writes straight into them.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.network.NetworkBarChart;
import cyvavia.alarmapplication.network.NetworkInterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarChartCounterFragment extends Fragment implements NetworkInterface {
    TextView firstInterval,secondInterval,thirdInterval,dismissCount;


    String token;

    int firstInveralCount,secondInveralCount,thitdInveralCount,dismissed;
    /**
     * Grid cells: the row names stand for indexes 0 to 5 of the interval arrays. The trailing
     * digit names the array that fills the cell: 1 for firstInterval, 2 for secondInterval, 3 for
     * thirdInterval.
     */
    TextView fajar1,fajar2,fajar3,shrouk1,shrouk2,shrouk3;
    TextView zuhr1,zuhr2,zuhr3,asr1,asr2,asr3;
    TextView maghrib1,maghrib2,maghrib3,isha1,isha2,isha3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v  = inflater.inflate(R.layout.fragment_bar_chart_counter, container, false);
        fajar1      = v.findViewById(R.id.fajar1);
        fajar2      = v.findViewById(R.id.fajar2);
        fajar3      = v.findViewById(R.id.fajar3);

        shrouk1   = v.findViewById(R.id.shrouk1);
        shrouk2   = v.findViewById(R.id.shrouk2);
        shrouk3   = v.findViewById(R.id.shrouk3);

        zuhr1       = v.findViewById(R.id.zuhr1);
        zuhr2       = v.findViewById(R.id.zuhr2);
        zuhr3       = v.findViewById(R.id.zuhr3);

        asr1      = v.findViewById(R.id.asr1);
        asr2       = v.findViewById(R.id.asr2);
        asr3        = v.findViewById(R.id.asr3);

        maghrib1    = v.findViewById(R.id.maghrib1);
        maghrib2  = v.findViewById(R.id.maghrib2);
        maghrib3   = v.findViewById(R.id.maghrib3);

        isha1    = v.findViewById(R.id.isha1);
        isha2    = v.findViewById(R.id.isha2);
        isha3   = v.findViewById(R.id.isha3);


        firstInterval = v.findViewById(R.id.firstInterval);
        secondInterval = v.findViewById(R.id.secondInterval);
        thirdInterval  = v.findViewById(R.id.thirdInterval);
        dismissCount = v.findViewById(R.id.dismissCount);

        // getActivity needs the fragment to be attached, which holds while onCreateView runs.
        SharedPreferences preferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");

        // Id 1 matches the check in ResponseObject; other ids are never requested here.
        NetworkBarChart.ViewUserParChart(token,BarChartCounterFragment.this,1);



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
        if (requestid == 1) {
            try {
                // Logs the whole reply at verbose level before any parsing, so it is visible even
                // when parsing fails later.
                Log.v("BarchartCounterFragment",ja.toString());


                // A missing key or a value that is not an int throws and is printed below. Views
                // filled before that key keep their new text, and the rest stay as they were.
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


                // get returns the raw JSON value, and concatenation shows its string form. For
                // example, a firstInterval of [2,0,1,3,4,1] puts 2 in fajar1 and 1 in isha1. Each
                // array needs at least six entries; otherwise get throws at the first missing
                // index and the later rows stay unfilled.
                fajar1.setText(arrayfirstInterval.get(0)+"");
                fajar2.setText(arraysecondInterval.get(0)+"");
                fajar3.setText(arraythirdInterval.get(0)+"");

                shrouk1.setText(arrayfirstInterval.get(1)+"");
                shrouk2.setText(arraysecondInterval.get(1)+"");
                shrouk3.setText(arraythirdInterval.get(1)+"");

                zuhr1.setText(arrayfirstInterval.get(2)+"");
                zuhr2.setText(arraysecondInterval.get(2)+"");
                zuhr3.setText(arraythirdInterval.get(2)+"");

                asr1.setText(arrayfirstInterval.get(3)+"");
                asr2.setText(arraysecondInterval.get(3)+"");
                asr3.setText(arraythirdInterval.get(3)+"");

                maghrib1.setText(arrayfirstInterval.get(4)+"");
                maghrib2.setText(arraysecondInterval.get(4)+"");
                maghrib3.setText(arraythirdInterval.get(4)+"");

                isha1.setText(arrayfirstInterval.get(5)+"");
                isha2.setText(arraysecondInterval.get(5)+"");
                isha3.setText(arraythirdInterval.get(5)+"");






            } catch (Exception e) {
                // Errors are only printed; the user sees no message and the views keep whatever
                // was set before the failure.
                e.printStackTrace();
            }
        }


    }
}
