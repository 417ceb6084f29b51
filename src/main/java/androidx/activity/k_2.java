package androidx.activity;

public class k_2 {
    /**
     * The text appearance attributes, at the indices TextAppearance reads them from. The last four
     * are AppCompat's attributes in the app's R; there fontFamily has the highest id, so the array
     * is not in ascending id order, but a style's lookup still finds each of them.
     */
    public static final int[] f0_3 = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            com.zalratia.pet.R.attr.fontFamily, com.zalratia.pet.R.attr.fontVariationSettings,
            com.zalratia.pet.R.attr.textAllCaps, com.zalratia.pet.R.attr.textLocale
    };

    /** The letter spacing attribute. */
    public static final int[] X = {android.R.attr.letterSpacing};

    /**
     * Hands the failure to the current thread's uncaught-exception handler. The context is unused.
     */
    public static final void t(Object context, Throwable failure) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }
}
