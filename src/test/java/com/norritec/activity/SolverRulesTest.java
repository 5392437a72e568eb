/*
 * Checks the solving rules without the screen. For CubicEquation it covers each sign of the
 * discriminant, turning points, a Parcel round trip, formatting, rejection of bad input and
 * parsing under another locale; it also covers Polynomial and QuadraticData. solved() parses the
 * strings, requires solve() to return 0 and hands the equation back, while -1 marks input that
 * could not be parsed.
 */
package com.norritec.activity;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.norritec.act_main.QuadraticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The rules under the cubic screen: CubicEquation, Polynomial, QuadraticData and number parsing. */
@RunWith(RobolectricTestRunner.class)
public class SolverRulesTest {
    static CubicEquation solved(String... coefficients) {
        CubicEquation equation = new CubicEquation();
        equation.setEquation(coefficients);
        assertEquals(0, equation.solve());
        return equation;
    }

    static void assertRoots(CubicEquation equation, double... expected) {
        assertArrayEquals(expected, equation.getSortedRoots(), 1e-6);
    }

    @Test
    public void discriminantBranches() {
        // Delta > 0: one real root, a conjugate pair
        CubicEquation one = solved("1", "0", "0", "-1");
        assertEquals("1.000000", one.root1.format());
        assertEquals("-0.500000 +0.866025 i", one.root2.format());
        assertEquals("-0.500000 -0.866025 i", one.root3.format());
        assertRoots(one, 1, 1, 1);

        // Delta = 0: a double root
        assertRoots(solved("1", "0", "-3", "2"), -2, 1, 1);

        // Delta < 0: three real roots
        assertRoots(solved("2", "-12", "22", "-12"), 1, 2, 3);
    }

    @Test
    public void turningPoints() {
        // -x³+3x has derivative -3x²+3, which is zero at x = ±1, giving the points (1, 2) and (-1,
        // -2).
        CubicEquation equation = solved("-1", "0", "3", "0");
        assertEquals("(1.000000 , 2.000000)", equation.getLeftPoint());
        assertEquals("(-1.000000 , -2.000000)", equation.getRightPoint());

        // x³+x has derivative 3x²+1, which has no real zero, so both points read "---".
        CubicEquation none = solved("1", "0", "1", "0");
        assertEquals("---", none.getLeftPoint());
        assertEquals("---", none.getRightPoint());

        Parcel parcel = Parcel.obtain();
        equation.writeToParcel(parcel, 0);
        none.writeToParcel(parcel, 0);
        // Both equations share one parcel, so after rewinding to 0 they must be read back in the
        // order they were written.
        parcel.setDataPosition(0);
        CubicEquation restored = CubicEquation.CREATOR.createFromParcel(parcel);
        assertEquals("(1.000000 , 2.000000)", restored.getLeftPoint());
        assertEquals("(-1.000000 , -2.000000)", restored.getRightPoint());
        assertEquals("---", CubicEquation.CREATOR.createFromParcel(parcel).getLeftPoint());
    }

    @Test
    public void formatAndInvalidEquation() {
        assertEquals("y = -x\u00b3 +x\u00b2 +2.5x -4", CubicEquation.formatEquation(new String[]{"-1", "1", "2.5", "-4"}));
        // Zero, empty and unparsable coefficients drop their terms. A coefficient of ±1 is written
        // as its sign alone, as "-x³" above shows.
        assertEquals("y = 2x\u00b3 ", CubicEquation.formatEquation(new String[]{"2", "0", "", "x"}));
        // A zero leading coefficient yields an empty string instead of a formula.
        assertEquals("", CubicEquation.formatEquation(new String[]{"0", "1", "1", "1"}));

        CubicEquation invalid = new CubicEquation();
        invalid.setEquation(new String[]{"", "1", "1", "1"});
        assertFalse(invalid.valid);
        assertEquals(-1, invalid.solve());
    }

    @Test
    public void numbersFormattedInTheLocaleParseBack() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // Under GERMANY, "%.3f" writes a comma, so the input mixes "1,000", "-3,500", "6.25"
            // and "-4,875", and both separators must parse. At x = 1.5: 3.375 - 7.875 + 9.375 -
            // 4.875 = 0.
            CubicEquation equation = solved(String.format("%.3f", 1.0), String.format("%.3f", -3.5), "6.25", "-4,875");
            assertEquals(0, equation.evaluate(1.5), 1e-9);
        } finally {
            // Restored in finally, so a failed assert does not leave later tests on the German
            // locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void polynomialAndQuadraticRoots() {
        // Coefficients run from the highest power down: x²-1, which is 3 at x = 2 and has
        // derivative {2, 0}, that is 2x.
        Polynomial polynomial = new Polynomial(new double[]{1, 0, -1});
        assertEquals(3, polynomial.evaluate(2), 0);
        assertArrayEquals(new double[]{2, 0}, polynomial.derivative().coefficients, 0);
        polynomial.solve();
        assertEquals(1, polynomial.roots[0].real, 1e-6);
        assertEquals(-1, polynomial.roots[1].real, 1e-6);

        QuadraticData complex = new QuadraticData();
        // The discriminant is 4 - 20 = -16, so the roots are -1 ± 2i.
        complex.setCoefficients("1", "2", "5");
        assertEquals(0, complex.solve());
        assertFalse(complex.hasRealRoots());
        assertEquals("-1.000000 +2.000000 i", complex.getComplexRoot1().format());
        assertEquals("-1.000000 -2.000000 i", complex.getComplexRoot2().format());

        QuadraticData invalid = new QuadraticData();
        invalid.setCoefficients("0", "2", "5");
        assertEquals(-1, invalid.solve());
    }
}
