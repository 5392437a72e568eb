/*
 * Holds one cubic ax³+bx²+cx+d, solves it, and reports its roots and turning points. setEquation
 * must be called first: it keeps the typed coefficient strings and sets valid only for a nonzero
 * a, and solve refuses to run otherwise. solve finds the three roots with Cardano's method, using
 * depressRoot and CComplex for complex cube roots. It then builds a Polynomial from the strings,
 * solves its derivative, and classifies the turning points by the sign of the second derivative.
 * The getters format or order the stored results, and the whole state crosses an Android Parcel
 * field by field.
 */
package com.norritec.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;

import geometry.PointD;

import util.AppUtil;

public class CubicEquation implements Parcelable {
    private double coeff_a = 0;
    private double coeff_b = 0;
    private double coeff_c = 0;
    private double coeff_d = 0;

    public CComplex root1 = new CComplex();
    public CComplex root2 = new CComplex();
    public CComplex root3 = new CComplex();
    /**
     * solve sets these to null when the derivative has no real roots or the second derivative is
     * zero there, and getLeftPoint and getRightPoint then print ---.
     */
    public CComplex rightStationary = new CComplex();
    public CComplex leftStationary = new CComplex();

    public boolean valid = false;

    /**
     * Typed coefficient text, kept as entered. evaluate, getEquation and the stationary-point code
     * parse these rather than the coeff_ fields, which solve overwrites with monic values.
     */
    String a_str = "";
    String b_str = "";
    String c_str = "";
    String d_str = "";

    PointD rightPoint = new PointD();
    PointD leftPoint = new PointD();

    public CubicEquation() {
    }

    /**
     * Setup equation ; 0=a, 1=b, 2=c, 3=d
     *
     * @param str coefficient strings
     */
    public void setEquation(String[] str) {
        // Any other length is logged and ignored, so the previous equation and valid flag stay as
        // they were.
        if (str.length != 4) {
            Log.e("cubic_app", "Cubtic equation : Add_Equation: error");
            return;
        }
        a_str = str[0];
        b_str = str[1];
        c_str = str[2];
        d_str = str[3];
        coeff_a = AppUtil.parseFloat(a_str, 0);
        coeff_b = AppUtil.parseFloat(b_str, 0);
        coeff_c = AppUtil.parseFloat(c_str, 0);
        coeff_d = AppUtil.parseFloat(d_str, 0);
        // A zero leading term is not a cubic, so solve returns -1 until a nonzero a is set.
        if (coeff_a == 0) {
            valid = false;
        } else {
            valid = true;
        }

    }

