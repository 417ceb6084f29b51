package graphics;

import androidx.core.graphics.Insets;

/**
 * Makes AndroidX Insets.
 */
public final class EdgeInsets {

    public static Insets of(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
