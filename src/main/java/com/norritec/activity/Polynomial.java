/*
 * A polynomial over doubles with coefficients in descending order, used to evaluate and
 * differentiate a cubic and to find roots of degree one to three. solve fills the roots array,
 * which has one slot per degree. It handles the linear case directly, passes quadratics to
 * QuadraticData and passes cubics to CubicEquation.
 */
package com.norritec.activity;

import com.norritec.act_main.QuadraticData;

import java.util.Locale;

// coefficients run from the highest power down to the constant term
public class Polynomial {
    double[] coefficients;
    final String logTag = "cubic_app";
    CComplex[] roots = null;

    public Polynomial(double[] c) {
        // The array is stored as given, not copied. A constant polynomial gets a roots array of
        // length 0.
        coefficients = c;
        roots = new CComplex[c.length - 1];
    }

    public double evaluate(double x) {
        int n = coefficients.length - 1;
        double ret = 0;
        // Each coefficient is multiplied by x n-i times, so [1, -6, 11, -6] at x = 2 sums to 8 -
        // 24 + 22 - 6 = 0.
        for (int i = 0; i < coefficients.length; i++) {
            double temp = coefficients[i];
            for (int j = 0; j < n - i; j++) {
                temp *= x;
            }
            ret += temp;

        }
        return ret;
    }

    public Polynomial derivative() {
        int n = coefficients.length - 1;
        double[] new_coeff = new double[Math.max(n, 1)];
        // Drops the constant term, so [a, b, c, d] becomes [3a, 2b, c] and a constant becomes [0].
        for (int i = 0; i < coefficients.length - 1; i++) {
            new_coeff[i] = coefficients[i] * (n - i);
        }
        return new Polynomial(new_coeff);
    }

    public void solve()
    {
        // Roots stay null when the leading coefficient is zero or the length is outside two to
        // four.
        for (int i=0;i<roots.length;i++)
        {
            roots[i]=null;
        }

        if (coefficients.length==2) {
            if (coefficients[0]==0) {
                roots[0] = null;
            }else
            {
                // For example, [2, -4] gives the root 2.
                roots[0] = new CComplex(-coefficients[1]/coefficients[0],0);
            }
            return;
        }
        if (coefficients.length==3) {
            if (coefficients[0]==0) {

            }else
            {
               String[] str = new String[3];
               for (int i=0;i<coefficients.length;i++)
               {
                   // Coefficients reach the solvers as text, rounded to float and six decimal
                   // places.
                   str[i] = String.format(Locale.getDefault(),"%f",(float)coefficients[i]);
               }
                QuadraticData q = new QuadraticData();
                q.setCoefficients(str[0], str[1], str[2]);
                q.solve();
                roots[0] = q.hasRealRoots()?new CComplex(q.getRoot1(),0):q.getComplexRoot1();
                roots[1] = q.hasRealRoots()?new CComplex(q.getRoot2(),0):q.getComplexRoot2();
                return;
            }
        }else if (coefficients.length==4)
        {
            if (coefficients[0]==0) {

            }else
            {
                String[] str = new String[4];
                for (int i=0;i<coefficients.length;i++)
                {
                    str[i] = String.format(Locale.getDefault(),"%f",(float)coefficients[i]);
                }
                CubicEquation q = new CubicEquation();
                q.setEquation(str);
                q.solve();
                // Replaces the array with the solver's three root objects, which are shared rather
                // than copied.
                roots = q.getRoots();
                return;
            }
        }


    }
}
