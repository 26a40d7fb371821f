// Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry): keeps the axis ranges, margins and colours the bar drawing uses; other setters are accepted and ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the series renderers, axis ranges (NaN until set), margins, colours and bar spacing that
 * GraphicalView reads; every setter from setChartTitle onward ignores its argument, so titles,
 * text sizes, labels, grid, zoom, pan, click and axis colours have no effect here, unlike
 * AChartEngine, where they shape the chart. getMargins returns the stored array itself, so later
 * writes to that array show in the next drawing.
 */
public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int[] margins = {20, 30, 10, 20}; // top, left, bottom, right
    private int marginsColor = Color.TRANSPARENT;
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private double barSpacing;

    public XYMultipleSeriesRenderer() {
    }

    // Values used by the drawing.

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    /** Gap between bars, as a fraction of the bar slot. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    // Accepted but not used by the plain drawing.

    public void setChartTitle(String title) {
    }

    public void setChartTitleTextSize(float textSize) {
    }

    public void setAxisTitleTextSize(float textSize) {
    }

    public void setLabelsTextSize(float textSize) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setShowGridY(boolean showGrid) {
    }

    public void setShowGridX(boolean showGrid) {
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setExternalZoomEnabled(boolean enabled) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setLegendHeight(int height) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setTextTypeface(String typefaceName, int style) {
    }

    public void setYLabels(int yLabels) {
    }

    public void setScale(float scale) {
    }

    public void setPointSize(float size) {
    }

    public void addXTextLabel(double x, String text) {
    }

    public void addYTextLabel(double y, String text) {
    }

    public void setYAxisColor(int color) {
    }

    public void setXAxisColor(int color) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }
}
