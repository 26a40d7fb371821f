// Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry): the XY series settings the app sets.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public void setFillPoints(boolean fill) {
    }

    public void setPointStyle(PointStyle style) {
    }
}
