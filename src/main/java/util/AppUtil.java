package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Number parsing that falls back to a default, and the launch count behind the rate prompt.
 */
public class AppUtil {
    static final String PREFS = "app_rate";
    static final String KEY_LAUNCHES = "launches";
    static final int LAUNCHES_BEFORE_RATE = 10;

    /**
     * Parses plain text ("-3.5") or text formatted with Locale.getDefault() ("-3,500" in German);
     * empty or unparsable text gives the fallback.
     */
    public static double parseDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            ParsePosition position = new ParsePosition(0);
            Number number = NumberFormat.getInstance(Locale.getDefault()).parse(text, position);
            return (number == null || position.getIndex() != text.length()) ? fallback : number.doubleValue();
        }
    }

    public static float parseFloat(String text, float fallback) {
        return (float) parseDouble(text, fallback);
    }

    /**
     * Counts this launch; true once, on the tenth launch since the count was last restarted.
     */
    public static boolean shouldShowRate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        return launches == LAUNCHES_BEFORE_RATE;
    }

    public static void postponeRate(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LAUNCHES, 0).apply();
    }
}
