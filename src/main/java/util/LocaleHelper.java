/*
 * Finds the device language and maps it to a features page suffix.
 */
package util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class LocaleHelper {
    /** Languages that have a features_<language>.htm page in the assets. */
    static final List<String> FEATURE_PAGES = Arrays.asList("en");

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String toFileSuffix(String language) {
        // Example: "de" gives "en", because only "en" has a page.
        return FEATURE_PAGES.contains(language) ? language : "en";
    }
}
