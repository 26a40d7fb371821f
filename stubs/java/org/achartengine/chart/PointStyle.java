// Stand-in for AChartEngine's PointStyle (not served by any registry): the point shape that the app sets.
package org.achartengine.chart;

public enum PointStyle {
    SQUARE
}
