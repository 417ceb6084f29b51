package content;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves resources for a context through AndroidX's ContextCompat.
 */
public final class ContextSupport {
    public static final ContextSupport instance = new ContextSupport();
    public static final ContextSupport colorResolver = instance;

    public int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
