// Stand-in for MPAndroidChart 2.x, which is not served here: a renderer, so a plain stand-in. The
// View keeps the BarData it is given and draws plain grouped bars from it (one group per x index,
// one bar per data set, in the data set's colours), each x label under its group and a base line,
// also when every value is 0; no axes, grid, legend or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * The description is dropped in this stub, whereas MPAndroidChart draws it as text in a corner
     * of the chart.
     */
    public void setDescription(String description) {
    }

    public void setBorderColor(int color) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart shows its no-data text
        // instead.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        int groups = data.getXVals().size();
        float max = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                groups = Math.max(groups, entry.getXIndex() + 1);
                max = Math.max(max, entry.getVal());
            }
        }
        if (groups == 0) {
            return;
        }
        float groupWidth = (float) getWidth() / groups;
        float barWidth = groupWidth * 0.8f / data.getDataSets().size();
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        float bottom = getHeight() - paint.getTextSize() * 1.5f;
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), (i + 0.5f) * groupWidth, getHeight() - paint.getTextSize() * 0.4f, paint);
        }
        if (max <= 0) {
            return;
        }
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry.getVal() <= 0) {
                    continue;
                }
                float left = entry.getXIndex() * groupWidth + groupWidth * 0.1f + s * barWidth;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, bottom - bottom * entry.getVal() / max, left + barWidth, bottom, paint);
            }
        }
    }
}
