package widget;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The typeface of the chat list's text and the paint it is measured with.
 */
public final class ChatList {

    public final TextPaint paint = new TextPaint();
    public Typeface typeface;

    /** Stores the typeface; returns whether it differs from the one held. */
    public boolean updateTypeface(Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /** Puts the current typeface on the paint. */
    public void recalculate(boolean force) {
        paint.setTypeface(typeface);
    }
}
