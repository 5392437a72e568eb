package adsupport;

import android.graphics.Color;

/**
 * Text and row colours of the more-apps wall for a theme.
 */
public class ThemeColors {
    public enum ThemeColor {
        LIGHT_GRAY
    }

    public ThemeColors(ThemeColor theme) {
    }

    public int getTextColor() {
        return Color.rgb(0x21, 0x21, 0x21);
    }

    public int getBackgroundColor() {
        return Color.rgb(0xEE, 0xEE, 0xEE);
    }
}
