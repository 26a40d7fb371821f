// Stand-in for AChartEngine's GraphicalView (not served by any registry): a View that keeps the dataset and renderer and draws plain bars.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Paints the margin colour, the optional plot background and one filled rectangle per data point,
 * with the series side by side in each slot and scaled to the renderer's axis ranges or, where
 * unset, to the data's extent; unlike AChartEngine's GraphicalView, which hands drawing to a chart
 * object, it draws no axes, labels, title, grid or legend and handles no touch, zoom or pan.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);

        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = width - m[3];
        float bottom = height - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Axis ranges: the renderer's, or the data's when unset.
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minY = 0, maxY = Double.NEGATIVE_INFINITY;
        int seriesCount = dataset.getSeriesCount();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i) - 0.5);
                maxX = Math.max(maxX, series.getX(i) + 0.5);
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (!Double.isNaN(renderer.getXAxisMin())) minX = renderer.getXAxisMin();
        if (!Double.isNaN(renderer.getXAxisMax())) maxX = renderer.getXAxisMax();
        if (!Double.isNaN(renderer.getYAxisMin())) minY = renderer.getYAxisMin();
        if (!Double.isNaN(renderer.getYAxisMax())) maxY = renderer.getYAxisMax();
        if (!(maxX > minX) || !(maxY > minY)) {
            return;
        }

        double xScale = (right - left) / (maxX - minX);
        double yScale = (bottom - top) / (maxY - minY);
        double slot = xScale * (1 - renderer.getBarSpacing());
        double barWidth = slot / Math.max(1, seriesCount);
        float baseY = (float) (bottom - (clamp(0, minY, maxY) - minY) * yScale);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : null;
            for (int i = 0; i < series.getItemCount(); i++) {
                double y = series.getY(i);
                float barLeft = (float) (left + (series.getX(i) - minX) * xScale - slot / 2 + s * barWidth);
                float barTop = (float) (bottom - (clamp(y, minY, maxY) - minY) * yScale);
                paint.setColor(sr == null ? Color.BLUE : barColor(sr, y));
                canvas.drawRect(barLeft, Math.min(barTop, baseY), (float) (barLeft + barWidth),
                        Math.max(barTop, baseY), paint);
            }
        }
    }

    /** Blue, or with a gradient the colour interpolated between its start and stop values. */
    private static int barColor(SimpleSeriesRenderer sr, double y) {
        double start = sr.getGradientStartValue();
        double stop = sr.getGradientStopValue();
        if (!sr.isGradientEnabled() || stop == start) {
            return Color.BLUE;
        }
        double f = clamp((y - start) / (stop - start), 0, 1);
        int a = sr.getGradientStartColor();
        int b = sr.getGradientStopColor();
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), f), mix(Color.red(a), Color.red(b), f),
                mix(Color.green(a), Color.green(b), f), mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, double f) {
        return (int) Math.round(a + (b - a) * f);
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
