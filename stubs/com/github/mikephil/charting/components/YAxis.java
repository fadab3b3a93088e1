// Stand-in for MPAndroidChart 2.x, which is not served here: a y axis's settings (not drawn by the
// stand-in chart).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
