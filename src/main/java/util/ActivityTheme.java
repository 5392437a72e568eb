package util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.norritec.cubicequation.R;

/**
 * Colours the status bar with the theme's dark primary colour.
 */
public class ActivityTheme {
    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
