/*
 * Checks the chart screen that plots the cubic: who may open it, the series it builds from the
 * solved roots, its range dialog and its range rule. openCubic() builds the app's main activity
 * first, then the cubic screen. It sets that screen's random source by reflection and types in 1,
 * -6, 11, -6. proUserChartsTheCubic calls buyPro before openCubic. series() reads Activity_chart's
 * series field by reflection the same way.
 */
package com.norritec.chart;

import static com.norritec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.act_about.Activity_about_main;
import com.norritec.activity.Activity_cubic;
import com.norritec.cubicequation.MainActivity;
import com.norritec.cubicequation.R;

import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    Activity_cubic cubic;

    @Before
    public void start() {
        offerPro();
    }

    /** The cubic screen as the app opens it, with 1, -6, 11, -6 typed and no installation check. */
    void openCubic(int random) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        cubic = Robolectric.buildActivity(Activity_cubic.class).setup().get();
        set(cubic, "random", always(random));
        // Drops intents started during setup, so later reads of started intents see only the chart
        // click.
        shadowOf(cubic).clearNextStartedActivities();
        int[] ids = {R.id.et_eq1_a, R.id.et_eq1_b, R.id.et_eq1_c, R.id.et_eq1_d};
        String[] values = {"1", "-6", "11", "-6"};
        for (int i = 0; i < 4; i++) ((EditText) cubic.findViewById(ids[i])).setText(values[i]);
    }

    static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass would not be found here.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static XYSeries series(Activity_chart chart) throws Exception {
        Field field = Activity_chart.class.getDeclaredField("series");
        field.setAccessible(true);
        return (XYSeries) field.get(chart);
    }

    @Test
    public void liteUserIsOfferedPro() throws Exception {
        openCubic(0);
        cubic.findViewById(R.id.ibtn_chart).performClick();
        AlertDialog dialog = dialog();
        // A lite user gets the FUNCTION_FOR_PRO dialog instead of the chart. Its negative button
        // opens the about screen, where the upgrade is offered.
        assertEquals(cubic.getString(R.string.FUNCTION_FOR_PRO), message(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity_about_main.class.getName(), started(cubic).getComponent().getClassName());
    }

    @Test
    public void proUserChartsTheCubic() throws Exception {
        buyPro();
        openCubic(0);
        cubic.findViewById(R.id.ibtn_chart).performClick();
        Intent intent = started(cubic);
        Activity_chart chart = Robolectric.buildActivity(Activity_chart.class, intent).setup().visible().get();
        assertEquals("Graph", chart.getTitle().toString());
        assertEquals("y = x\u00b3 -6x\u00b2 +11x -6", ((TextView) chart.findViewById(R.id.tv_eqn)).getText().toString());
        assertEquals(1, ((LinearLayout) chart.findViewById(R.id.graph)).getChildCount());
        XYSeries series = series(chart);
        // The real roots are 1 and 3. Widening the span of 2 by a fifth on each side gives 0.6 to
        // 3.4, as in computeRange(-2, 3) below; 2.8 / 50 = 0.056, giving 51 points.
        assertEquals(51, series.getItemCount());
        assertEquals(0.6, series.getX(0), 1e-9);
        assertEquals(0.656, series.getX(1), 1e-9);
        assertEquals(3.4, series.getX(50), 0);
        // Each y comes from the chart's own evaluate() at that x.
        assertEquals(chart.evaluate(series.getX(1)), series.getY(1), 1e-9);

        // Turning the screen plots the same, already solved equation again.
        ((EditText) cubic.findViewById(R.id.et_eq1_a)).setText("2");
        cubic.findViewById(R.id.ibtn_chart).performClick();
        ActivityController<Activity_chart> turned = Robolectric.buildActivity(Activity_chart.class, started(cubic)).setup();
        double first = series(turned.get()).getX(0);
        // recreate() runs the same teardown and rebuild as a screen rotation, and the new instance
        // must start its series at the same x.
        assertEquals(first, series(turned.recreate().get()).getX(0), 1e-9);

        set(cubic, "random", always(1));
        cubic.findViewById(R.id.ibtn_chart).performClick();
        assertEquals("Error RRE:INSTALLER", message(dialog()));
        // Neither the installation check nor a non-cubic input starts a chart intent.
        assertNull(shadowOf(cubic).getNextStartedActivity());

        ((EditText) cubic.findViewById(R.id.et_eq1_a)).setText("0");
        cubic.findViewById(R.id.ibtn_chart).performClick();
        assertEquals(cubic.getString(R.string.NOT_CUBIC_EQ), message(dialog()));
        assertNull(shadowOf(cubic).getNextStartedActivity());
    }

    void applyRange(Activity_chart chart, String min, String max, String step) {
        chart.onOptionsItemSelected(new RoboMenuItem(R.id.menu_range));
        AlertDialog dialog = dialog();
        assertEquals("Setting", shadowOf(dialog).getTitle().toString());
        // The dialog view is a LinearLayout whose first three children are the min, max and step
        // fields, in that order.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        String[] values = {min, max, step};
        for (int i = 0; i < 3; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void rangeDialogRebuildsSeries() throws Exception {
        buyPro();
        openCubic(0);
        cubic.findViewById(R.id.ibtn_chart).performClick();
        Activity_chart chart = Robolectric.buildActivity(Activity_chart.class, started(cubic)).setup().get();

        applyRange(chart, "-5", "5", "0.5");
        XYSeries series = series(chart);
        // From -5 to 5 in steps of 0.5: 10 / 0.5 + 1 = 21 points.
        assertEquals(21, series.getItemCount());
        assertEquals(-5, series.getX(0), 1e-9);
        assertEquals(5, series.getX(20), 1e-9);

        // Reversed bounds with an unparsable step: the bounds come out ordered, and 17 points from
        // -4 to 4 match the earlier step 0.5 (8 / 0.5 + 1).
        applyRange(chart, "4", "-4", "step");
        series = series(chart);
        assertEquals(17, series.getItemCount());
        assertEquals(-4, series.getX(0), 1e-9);
    }

    @Test
    public void computeRangeCases() {
        // get() without setup() returns the activity before onCreate runs. computeRange writes its
        // results into the two passed arrays.
        Activity_chart chart = Robolectric.buildActivity(Activity_chart.class).get();
        double[] minmax = new double[2], step = new double[1];
        chart.computeRange(0, 0, minmax, step);
        // Equal bounds at 0 widen to -1..1, and the step is the width over 50: 2 / 50 = 0.04.
        assertArrayEquals(new double[]{-1, 1}, minmax, 1e-9);
        assertEquals(0.04, step[0], 1e-9);

        chart.computeRange(250, 250, minmax, step);
        // At 250 the same equal-bounds case widens by 100 on each side.
        assertArrayEquals(new double[]{150, 350}, minmax, 1e-9);

        chart.computeRange(-2, 3, minmax, step);
        // The span of 5 is widened by a fifth (1) on each side, and 7 / 50 = 0.14.
        assertArrayEquals(new double[]{-3, 4}, minmax, 1e-9);
        assertEquals(0.14, step[0], 1e-9);
    }
}
