/*
 * Fragment that shows thirty numbered parts, each a SouraModel holding a number and an Arabic
 * title, in a vertical RecyclerView. onCreateView inflates the layout, builds the list with
 * data(), and hands it to JuzaAdabter. The list is rebuilt in memory each time the view is
 * created, so nothing is loaded from storage or network.
 */
package cyvavia.alarmapplication.activities;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.adapter.JuzaAdabter;
import cyvavia.alarmapplication.model.SouraModel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class JuzasFragment extends Fragment {

    /**
     * List view found in onCreateView; it is only valid while the fragment's view exists.
     */
    RecyclerView juzaListView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new list on each data() call, so an adapter from an earlier view keeps its own
     * older list.
     */
    ArrayList<SouraModel> jusaList;

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty of required arguments.
     */
    public JuzasFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_juzas, container, false);
        // data() must run before the adapter is built and before the size is read below; otherwise
        // jusaList is still null.
        data();
        juzaListView = v.findViewById(R.id.juzaListView);
        // A LinearLayoutManager lays items out in a single vertical column by default.
        layoutManager = new LinearLayoutManager(getActivity());
        juzaListView.setLayoutManager(layoutManager);
        JuzaAdabter juzaAdabter = new JuzaAdabter(getActivity(), jusaList);
        juzaListView.setAdapter(juzaAdabter);
        // Shows the entry count, always 30, followed by a fixed suffix each time the view is
        // created.
        Toast.makeText(getActivity(),jusaList.size()+"llllll",Toast.LENGTH_LONG).show();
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


    private void data() {
        // Entries are added in order 1 to 30, so adapter position i holds part number i + 1.
        jusaList = new ArrayList<SouraModel>();
        jusaList.add(new SouraModel(1, "الجزءالاول"));
        jusaList.add(new SouraModel(2, "الجزءالثاني"));
        jusaList.add(new SouraModel(3, "الجزءالثالت"));
        jusaList.add(new SouraModel(4, "الجزءالرابع"));
        jusaList.add(new SouraModel(5, "الجزءالخامس"));
        jusaList.add(new SouraModel(6, "الجزءالسادس"));
        jusaList.add(new SouraModel(7, "الجزءالسابع"));
        jusaList.add(new SouraModel(8, "الجزءالثامن"));
        jusaList.add(new SouraModel(9, "الجزءالتاسع"));
        jusaList.add(new SouraModel(10, "الجزءالعاشر"));
        jusaList.add(new SouraModel(11, "الجزءالحادي عشر"));
        jusaList.add(new SouraModel(12, "الجزءالثاني عشر"));
        jusaList.add(new SouraModel(13, "الجزءالثالث عشر"));
        jusaList.add(new SouraModel(14, "الجزءالرابع عشر"));
        jusaList.add(new SouraModel(15, "الجزءالخامس عشر"));
        jusaList.add(new SouraModel(16, "الجزءالسادس عشر"));
        jusaList.add(new SouraModel(17, "الجزءالسابع عشر"));
        jusaList.add(new SouraModel(18, "الجزءالثامن عشر"));
        jusaList.add(new SouraModel(19, "الجزءالتاسع عشر"));
        jusaList.add(new SouraModel(20, "الجزءالعشرون"));
        jusaList.add(new SouraModel(21, "الجزءالحادي والعشرون"));
        jusaList.add(new SouraModel(22, "الجزءالثاني والعشرون"));
        jusaList.add(new SouraModel(23, "الجزءالثالث والعشرون"));
        jusaList.add(new SouraModel(24, "الجزءالرابع والعشرون"));
        jusaList.add(new SouraModel(25, "الجزءالخامس والعشرون"));
        jusaList.add(new SouraModel(26, "الجزءالسادس والعشرون"));
        jusaList.add(new SouraModel(27, "الجزءالسابع والعشرون"));
        jusaList.add(new SouraModel(28, "الجزءالثامن والعشرون"));
        jusaList.add(new SouraModel(29, "الجزءالتاسع والعشرون"));
        jusaList.add(new SouraModel(30, "الجزءالثلاثون"));


    }
}