    /**
     * Solve ax3+bx2+cx+d=0 with Cardano's formula
     * p={\frac {3ac-b^{2}}{3a^{2}}}\,
     * q={\frac {2b^{3}-9abc+27a^{2}d}{27a^{3}}}\,
     * Δ={\frac {q^{2}}{4}}+{\frac {p^{3}}{27}}\,
     *
     * @return -1 if the equation is not valid, else 0
     */
    public int solve() {
        if (valid == false) return -1;
        // Divides the typed values, parsed again so that a second call does not divide twice, to
        // the monic form x³+bx²+cx+d. From here on, coeff_b..d no longer hold the typed values, so
        // evaluate() and the stationary-point code re-parse the strings.
        coeff_b = AppUtil.parseFloat(b_str, 0) / coeff_a;
        coeff_c = AppUtil.parseFloat(c_str, 0) / coeff_a;
        coeff_d = AppUtil.parseFloat(d_str, 0) / coeff_a;
        // Substituting x = t - b/3 gives the depressed cubic t³ + pt + q = 0, and the sign of
        // Delta picks the branch. For x³-6x²+11x-6 this gives p = -1, q = 0 and Delta = -1/27.
        double p = coeff_c - (Math.pow(coeff_b, 2) / 3.0);
        double q = 2 * (Math.pow(coeff_b, 3) / 27.0) - coeff_b * coeff_c / 3.0 + coeff_d;
        double Delta = Math.pow((q / 2.0), 2) + Math.pow((p / 3.0), 3);
        CComplex v1, v2;
        // The shift -b/3 turns each t root back into an x root; for the example above it is 2.
        CComplex b_div_3a = new CComplex(-coeff_b / 3.0, 0);
        CComplex q1 = new CComplex(0.5, Math.sqrt(3) / 2.0);
        CComplex q2 = new CComplex(0.5, -Math.sqrt(3) / 2.0);

        // When Delta ≥ 0, the real cube roots za and zb of -q/2 ± √Delta give one real root za+zb
        // and the pair -(za+zb)/2 ± i√3(za-zb)/2. For x³-1, p = 0 and q = -1, so za = 1, zb = 0,
        // and the roots are 1 and -0.5 ± 0.866i.
        if (Delta >= 0) {
            double z3_a = -q / 2.0 + Math.sqrt(Math.pow((q / 2.0), 2) + Math.pow((p / 3.0), 3)); //z^3 = a
            double z3_b = -q / 2.0 - Math.sqrt(Math.pow((q / 2.0), 2) + Math.pow((p / 3.0), 3)); //z^3 = b
            // Math.cbrt keeps the sign of a negative argument, so this branch needs no complex
            // cube root.
            double za = Math.cbrt(z3_a);
            double zb = Math.cbrt(z3_b);
            CComplex y1 = new CComplex(za + zb, 0);
            CComplex y2 = new CComplex(-(za / 2.0 + zb / 2.0),  (za - zb) * Math.sqrt(3) / 2.0);
            CComplex y3 = new CComplex(-(za / 2.0 + zb / 2.0), (zb - za) * Math.sqrt(3) / 2.0);

            v1 = CComplex.add(y1, b_div_3a);
            v2 = CComplex.add(y2, b_div_3a);
            // This local shadows the root3 field, so the field is assigned through this.root3
            // below.
            CComplex root3 = CComplex.add(y3, b_div_3a);
            Log.v("cubic_app","p=" + p);
            Log.v("cubic_app","q=" + q);
            Log.v("cubic_app","z3_a=" + z3_a);
            Log.v("cubic_app","z3_b=" + z3_b);
            Log.v("cubic_app","Za=" + za);
            Log.v("cubic_app","Zb=" + zb);
            Log.v("cubic_app","y1=" + y1.format());
            Log.v("cubic_app","y2=" + y2.format());
            Log.v("cubic_app","y3=" + y3.format());
            Log.v("cubic_app","root1=" + v1.format());
            Log.v("cubic_app","root2=" + v2.format());
            Log.v("cubic_app","root3=" + root3.format());
            root1 = new CComplex(v1);
            root2 = new CComplex(v2);
            this.root3 = new CComplex(root3);
        } else {
            // When Delta < 0 there are three real roots, but -q/2 ± i√-Delta is complex. Its cube
            // roots are taken in polar form and each one c is mapped to t = c - p/(3c). In the
            // example, z3_a = 0.192i, whose first cube root 0.5+0.289i gives t = 1 and so x = 3.
            CComplex z3_a = new CComplex(-q / 2.0, Math.sqrt(-Delta));
            CComplex z3_b = new CComplex(-q / 2.0, -Math.sqrt(-Delta));
            CComplex[] Ca = z3_a.cubeRoots();
            CComplex[] Cb = z3_b.cubeRoots();

            root1 = depressRoot(Ca[0], p);
            CComplex root2 = depressRoot(Ca[1], p);
            CComplex root3 = depressRoot(Ca[2], p);

            CComplex root4 = depressRoot(Cb[0], p);
            CComplex root5 = depressRoot(Cb[1], p);
            CComplex root6 = depressRoot(Cb[2], p);
            root1 = CComplex.add(root1, b_div_3a);
            root2 = CComplex.add(root2, b_div_3a);
            root3 = CComplex.add(root3, b_div_3a);
            root4 = CComplex.add(root4, b_div_3a);
            root5 = CComplex.add(root5, b_div_3a);
            root6 = CComplex.add(root6, b_div_3a);
            Log.v("cubic_app","cubic root1 A1=" + Ca[0].format());
            Log.v("cubic_app","cubic root1 A2=" + Ca[1].format());
            Log.v("cubic_app","cubic root1 A3=" + Ca[2].format());
            Log.v("cubic_app","cubic root1 B1=" + Cb[0].format());
            Log.v("cubic_app","cubic root1 B2=" + Cb[1].format());
            Log.v("cubic_app","cubic root1 B3=" + Cb[2].format());
            Log.v("cubic_app","root1=" + root1.format());
            Log.v("cubic_app","root2=" + root2.format());
            Log.v("cubic_app","root3=" + root3.format());
            Log.v("cubic_app","root4=" + root4.format());
            Log.v("cubic_app","root5=" + root5.format());
            Log.v("cubic_app","root6=" + root6.format());
            // Only the three roots built from the cube roots of z3_a are stored in the fields.
            this.root1 = new CComplex(root1);
            this.root2 = new CComplex(root2);
            this.root3 = new CComplex(root3);
        }


        //calculate stationary point
        double[] coeff = {AppUtil.parseDouble(a_str, 0), AppUtil.parseDouble(b_str, 0), AppUtil.parseDouble(c_str, 0), AppUtil.parseDouble(d_str, 0)};
        Polynomial eq = new Polynomial(coeff);
        // eq' = 3ax²+2bx+c has the turning points as its roots, and eq'' = 6ax+2b classifies each
        // one.
        Polynomial eq_der1 = eq.derivative();
        Polynomial eq_der2 = eq_der1.derivative(); //second derivative
        eq_der1.solve();
        // Only roots[0] is tested, since a real quadratic has either two real roots or a complex
        // pair. A negative eq'' marks a local maximum, stored as leftStationary, and a positive
        // one marks a local minimum, stored as rightStationary. For x³-6x²+11x-6, eq' = 3x²-12x+11
        // has roots near 1.42 and 2.58, where eq'' is -3.46 and +3.46.
        if (eq_der1.roots[0].isReal()) {
            double y2[] = {eq_der2.evaluate(eq_der1.roots[0].real), eq_der2.evaluate(eq_der1.roots[1].real)};
            for (int i = 0; i < 2; i++) {
                if (y2[i] < 0)
                {
                    leftStationary = new CComplex(eq_der1.roots[i].real, 0);
                    leftPoint = new PointD(eq_der1.roots[i].real, eq.evaluate(eq_der1.roots[i].real));
                } else if (y2[i] > 0) {
                    rightStationary = new CComplex(eq_der1.roots[i].real, 0);
                    rightPoint = new PointD(eq_der1.roots[i].real, eq.evaluate(eq_der1.roots[i].real));
                } else {
                    // eq'' = 0 at a real root of eq' means eq' has a double root, a flat
                    // inflection with no turning point, so both values are cleared.
                    leftStationary = null;
                    rightStationary = null;
                }

            }
        }else
        {
            leftStationary = null;
            rightStationary = null;
        }

        return 0;
    }

