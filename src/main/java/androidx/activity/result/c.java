package androidx.activity.result;

import android.graphics.Typeface;

/**
 * Receives the result of a font load: p with the typeface (synchronous when it was ready at
 * once), or o with the failure reason.
 */
public abstract class c {

    public abstract void o(int reason);

    public abstract void p(Typeface typeface, boolean synchronous);
}
