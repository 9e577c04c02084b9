/*
 * Puts an app's resources back to the default configuration, so a user font size setting no longer
 * applies, and tells whether a configuration uses enlarged fonts.
 */
package app.display;

import android.content.res.Configuration;
import android.content.res.Resources;

import codec.StringDecoder;

public class FontScale {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Reciprocal of the first font scale seen, set only once. For example, a scale of 1.25 stores
     * 0.8.
     */
    private static Float originalFontScale = null;

    public static Resources resetFontScale(Resources res) {
        Configuration config = res.getConfiguration();
        if (originalFontScale == null) {
            originalFontScale = 1 / config.fontScale;
        }
        // A default Configuration has fontScale 1, and applying it to res resets the scale. The
        // same res object is returned.
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    public static boolean isLargeFont(Configuration config) {
        // True only above 1, so the default 1.0 counts as normal size.
        return config.fontScale > 1;
    }
}
