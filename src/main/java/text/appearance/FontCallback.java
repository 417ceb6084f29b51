package text.appearance;

import android.graphics.Typeface;

/**
 * Receives the result of a font load: onFontRetrieved with the typeface (synchronous when it was
 * ready at once), or onFontRetrievalFailed with the failure reason.
 */
public abstract class FontCallback {

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);
}
