package text.appearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * On success it applies the typeface to the paint and then forwards. Failures pass straight
 * through, leaving the fallback already on the paint.
 */
public final class PaintFontCallback extends androidx.activity.result.c {

    public final Context context;
    public final TextPaint paint;
    public final androidx.activity.result.c callback;
    public final TextAppearance textAppearance;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, androidx.activity.result.c fontCallback) {
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override
    public final void o(int reason) {
        this.callback.o(reason);
    }

    @Override
    public final void p(Typeface typeface, boolean synchronous) {
        // Applied before forwarding so the downstream callback sees the paint already updated.
        this.textAppearance.applyTypeface(this.context, this.paint, typeface);
        this.callback.p(typeface, synchronous);
    }
}
