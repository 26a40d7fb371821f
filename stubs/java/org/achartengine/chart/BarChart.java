// Stand-in for AChartEngine's BarChart (not served by any registry): only its Type enum is used.
package org.achartengine.chart;

public class BarChart {
    private BarChart() {
    }

    public enum Type {
        DEFAULT
    }
}
