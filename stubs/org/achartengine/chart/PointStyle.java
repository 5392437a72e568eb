/* Stand-in for AChartEngine's PointStyle (see org.achartengine.ChartFactory). */
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
