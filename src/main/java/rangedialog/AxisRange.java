package rangedialog;

/**
 * The x range of a chart and the step between plotted points.
 */
public class AxisRange {
    public double min;
    public double max;
    public double step;

    public void set(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    /**
     * Swaps a reversed min and max, and gives a step that is not positive a fiftieth of the span,
     * so that a loop from min to max in steps ends.
     */
    public void normalize() {
        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }
        if (step <= 0) {
            step = (max - min) / 50;
        }
    }
}
