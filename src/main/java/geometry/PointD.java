/*
 * A mutable pair of double coordinates; the empty constructor gives (0, 0).
 */
package geometry;

public class PointD {
    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
