/*
 * Builds the wall's AdInfo list from the APPS table when constructed, in table order, and can skip
 * languages other than English. Each entry's link is MARKET_LINK followed by the package name, and
 * each entry shares the launcher icon.
 */
package adsupport;

import com.norritec.cubicequation.R;

import java.util.ArrayList;

import adresources.AdInfo;

/**
 * The maker's apps shown on the more-apps wall. The wall fills every row with a different app, so
 * the English list must be longer than a tall phone has rows.
 */
public class AdPackageLoader {
    /**
     * The package name is appended to this prefix, so a link names exactly one app's store page.
     */
    static final String MARKET_LINK = "market://details?id=";

    /** package name, title, subtitle, language */
    static final String[][] APPS = {
            {"com.norritec.quadraticequation", "Quadratic Equation", "Roots and vertex of a parabola", "en"},
            {"com.norritec.linearequations", "Linear Equations", "Solve systems of linear equations", "en"},
            {"com.norritec.matrixcalc", "Matrix Calculator", "Determinant, inverse and product", "en"},
            {"com.norritec.fractioncalc", "Fraction Calculator", "Add, divide and simplify fractions", "en"},
            {"com.norritec.unitconverter", "Unit Converter", "Length, weight, volume and more", "en"},
            {"com.norritec.primefactors", "Prime Factors", "Factorize whole numbers", "en"},
            {"com.norritec.trianglesolver", "Triangle Solver", "Sides, angles and area", "en"},
            {"com.norritec.statistics", "Statistics", "Mean, median and deviation", "en"},
            {"com.norritec.percentcalc", "Percent Calculator", "Discounts, tips and changes", "en"},
            {"com.norritec.loancalc", "Loan Calculator", "Payments and interest", "en"},
            {"com.norritec.graphplotter", "Graph Plotter", "Plot functions of x", "en"},
            {"com.norritec.numberbase", "Number Base", "Binary, octal and hex", "en"},
            {"com.norritec.areavolume", "Area and Volume", "Shapes and solids", "en"},
            {"com.norritec.timetables", "Times Tables", "Practise multiplication", "en"},
            {"com.norritec.scientificcalc", "Scientific Calculator", "Functions, memory and history", "en"},
            {"com.norritec.bmicalc", "BMI Calculator", "Body mass index", "en"},
            {"com.norritec.quadraticequation.zh", "一元二次方程", "抛物线的根与顶点", "zh"},
            {"com.norritec.unitconverter.zh", "单位换算", "长度、重量、体积", "zh"},
    };

    /**
     * Filled once by the constructor; callers read it directly and may change it.
     */
    public ArrayList<AdInfo> packageList = new ArrayList<>();

    /**
     * Example: with englishOnly true the two "zh" rows are skipped and 16 entries remain; with
     * false all 18 rows are kept.
     */
    public AdPackageLoader(boolean englishOnly) {
        for (String[] app : APPS) {
            // Column 3 is the language; only an exact "en" counts as English.
            if (englishOnly && !app[3].equals("en")) continue;
            packageList.add(new AdInfo(app[0], app[1], app[2], MARKET_LINK + app[0], R.drawable.ic_launcher));
        }
    }
}
