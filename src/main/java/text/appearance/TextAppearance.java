/*
 * Reads a text appearance style into fields and applies it to a TextPaint: size, style, fonts,
 * colors, shadow and letter spacing. The constructor reads everything once. applyTo sets a cached
 * font at once; otherwise it sets a fallback typeface and starts loadFont, whose PaintFontCallback
 * applies the real font when it arrives. typeface and fontLoaded are shared state: once fontLoaded
 * is true, loadTypeface and loadFont reuse the stored typeface without loading again.
 * applyFullStyle adds text color and shadow on top of applyTo.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public final class TextAppearance {

    /**
     * The text appearance attributes, at the indices TextAppearance reads them from. The last four
     * are AppCompat's attributes in the app's R; there fontFamily has the highest id, so the array
     * is not in ascending id order, but a style's lookup still finds each of them.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            com.zalratia.pet.R.attr.fontFamily, com.zalratia.pet.R.attr.fontVariationSettings,
            com.zalratia.pet.R.attr.textAllCaps, com.zalratia.pet.R.attr.textLocale
    };

    /** The letter spacing attribute. */
    private static final int[] LETTER_SPACING_ATTRS = {android.R.attr.letterSpacing};

    public float textSize;
    public ColorStateList textColor;
    /**
     * Resource id of the chosen font attribute, 0 when the style names no font resource; 0 makes
     * loadFont report the fallback at once.
     */
    public final int fontId;
    /**
     * String from the same attribute, used as a family name by createFallbackTypeface and in log
     * messages.
     */
    public final String fontFamilyName;
    /**
     * Starts null and is filled by createFallbackTypeface or a font load; later calls reuse it.
     */
    public Typeface typeface;
    public boolean fontLoaded = false;

    /**
     * The callback gets onFontRetrieved with synchronous true when the typeface is ready now.
     * Otherwise it later gets onFontRetrieved with false, or onFontRetrievalFailed with a failure
     * reason.
     */
    public final void loadFont(Context context, final FontCallback callback) {
        // Either branch leaves typeface set before the immediate callback below can run.
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            // 若找不到匹配的字体，则创建一个回退字体
            createFallbackTypeface();
        }
        if (fontId == 0) {
            // 没有字体资源，无需再加载
            fontLoaded = true;
        }
        // With a cached font, loadTypeface has already set fontLoaded, so the callback gets that
        // typeface synchronously; with fontId 0 it gets the fallback.
        if (fontLoaded) {
            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            // Adapts ResourcesCompat's callback to FontCallback; both paths set fontLoaded so
            // later calls don't load again.
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontLoaded = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface loaded) {
                    // The loaded font is re-created with textStyle before it is stored and passed
                    // on as asynchronous.
                    typeface = Typeface.create(loaded, textStyle);
                    fontLoaded = true;
                    callback.onFontRetrieved(typeface, false);
                }
            };
            // A restricted context is reported as a security violation without trying a load.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                // With a null handler, ResourcesCompat delivers the result on the main thread.
                ResourcesCompat.getFont(context, fontId, fontCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // Failures also set fontLoaded, so a later loadFont skips loading and reports the
            // fallback typeface synchronously.
            fontLoaded = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            fontLoaded = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /**
     * This is true only when ResourcesCompat has the font cached already. With fontId 0 or a restricted
     * context, no load is tried.
     */
    public final boolean isFontAvailable(Context context) {
        Typeface loaded = null;
        if (fontId != 0 && !context.isRestricted()) {
            loaded = ResourcesCompat.getCachedFont(context, fontId);
        }
        return loaded != null;
    }

    public TextAppearance(Context context, int resId) {
        TypedArray typedArray =
                context.obtainStyledAttributes(resId, TEXT_APPEARANCE_ATTRS);
        // Indices refer to TEXT_APPEARANCE_ATTRS: 0 is textSize and 3 is textColor; a missing size
        // gives 0.
        textSize = typedArray.getDimension(0, 0);
        textColor =
                ResourceHelper.getColorStateList(
                        context, typedArray, 3);
        ResourceHelper.getColorStateList(
                context, typedArray, 4);
        ResourceHelper.getColorStateList(
                context, typedArray, 5);
        // textStyle defaults to NORMAL; the typeface enum at index 1 defaults to 1, which
        // createFallbackTypeface maps to SANS_SERIF.
        textStyle = typedArray.getInt(2, Typeface.NORMAL);
        fontFamily = typedArray.getInt(1, 1);
        // 优先使用索引 12 的字体属性，否则使用索引 10
        int fontResourceId =
                typedArray.hasValue(12)
                        ? 12
                        : 10;
        // Id and name both come from the chosen index, so a plain family name such as "serif"
        // gives fontId 0 and only a fontFamilyName.
        fontId = typedArray.getResourceId(fontResourceId, 0);
        fontFamilyName = typedArray.getString(fontResourceId);
        typedArray.getBoolean(14, false);
        // An unset shadow gives a null color and zero offsets and radius.
        shadowColor =
                ResourceHelper.getColorStateList(
                        context, typedArray, 6);
        shadowDx = typedArray.getFloat(7, 0);
        shadowDy = typedArray.getFloat(8, 0);
        shadowRadius = typedArray.getFloat(9, 0);
        typedArray.recycle();

        TypedArray letterSpacingArray
                = context.obtainStyledAttributes(
                        resId,
                        LETTER_SPACING_ATTRS);
        // hasLetterSpacing tells an absent attribute from an explicit 0, so applyTypeface leaves
        // the paint's spacing alone when the style sets none.
        hasLetterSpacing = letterSpacingArray.hasValue(0);
        letterSpacing = letterSpacingArray.getFloat(0, 0);
        letterSpacingArray.recycle();
    }

    /**
     * In the cached path the callback is not invoked. In the other path the paint gets the
     * fallback now, and PaintFontCallback re-applies when loadFont answers.
     */
    public final void applyTo(
            Context context, TextPaint textPaint, final FontCallback callback) {
        if (isFontAvailable(context)) {
            applyTypeface(context, textPaint, loadTypeface(context));
        } else {
            // Apply the fallback font for now, then load the real one.
            createFallbackTypeface();
            applyTypeface(context, textPaint, typeface);
            // loadFont may answer at once (fontId 0 or fontLoaded already true), and then
            // PaintFontCallback applies the same typeface a second time.
            loadFont(
                    context,
                    new PaintFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyTypeface(
            Context context, TextPaint textPaint, Typeface font) {
        // TypefaceAdjuster may return a replacement for the current configuration; a null result
        // keeps the given font.
        Typeface adjusted =
                TypefaceAdjuster.adjust(context.getResources().getConfiguration(), font);
        if (adjusted != null) {
            font = adjusted;
        }
        textPaint.setTypeface(font);
        // Android typefaces can contain styling. Need to get the style based on the typeface object
        // given the current style and apply the difference.
        int textStyleDelta = textStyle & ~font.getStyle();
        // E.g. textStyle BOLD_ITALIC (3) on a BOLD (1) typeface gives delta 3 & ~1 = 2: no fake
        // bold, but a -0.25 skew for italic.
        textPaint.setFakeBoldText((textStyleDelta & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((textStyleDelta & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        // textSize is in pixels from getDimension, and 0 when the style sets none.
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    /**
     * Keeps any existing typeface; otherwise it tries the family name, then the fontFamily enum.
     */
    public final void createFallbackTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }
        if (typeface == null) {
            // Maps 1 to sans, 2 to serif, 3 to monospace and anything else to DEFAULT, then
            // applies textStyle; e.g. fontFamily 2 with BOLD gives bold serif.
            switch (fontFamily) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Loads synchronously at most once per instance, absorbs any exception and ends with
     * fontLoaded true whatever happens.
     */
    public final Typeface loadTypeface(Context context) {
        if (fontLoaded) {
            return typeface;
        }
        if (!context.isRestricted()) {
            try {
                // With fontId 0 this throws NotFoundException, which the catch below swallows,
                // leaving the fallback to fill typeface.
                typeface = ResourcesCompat.getFont(context, fontId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            }
        }
        // After a successful load typeface is non-null, so this changes nothing; it fills typeface
        // when the load failed or returned null.
        createFallbackTypeface();
        fontLoaded = true;
        return typeface;
    }

    public final void applyFullStyle(Context context, TextPaint textPaint, final FontCallback callback) {
        this.applyTo(context, textPaint, callback);
        // Black is used when no text color is set. The shadow color defaults to transparent.
        int color = Color.BLACK;
        if (this.textColor != null) {
            // The color is chosen for the paint's drawableState, using the list's default when no
            // state matches.
            color = this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor());
        }
        textPaint.setColor(color);
        color = Color.TRANSPARENT;
        if (this.shadowColor != null) {
            color = this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, color);
    }

    /**
     * Set once in the constructor; fontFamily holds the platform typeface enum and textStyle holds
     * the NORMAL/BOLD/ITALIC bits.
     */
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int fontFamily;
    public final int textStyle;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
}
