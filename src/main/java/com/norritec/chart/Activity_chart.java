/*
 * Plots a cubic equation received through the launching intent as a line chart with the
 * achartengine library. onCreate reads the equation, shows its text, sets the renderer options and
 * attaches the chart view. plotEquation then solves the equation, derives an x range from its
 * first and third sorted roots, and has buildSeries sample the curve into one series. The range
 * menu item opens a dialog seeded with the current range; on OK, applyRange swaps in the new
 * range, drops series 0 and samples again. The chart view must exist before any sampling, because
 * buildSeries repaints it.
 */
package com.norritec.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.activity.CubicEquation;
import com.norritec.cubicequation.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import rangedialog.AxisRange;
import rangedialog.RangeDialog;
import rangedialog.RangeListener;
import util.ActivityTheme;
import util.DialogHelper;

public class Activity_chart extends AppCompatActivity {
    Context context = this;
    String str = "";


    private XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
    private XYSeries series;
    private XYMultipleSeriesRenderer renderOptions = new XYMultipleSeriesRenderer();
    private XYSeriesRenderer renderer;
    private GraphicalView chartView;

    /**
     * Stays this default instance when the intent carries no extras; plotEquation then acts on its
     * valid flag.
     */
    CubicEquation equation = new CubicEquation();
    /**
     * Shared by plotEquation, buildSeries and the range dialog; buildSeries reads min, max and
     * step from it to place every sample.
     */
    AxisRange range = new AxisRange();

    public void plotEquation() {
        if (equation.valid == false) {
            DialogHelper.showMessage(context, getString(R.string.app_name), getString(R.string.NOT_CUBIC_EQ));
            // finish() only ends the activity later, so the return is what stops solving and
            // sampling an equation that is not valid.
            finish();
            return;
        }
        equation.solve();
        double[] minmax = new double[2];
        double[] stepsize_ret = new double[2];
        double[] roots = equation.getSortedRoots();     //  minmax inside computeRange()

        // Only the first and third sorted roots are used as the bounds, so getSortedRoots must
        // return at least three values.
        computeRange(roots[0], roots[2], minmax, stepsize_ret);
        range.set(minmax[0], minmax[1], stepsize_ret[0]);

        buildSeries();
    }

    public void computeRange(double min, double max, double[] minmax, double[] step_size) {
        if (min == max) {
            double single = min;
            if (single == 0) {
                // log10(0) gives no usable span; use a unit range around zero
                minmax[0] = -1;
                minmax[1] = 1;
            } else {
                // The margin on each side is the power of ten of the root's magnitude, with the
                // logarithm truncated toward zero. For a root of 250, log10 gives 2.39, truncated
                // to 2, so the range is [150, 350]; for -0.05, log10 gives -1.30, truncated to -1,
                // so the margin is 0.1 and the range is [-0.15, 0.05].
                minmax[0] = single - Math.pow(10, (int) Math.log10(Math.abs(single)));
                minmax[1] = single + Math.pow(10, (int) Math.log10(Math.abs(single)));
            }
        } else {
            // Pads each side by a fifth of the span between the outer roots so they do not sit on
            // the chart edge; roots -2 and 3 give an extra of 1.
            double extra = (max - min) / 5;
            minmax[0] = min - extra;
            minmax[1] = max + extra;
        }
        // 50 steps across the range. For example, [-3, 4] gives a step of 0.14 and 51 sample
        // points.
        step_size[0] = (minmax[1] - minmax[0]) / 50;
    }

    public double evaluate(double x) {
        return equation.evaluate(x);
    }

