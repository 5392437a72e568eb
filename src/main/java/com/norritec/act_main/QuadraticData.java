/*
 * Holds one quadratic equation ax² + bx + c = 0, its input strings and its solution, and carries
 * them between components as a Parcelable. setCoefficients must be called first: it parses the
 * three strings and marks the data valid only when a is non-zero. solve then fills the direction
 * of opening, the discriminant, either the real or the complex root pair, and the vertex. Results
 * mean something only after solve returns 0, and writeToParcel and the Parcel constructor move
 * every field in one fixed order.
 */
package com.norritec.act_main;

import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.activity.CComplex;

import util.AppUtil;

public class QuadraticData implements Parcelable {
    private double coefA, coefB, coefC;
    /**
     * root1 and root2 are written only when the discriminant is non-negative, so after a complex
     * solve they still hold earlier values; check hasRealRoots to know which pair to read.
     */
    private double root1 = 0.0f, root2 = 0f;
    private CComplex complexRoot1 = new CComplex();
    private CComplex complexRoot2 = new CComplex();
    private double discriminant = 0f;
    private boolean valid, opensDown, realRoots;
    private double vertexX, vertexY; // Vertex coordinates (x and corresponding y value)

    public QuadraticData() {
        opensDown = false;
        realRoots = false;
        coefA = 0.0f;
        coefB = 0.0f;
        coefC = 0.0f;
        valid = false;
        strA = "";
        strB = "";
        strC = "";
    }

    String strA, strB, strC;

    /**
     * Keeps the raw strings for parceling and parses each one through AppUtil.parseFloat with 0 as
     * the fallback value.
     */
    public void setCoefficients(String a, String b, String c) {
        strA = a;
        strB = b;
        strC = c;
        coefA = AppUtil.parseFloat(a, 0.0f);
        coefB = AppUtil.parseFloat(b, 0.0f);
        coefC = AppUtil.parseFloat(c, 0.0f);



        // An a of 0 marks the data invalid, because every formula in solve divides by 2a or 4a.
        if (coefA == 0) {
            this.valid = false;
        } else {
            this.valid = true;
        }
    }

    /**
     * solve quadratic equation, return 0 if ok , -1 if a==0
     *
     * @return
     */
    public int solve() {
        if (this.valid == false) {
            return -1;
        }


        // a is non-zero here, so a negative a means the parabola opens downward.
        if (coefA > 0) {
            this.opensDown = false;  // Upward opening (convex)
        } else {
            this.opensDown = true;   // Downward opening (concave)
        }

        discriminant = this.discriminant();
        // Example: a = 1, b = -3, c = 2 gives Δ = 1, root1 = (3 + 1) / 2 = 2 and root2 = (3 - 1) /
        // 2 = 1. root1 always takes the +√Δ branch, so for positive a it is the larger root, and Δ
        // = 0 yields two equal roots.
        if (discriminant >= 0) {
            root1 = (-coefB + Math.sqrt(discriminant)) / (2.0 * coefA);
            root2 = (-coefB - Math.sqrt(discriminant)) / (2.0 * coefA);
            this.realRoots = true;
        } else {
            // For Δ < 0 both roots share the real part -b / 2a and take ±√|Δ| / 2a as the
            // imaginary part; a = 1, b = 0, c = 1 gives Δ = -4 and the roots 0 + 1i and 0 - 1i.
            // With a negative a, complexRoot1 gets the negative imaginary part.
            complexRoot1.set(-coefB / (2.0 * coefA), Math.sqrt(Math.abs(discriminant)) / (2.0 * coefA));
            complexRoot2.set(-coefB / (2.0 * coefA), -Math.sqrt(Math.abs(discriminant)) / (2.0 * coefA));
            this.realRoots = false;
        }
        // Calculate vertex coordinates
        vertexX = -coefB / (2.0 * coefA);
        // vertexY is c - b²/4a, the value of the polynomial at vertexX; for a = 1, b = -3, c = 2
        // the vertex is (1.5, -0.25).
        vertexY = coefC - (coefB * coefB) / (4.0 * coefA);

        return 0;
    }


    /**
     * Returns the discriminant: Δ = b² - 4ac
     */
    public double discriminant() {
        return coefB * coefB - 4.0 * coefA * coefC;
    }

    public CComplex getComplexRoot1() {
        return complexRoot1;
    }


    public CComplex getComplexRoot2() {
        return complexRoot2;
    }


    public double getRoot1() {
        return root1;
    }


    public double getRoot2() {
        return root2;
    }

    public boolean hasRealRoots() {
        return this.realRoots;
    }

    public static final Creator<QuadraticData> CREATOR = new Creator<QuadraticData>() {
        public QuadraticData createFromParcel(Parcel in) {
            return new QuadraticData(in);
        }

        public QuadraticData[] newArray(int size) {
            return new QuadraticData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(coefA);
        dest.writeDouble(coefB);
        dest.writeDouble(coefC);
        dest.writeDouble(root1);
        dest.writeDouble(root2);
        dest.writeParcelable(this.complexRoot1, flags);
        dest.writeParcelable(this.complexRoot2, flags);
        dest.writeDouble(this.discriminant);
        dest.writeInt(this.valid ? 1 : 0);
        dest.writeInt(this.opensDown ? 1 : 0);
        dest.writeInt(this.realRoots ? 1 : 0);
        dest.writeDouble(this.vertexX);
        dest.writeDouble(this.vertexY);
        dest.writeString(strA);
        dest.writeString(strB);
        dest.writeString(strC);

    }

    public QuadraticData(Parcel in) {
        coefA = in.readDouble();
        coefB = in.readDouble();
        coefC = in.readDouble();
        root1 = in.readDouble();
        root2 = in.readDouble();
        // Replaces the CComplex instances made by the field initializers with the ones read from
        // the parcel.
        this.complexRoot1 = in.readParcelable(CComplex.class.getClassLoader());
        this.complexRoot2 = in.readParcelable(CComplex.class.getClassLoader());
        this.discriminant = in.readDouble();
        this.valid = in.readInt() == 1;
        this.opensDown = in.readInt() == 1;
        this.realRoots = in.readInt() == 1;
        this.vertexX = in.readDouble();
        this.vertexY = in.readDouble();
        strA = in.readString();
        strB = in.readString();
        strC = in.readString();
    }
}
