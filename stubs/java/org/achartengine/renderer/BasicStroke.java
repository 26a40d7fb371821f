// Stand-in for AChartEngine's BasicStroke (not served by any registry): only the SOLID constant is used.
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke();

    private BasicStroke() {
    }
}
