// Stand-in for AChartEngine's SimpleSeriesRenderer (not served by any registry): the per-series gradient used to paint bars.
package org.achartengine.renderer;

/**
 * Keeps only the gradient settings; setStroke and setDisplayChartValues ignore their argument,
 * unlike AChartEngine, where they change drawing.
 */
public class SimpleSeriesRenderer {
    private boolean gradientEnabled;
    private double gradientStartValue;
    private int gradientStartColor;
    private double gradientStopValue;
    private int gradientStopColor;

    public void setGradientEnabled(boolean enabled) {
        gradientEnabled = enabled;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public void setGradientStart(double start, int color) {
        gradientStartValue = start;
        gradientStartColor = color;
    }

    public void setGradientStop(double stop, int color) {
        gradientStopValue = stop;
        gradientStopColor = color;
    }

    public void setStroke(BasicStroke stroke) {
    }

    public void setDisplayChartValues(boolean display) {
    }

    public double getGradientStartValue() {
        return gradientStartValue;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public double getGradientStopValue() {
        return gradientStopValue;
    }

    public int getGradientStopColor() {
        return gradientStopColor;
    }
}
