package bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

/**
 * Static wrappers over the Bundle size setters. The bundle must be non-null. A null value still
 * stores the key, mapped to null.
 */
public final class BundleSize {
    /**
     * Inserts a Size value into the mapping of this Bundle, replacing
     * any existing value for the given key. Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a Size object, or null
     */
    public static void putSize(Bundle bundle, String key, Size value) {
        bundle.putSize(key, value);
    }

    /**
     * Inserts a SizeF value into the mapping of this Bundle, replacing
     * any existing value for the given key. Either key or value may be null.
     *
     * @param key   a String, or null
     * @param value a SizeF object, or null
     */
    public static void putSizeF(Bundle bundle, String key, SizeF value) {
        bundle.putSizeF(key, value);
    }

}
