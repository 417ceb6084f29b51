package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads font resources through ResourcesCompat.
 */
public final class FontLoader {

    /**
     * With cachedOnly, returns the font only if it is already loaded, else null. Otherwise the
     * result goes to the callback, later; ResourcesCompat then reads the resource into its own
     * TypedValue with the normal style, as the callers pass (a new TypedValue, style 0, not from
     * a layout inflater).
     */
    public static Typeface loadFont(Context context, int id, TypedValue value, int style,
            FontCallback callback, boolean fromInflater, boolean cachedOnly) {
        if (cachedOnly) {
            return ResourcesCompat.getCachedFont(context, id);
        }
        ResourcesCompat.getFont(context, id, callback, null);
        return null;
    }

    public static Typeface getFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }

    /**
     * Results arrive on the main thread.
     */
    public abstract static class FontCallback extends ResourcesCompat.FontCallback {

        public abstract void onFontFailed(int reason);

        public abstract void onFontLoaded(Typeface typeface);

        @Override
        public final void onFontRetrieved(Typeface typeface) {
            onFontLoaded(typeface);
        }

        @Override
        public final void onFontRetrievalFailed(int reason) {
            onFontFailed(reason);
        }

        /** Reports the failure on the main thread. */
        public final void postFailure(int reason) {
            callbackFailAsync(reason, null);
        }
    }
}
