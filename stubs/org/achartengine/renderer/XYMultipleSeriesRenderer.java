/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (see org.achartengine.ChartFactory): the
 * series renderers, margins and background colour are drawn; the other setters are accepted and
 * not drawn.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    public int[] margins = {20, 30, 10, 20};
    public int backgroundColor;
    public boolean applyBackgroundColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setAxisTitleTextSize(float value) {
    }

    public void setLabelsTextSize(float value) {
    }

    public void setLegendTextSize(float value) {
    }

    public void setShowLegend(boolean value) {
    }

    /**
     * Zoom and pan settings are dropped, and the view never handles touch, unlike AChartEngine,
     * which zooms and pans the chart when these are on.
     */
    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setClickEnabled(boolean value) {
    }

    public void setShowGridX(boolean value) {
    }

    public void setShowGridY(boolean value) {
    }

    public void setShowAxes(boolean value) {
    }

    public void setShowLabels(boolean value) {
    }

    public void setZoomButtonsVisible(boolean value) {
    }

    public void setExternalZoomEnabled(boolean value) {
    }

    public void setAntialiasing(boolean value) {
    }

    public void setFitLegend(boolean value) {
    }

    public void setLegendHeight(int value) {
    }

    public void setXLabelsAlign(Paint.Align value) {
    }

    public void setYLabelsAlign(Paint.Align value) {
    }

    public void setXLabels(int value) {
    }

    public void setMarginsColor(int value) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setXLabelsColor(int value) {
    }

    public void setAxesColor(int value) {
    }

    public void setGridColor(int value) {
    }

    public void setPointSize(float value) {
    }

    public void setYLabelsPadding(float value) {
    }
}