    public void buildSeries() {

        // Each call adds a fresh series to the shared dataset, so a rebuild must remove the
        // previous one first, as applyRange does.
        series = new XYSeries("");
        dataSet.addSeries(series);
        renderer = new XYSeriesRenderer();
        renderOptions.addSeriesRenderer(renderer);

        renderer.setPointStyle(PointStyle.POINT);
        renderer.setFillPoints(false);
        renderer.setDisplayChartValues(false);
        renderer.setColor(Color.RED);
        renderer.setLineWidth(2);
        renderer.setDisplayBoundingPoints(false);

        // range.step must be positive for this loop to end. Each x comes from its index, so that
        // rounding does not add up; the small tolerance keeps range.max when the step divides the
        // span, and Math.min keeps the last x from lying a hair past it.
        for (int i = 0; range.min + i * range.step <= range.max + range.step / 1e6; i++) {
            double x = Math.min(range.min + i * range.step, range.max);
            double y = evaluate(x);
            series.add(x, y);
        }
        // The repaint makes the new points visible; it needs chartView set, which onCreate does
        // before calling plotEquation.
        chartView.repaint();
    }

    public void showRangeDialog() {
        final RangeDialog dialog = new RangeDialog();
        dialog.init(context, this, getString(R.string.SETTING), range);
        dialog.show();
        // The listener is set after show() and acts only on RESULT_OK, so a cancelled dialog
        // leaves the range and the plot as they were.
        dialog.setListener(new RangeListener() {
            @Override
            public void onResult(String key, int reason) {
                // Update the axis range after RANGE dialog is OK.
                if (reason == RangeDialog.RESULT_OK) {
                    AxisRange new_range = dialog.getRange();
                    applyRange(new_range);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_graph);
        setTitle(getString(R.string.GRAPH));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.GRAPH);
        ActivityTheme.apply(this);

        // Load data from bundle
        Bundle b = getIntent().getExtras();
        if (b != null) {
            equation = b.getParcelable("cubic");
        }

        // set up view
        TextView tv_eqn = findViewById(R.id.tv_eqn);
        tv_eqn.setText(equation.getEquation());

        // set renderer parameters
        renderOptions.setAxisTitleTextSize(28);
        renderOptions.setLabelsTextSize(24);
        renderOptions.setLegendTextSize(24);
        renderOptions.setShowLegend(false);

        renderOptions.setZoomEnabled(true, true);
        renderOptions.setClickEnabled(false);
        renderOptions.setPanEnabled(true, true);
        renderOptions.setShowGridX(true);
        renderOptions.setShowGridY(true);
        renderOptions.setShowAxes(true);
        renderOptions.setShowLabels(true);
        renderOptions.setZoomButtonsVisible(false);
        renderOptions.setExternalZoomEnabled(false);
        renderOptions.setAntialiasing(true);

        renderOptions.setFitLegend(false);
        renderOptions.setLegendHeight(30);
        renderOptions.setXLabelsAlign(Paint.Align.CENTER);
        renderOptions.setYLabelsAlign(Paint.Align.LEFT);
        renderOptions.setXLabels(10);
        renderOptions.setBackgroundColor(Color.argb(0xFF, 0xF0, 0xF0, 0xF0));
        renderOptions.setMarginsColor(Color.argb(0xFF, 0xF0, 0xF0, 0xF0));
        renderOptions.setYLabelsColor(0, Color.BLACK);
        renderOptions.setXLabelsColor(Color.BLACK);
        renderOptions.setAxesColor(Color.BLACK);
        renderOptions.setGridColor(Color.argb(0xFF, 0x60, 0x60, 0x60));

        renderOptions.setApplyBackgroundColor(true);
        renderOptions.setPointSize(2f);
        renderOptions.setYLabelsPadding(4f);
        renderOptions.setMargins(new int[]{30, 30, 30, 30});

        // The view is created and attached before plotEquation runs, since buildSeries calls
        // chartView.repaint().
        if (chartView == null) {
            LinearLayout layout = findViewById(R.id.graph);
            chartView = ChartFactory.getLineChartView(this, dataSet, renderOptions);
            layout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        plotEquation();
        chartView.repaint();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        return true;
    }

    /**
     * Options menu action handler
     * Range selection:  display range selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_range) {
            showRangeDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Apply the range to the current chart
     * Called after RANGE button is selected and OK.
     */
    public void applyRange(AxisRange new_range) {
        // The dialog's object becomes the shared range itself, so later dialogs and samplings use
        // it.
        range = new_range;
        range.normalize();

        // Drops the current curve at index 0 before buildSeries adds the one for the new range.
        dataSet.removeSeries(0);
        buildSeries();


    }



}
