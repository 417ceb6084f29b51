/*
 * Wraps another FontCallback so that a font arriving later is applied to a TextPaint through
 * TextAppearance.applyTypeface before the wrapped callback hears of it; failures pass straight
 * through. TextAppearance.applyTo creates it when the font is not cached.
 */
package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends FontCallback {

    public final Context context;
    public final TextPaint paint;
    public final FontCallback callback;
    public final TextAppearance textAppearance;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, FontCallback fontCallback) {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        // Applying first means the paint already holds the new typeface when the wrapped callback
        // runs.
        this.textAppearance.applyTypeface(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, synchronous);
    }
}
