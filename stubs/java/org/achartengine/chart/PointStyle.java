// Stand-in for AChartEngine's PointStyle (not served by any registry): the point shapes of a series.
package org.achartengine.chart;

public enum PointStyle {
    X,
    CIRCLE,
    TRIANGLE,
    SQUARE,
    DIAMOND,
    POINT
}
