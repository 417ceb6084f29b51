package bundle;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Thin static wrapper. The bundle must be non-null, but the key and value may be null.
 */
public final class BundleBinder {
    /**
     * Inserts an IBinder value into the mapping of this Bundle, replacing any
     * existing value for the given key.
     *
     * @param key   a String, or null
     * @param value an IBinder object, or null
     */
    public static void putBinder(Bundle bundle, String key, IBinder value) {
        bundle.putBinder(key, value);
    }
}
