// Stand-in for MPAndroidChart 2.x, which is not served here: an axis's settings. The stand-in
// chart draws no axes, so the settings are taken and not used.
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
