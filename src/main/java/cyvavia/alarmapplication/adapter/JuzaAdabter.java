/*
 * Binds a list of SouraModel entries to a RecyclerView, one row_juza row per entry, showing only
 * the entry's name. The constructor keeps the caller's list itself, so later changes show only
 * after the caller notifies the adapter.
 */
package cyvavia.alarmapplication.adapter;

import cyvavia.alarmapplication.R;
import cyvavia.alarmapplication.model.SouraModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each entry's name in a row_juza row.
 */
public class JuzaAdabter extends RecyclerView.Adapter<JuzaAdabter.MyViewHolder> {

    Context context;
    ArrayList<SouraModel> juzaList;

    public JuzaAdabter(Context context, ArrayList<SouraModel> juzaList) {
        this.context = context;
        this.juzaList = juzaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView while still
        // applying the parent's layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.row_juza, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position always lies between 0 and getItemCount() - 1, as RecyclerView guarantees.
        holder.juzaName.setText(juzaList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return juzaList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView juzaName;

        public MyViewHolder(View itemView) {
            super(itemView);
            juzaName = itemView.findViewById(R.id.juzaName);
        }
    }
}
