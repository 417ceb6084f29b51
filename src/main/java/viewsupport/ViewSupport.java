package viewsupport;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

/**
 * View calls handed on to the platform and AndroidX's ViewCompat.
 */
public final class ViewSupport {

    /** Each view's animation, made on first use. */
    public static final WeakHashMap<View, ViewAnimation> animations = new WeakHashMap<>();

    public static ViewAnimation animate(View view) {
        ViewAnimation animation = animations.get(view);
        if (animation == null) {
            animation = new ViewAnimation(ViewCompat.animate(view));
            animations.put(view, animation);
        }
        return animation;
    }

    public static final class RootInsets {
        /** The insets of the window the view is attached to, or null when it is not. */
        public static InsetsWrapper get(View view) {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
            return insets == null ? null : new InsetsWrapper(insets);
        }
    }

    public static final class SystemUi {
        public static int getVisibility(View view) {
            return view.getWindowSystemUiVisibility();
        }
    }

    public static final class InsetsDispatch {
        /** Lets the view apply the insets itself and returns what it leaves. */
        public static WindowInsets dispatch(View view, WindowInsets insets) {
            return view.onApplyWindowInsets(insets);
        }
    }

    public static final class Layout {
        public static boolean isLaidOut(View view) {
            return view.isLaidOut();
        }
    }
}