    /**
     * Evaluate x
     *
     * @param x : input to set equation
     * @return : func(x)
     */
    public double evaluate(double x) {
        // Works from the typed strings, so it evaluates the original rather than the monic
        // polynomial and needs setEquation but not solve.
        return AppUtil.parseFloat(a_str, 0) * x * x * x + AppUtil.parseFloat(b_str, 0) * x * x + AppUtil.parseFloat(c_str, 0) * x + AppUtil.parseFloat(d_str, 0);
    }

    /**
     * ci - p / (3 * ci)
     */
    public CComplex depressRoot(CComplex ci, double p) {
        // A copy is inverted so that ci itself is not changed and the caller's cube root stays
        // intact for logging.
        CComplex _ci = new CComplex(ci);
        _ci.invert();
        _ci.scale(-p / 3.0);
        return CComplex.add(ci, _ci);
    }

    /**
     * Get equation string
     */
    public String getEquation() {
        String[] str = {a_str, b_str, c_str, d_str};
        return formatEquation(str);
    }

    public CComplex[] getRoots() {
        return new CComplex[]{root1, root2, root3};
    }

    public String getLeftPoint() {
        // --- stands for no stationary point. The point is printed as floats in the device locale.
        if (leftStationary == null) return "---";
        return String.format(Locale.getDefault(), "(%f , %f)", (float) leftPoint.x, (float) leftPoint.y);
    }

    public String getRightPoint() {
        if (rightStationary == null) return "---";
        return String.format(Locale.getDefault(), "(%f , %f)", (float) rightPoint.x, (float) rightPoint.y);
    }

