/*
 * Tests TextAppearance loaded from the platform's window-title style. applyFullStyle writes the
 * size, color and typeface onto a TextPaint and reports the typeface through a FontCallback.
 * applyTypeface uses fake bold when the given typeface lacks the requested style.
 * PendingFontCallback sends a fallback typeface to a ChatList when loading fails and ignores later
 * fonts once done is set.
 */
package text.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.ChatHost;
import widget.ChatList;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // 14sp, bold, white; no letter spacing.
    private final TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance_WindowTitle);

    @Test
    public void applyFullStyleSetsStyleAndLeavesUnsetLetterSpacing() {
        TextPaint paint = new TextPaint();
        paint.setLetterSpacing(0.1f);
        Typeface[] loaded = new Typeface[1];
        appearance.applyFullStyle(context, paint, new FontCallback() {
            @Override
            public void onFontRetrievalFailed(int reason) {
            }

            @Override
            public void onFontRetrieved(Typeface typeface, boolean synchronous) {
                loaded[0] = typeface;
            }
        });
        // 14sp is converted with the current display metrics, and the paint's size is compared
        // within 0.01.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, paint.getColor());
        // The typeface handed to the callback is the same object that was put on the paint.
        assertSame(paint.getTypeface(), loaded[0]);
        assertTrue(paint.getTypeface().isBold());
        // The loaded typeface is already bold, so no fake bold is needed.
        assertFalse(paint.isFakeBoldText());
        // The style sets no letter spacing, so the 0.1 set earlier must survive.
        assertEquals(0.1f, paint.getLetterSpacing(), 0f);
    }

    @Test
    public void styleTheTypefaceLacksIsFaked() {
        TextPaint paint = new TextPaint();
        // Typeface.DEFAULT is not bold, so the bold style is produced with fake bold; the skew
        // stays 0 because the style is not italic.
        appearance.applyTypeface(context, paint, Typeface.DEFAULT);
        assertTrue(paint.isFakeBoldText());
        assertEquals(0f, paint.getTextSkewX(), 0f);
    }

    @Test
    public void pendingFontReachesChatListUntilDone() {
        ChatList list = new ChatList();
        PendingFontCallback callback = new PendingFontCallback(new ChatHost(list), Typeface.SERIF);
        // A failure, here with reason 1, applies the fallback SERIF to the list's paint.
        callback.onFontRetrievalFailed(1);
        assertSame(Typeface.SERIF, list.paint.getTypeface());
        // With done set, the later MONOSPACE font is ignored and the list keeps SERIF.
        callback.done = true;
        callback.onFontRetrieved(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, list.typeface);
    }
}
