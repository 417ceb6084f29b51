package text.appearance;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

/**
 * Applies the user's font weight adjustment (Android 12 and later) to a typeface.
 */
public final class TypefaceAdjuster {

    /**
     * Returns the typeface with the configuration's weight adjustment added, or null when there
     * is no adjustment to make.
     */
    public static Typeface adjust(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && typeface != null
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            int weight = Math.min(Math.max(typeface.getWeight() + configuration.fontWeightAdjustment, FontStyle.FONT_WEIGHT_MIN),
                    FontStyle.FONT_WEIGHT_MAX);
            return Typeface.create(typeface, weight, typeface.isItalic());
        }
        return null;
    }
}