    /**
     * get roots from left to right.
     *
     * @return :if root is complex, then all roots equal to same real value
     */
    public double[] getSortedRoots() {
        // A root whose imaginary part is within 1e-4 of zero counts as real.
        int real_root_count = 0;
        if (root1.isReal()) real_root_count++;
        if (root2.isReal()) real_root_count++;
        if (root3.isReal()) real_root_count++;
        double[] croots = new double[3];
        // Three real roots are sorted ascending with an exchange sort, so 3, 1, 2 becomes 1, 2, 3.
        if (real_root_count == 3) {
            croots[0] = root1.getReal();
            croots[1] = root2.getReal();
            croots[2] = root3.getReal();
            for (int i = 0; i < 3; i++) {
                for (int j = i + 1; j < 3; j++) {
                    if (croots[i] > croots[j]) {
                        double temp = croots[i];
                        croots[i] = croots[j];
                        croots[j] = temp;
                    }
                }
            }
            return croots;
        } else {
            // Otherwise all three slots get the first real root found. If none qualifies, the
            // array stays all zeros.
            CComplex[] r = {root1, root2, root3};
            for (int i = 0; i < 3; i++) {
                if (r[i].isReal()) {
                    croots[0] = r[i].getReal();
                    croots[1] = r[i].getReal();
                    croots[2] = r[i].getReal();
                    return croots;
                }
            }
        }
        return croots;
    }

    /**
     * Format cubic equation to string
     */
    public static String formatEquation(String[] str) {
        // For example, {"2","-3","0","5"} gives "y = 2x³ -3x² +5". Coefficients are printed from
        // the strings as typed. A leading ±1 shows only as a bare sign, while b or c drop their
        // number only when it is exactly 1.
        double a = AppUtil.parseFloat(str[0], 0);
        double b = AppUtil.parseFloat(str[1], 0);
        double c = AppUtil.parseFloat(str[2], 0);
        double d = AppUtil.parseFloat(str[3], 0);
        StringBuilder sb = new StringBuilder();
        final String SPOW = "x\u00b3 ";
        final String SPOW2 = "x\u00b2 ";

        if (str.length != 4) {
            return "";
        }
        if (a == 0) {
            return "";
        }

        sb.append("y = ");
        if (a != 0) {
            if (Math.abs(a) != 1.0) sb.append(str[0]);
            else if (a < 0) sb.append("-");
            sb.append(SPOW);
        }
        if (b != 0) {
            sb.append((b > 0) ? "+" : "");
            if (b != 1) sb.append(str[1]);
            sb.append(SPOW2);
        }
        if (c != 0) {
            sb.append((c > 0) ? "+" : "");
            if (c != 1) sb.append(str[2]);
            sb.append("x ");
        }
        if (d != 0) {
            sb.append((d > 0) ? "+" : "");
            sb.append(str[3]);
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the Parcel constructor exactly. Roots and stationary
        // values go through CComplex's own Parcelable code, and null stationary values are written
        // as null.
        parcel.writeDouble(coeff_a);
        parcel.writeDouble(coeff_b);
        parcel.writeDouble(coeff_c);
        parcel.writeDouble(coeff_d);
        parcel.writeParcelable(root1, i);
        parcel.writeParcelable(root2, i);
        parcel.writeParcelable(root3, i);
        parcel.writeInt(valid ? 1 : 0);
        parcel.writeString(a_str);
        parcel.writeString(b_str);
        parcel.writeString(c_str);
        parcel.writeString(d_str);
        parcel.writeParcelable(leftStationary, i);
        parcel.writeParcelable(rightStationary, i);
        parcel.writeDouble(leftPoint.x);
        parcel.writeDouble(leftPoint.y);
        parcel.writeDouble(rightPoint.x);
        parcel.writeDouble(rightPoint.y);
    }

    public static final Creator<CubicEquation> CREATOR = new Creator<CubicEquation>() {
        @Override
        public CubicEquation createFromParcel(Parcel parcel) {
            return new CubicEquation(parcel);
        }

        @Override
        public CubicEquation[] newArray(int size) {
            return new CubicEquation[size];
        }
    };

    public CubicEquation(Parcel parcel) {
        coeff_a = parcel.readDouble();
        coeff_b = parcel.readDouble();
        coeff_c = parcel.readDouble();
        coeff_d = parcel.readDouble();
        // readParcelable returns null for a stationary value that was null when it was written.
        root1 = parcel.readParcelable(CComplex.class.getClassLoader());
        root2 = parcel.readParcelable(CComplex.class.getClassLoader());
        root3 = parcel.readParcelable(CComplex.class.getClassLoader());
        valid = parcel.readInt() == 1;
        a_str = parcel.readString();
        b_str = parcel.readString();
        c_str = parcel.readString();
        d_str = parcel.readString();
        leftStationary = parcel.readParcelable(CComplex.class.getClassLoader());
        rightStationary = parcel.readParcelable(CComplex.class.getClassLoader());
        leftPoint = new PointD(parcel.readDouble(), parcel.readDouble());
        rightPoint = new PointD(parcel.readDouble(), parcel.readDouble());
    }
}
