/*
 * Stand-in for AChartEngine's GraphicalView (see ChartFactory): draws every series of the dataset
 * as a polyline scaled into the view, in its renderer's colour and line width.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void repaint() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer.applyBackgroundColor) canvas.drawColor(renderer.backgroundColor);
        int[] m = renderer.margins;
        float width = getWidth() - m[1] - m[3], height = getHeight() - m[0] - m[2];
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            // Each series is scaled to its own range here, while AChartEngine fits all series of a
            // scale to one shared range and draws axes and labels for it.
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
            double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
            XYSeriesRenderer style = renderer.getSeriesRendererAt(Math.min(s, renderer.getSeriesRendererCount() - 1));
            paint.setColor(style.getColor());
            paint.setStrokeWidth(style.getLineWidth());
            for (int i = 1; i < series.getItemCount(); i++) {
                canvas.drawLine(m[1] + (float) ((series.getX(i - 1) - minX) / spanX) * width,
                        m[0] + height - (float) ((series.getY(i - 1) - minY) / spanY) * height,
                        m[1] + (float) ((series.getX(i) - minX) / spanX) * width,
                        m[0] + height - (float) ((series.getY(i) - minY) / spanY) * height, paint);
            }
        }
    }
}
