/*
 * A mutable complex number with double parts, used by the cubic solver for roots that may be
 * complex. Some operations return a new value (add, cubeRoots) and others change this one in place
 * (set, setPolar, invert, scale). A value crosses an Android Parcel as its real part followed by
 * its imaginary part.
 */
package com.norritec.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class CComplex implements Parcelable {

    double real;
    double imag;

    public CComplex(double r, double i) {
        real = r;
        imag = i;
    }

    public CComplex(CComplex c) {
        real = c.real;
        imag = c.imag;
    }

    public CComplex() {
        real = 0;
        imag = 0;
    }

    /**
     * Add 2 complex number
     */
    public static CComplex add(CComplex c1, CComplex c2) {
        // The inputs are left untouched and the sum is a new object, so a caller may pass the same
        // instance as both arguments.
        CComplex ret = new CComplex(0, 0);
        ret.real = c1.real + c2.real;
        ret.imag = c1.imag + c2.imag;
        return ret;
    }



    /**
     * Treated as a real number when the imaginary part is not above 1e-4
     */
    public boolean isReal() {
        if (Math.abs(imag) > 1e-4) return false;
        return true;
    }

    public double getReal() {
        return real;
    }

    public void set(double r, double i) {
        real = r;
        imag = i;
    }

    public void setPolar(double r, double theta) {
        real = r * Math.cos(theta);
        imag = r * Math.sin(theta);
    }

    /**
     * The three cube roots of this number
     */
    public CComplex[] cubeRoots() {
        CComplex[] ret = new CComplex[3];
        // Gets the modulus r and the atan2 angle θ (range -π to π). Each root has modulus cbrt(r)
        // and angle (θ + 2πi)/3, so for 8 the roots are 2, -1+1.732i and -1-1.732i.
        double r = Math.sqrt(real * real + imag * imag);
        double theta = Math.atan2(imag, real);
        for (int i = 0; i < 3; i++) {
            ret[i] = new CComplex();
            ret[i].setPolar(Math.cbrt(r), (theta + 2 * Math.PI * i) / 3.0);
        }
        return ret;
    }

    public String format() {
        if (Math.abs(imag) > 1e-4) {
            return String.format("%f %+f i", real, imag);
        } else {
            return String.format("%f", real);
        }
    }

    /**
     * this = 1/this
     */
    public void invert() {
        // Multiplies the conjugate by 1/|z|², so 3+4i gives d = 25 and becomes 0.12-0.16i. For
        // zero, d is 0 and both parts become NaN.
        double d = real * real + imag * imag;
        real = real / d;
        imag = -imag / d;
    }

    public void scale(double s) {
        real *= s;
        imag *= s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the read order in the Parcel constructor: real part first, then imaginary
        // part.
        parcel.writeDouble(real);
        parcel.writeDouble(imag);
    }

    public static final Creator<CComplex> CREATOR = new Creator<CComplex>() {
        @Override
        public CComplex createFromParcel(Parcel parcel) {
            return new CComplex(parcel);
        }

        @Override
        public CComplex[] newArray(int i) {
            return new CComplex[i];
        }
    };

    public CComplex(Parcel parcel) {
        real = parcel.readDouble();
        imag = parcel.readDouble();
    }
}
