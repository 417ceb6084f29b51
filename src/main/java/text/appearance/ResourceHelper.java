/*
 * Reads color state lists and drawables from styled attributes, trying AppCompatResources on the
 * attribute's resource id first and falling back to the typed array's own value. isFontScaleLarge
 * tests the system font scale.
 */
package text.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public final class ResourceHelper {

    /**
     * An absent attribute or an inline color (resource id 0) skips AppCompatResources, and a null
     * result from it also falls through to the typed array.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        int resId = 0;
        //获取颜色状态列表资源的 ID
        if (typedArray.hasValue(index) && (resId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList stateList = AppCompatResources.getColorStateList(context, resId);
            if (stateList != null) {
                return stateList;
            }
        }
        //获取颜色状态对象
        return typedArray.getColorStateList(index);
    }

    /**
     * Same two-step lookup for a TintTypedArray.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray typedArray, int index) {
        int resId = 0;
        //获取兼容版颜色状态列表资源的 ID
        if (typedArray.hasValue(index) && (resId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList stateList = AppCompatResources.getColorStateList(context, resId);
            if (stateList != null) {
                return stateList;
            }
        }
        //获取颜色状态对象
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup for drawables: a resource id goes through AppCompatResources, and anything else
     * comes from the typed array.
     */
    public static Drawable getDrawable(
            Context context, TypedArray typedArray, int index) {
        int resId = 0;
        //获取 drawable 资源的 ID
        if (typedArray.hasValue(index) && (resId = typedArray.getResourceId(index, 0)) != 0) {
            Drawable drawable = AppCompatResources.getDrawable(context, resId);
            if (drawable != null) {
                return drawable;
            }
        }
        //获取 drawable 对象
        return typedArray.getDrawable(index);
    }

    public static boolean isFontScaleLarge(Context context) {
        // A scale of 1.3 or more counts as large; e.g. 1.3 gives true and 1.15 gives false.
        return context.getResources().getConfiguration().fontScale >= 1.3F;

    }

}
