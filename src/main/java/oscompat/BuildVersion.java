package oscompat;

import android.os.Build;

public final class BuildVersion {
    /**
     * Whether this runs on Android 13 (API 33, "T") or later.
     */
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
