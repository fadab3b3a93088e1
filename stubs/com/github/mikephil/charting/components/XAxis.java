// Stand-in for MPAndroidChart 2.x, which is not served here: the x axis's settings (not drawn by
// the stand-in chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
