package viewsupport;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets, held in an AndroidX WindowInsetsCompat. The getters give the system window
 * insets.
 */
public final class InsetsWrapper {

    public final WindowInsetsCompat insets;

    public InsetsWrapper(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public static InsetsWrapper fromWindowInsets(View view, WindowInsets windowInsets) {
        return new InsetsWrapper(WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view));
    }

    public int getLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return insets.getSystemWindowInsetTop();
    }

    public int getRight() {
        return insets.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    public WindowInsets toWindowInsets() {
        return insets.toWindowInsets();
    }

    /**
     * Builds a copy of some insets with other system window insets. WindowInsetsCompat.Builder
     * picks the platform builder for the SDK level itself.
     */
    public static class Builder {

        public final WindowInsetsCompat.Builder builder;

        public Builder(InsetsWrapper insets) {
            builder = new WindowInsetsCompat.Builder(insets.insets);
        }

        public final void setSystemWindowInsets(Insets systemWindowInsets) {
            builder.setSystemWindowInsets(systemWindowInsets);
        }

        public final InsetsWrapper build() {
            return new InsetsWrapper(builder.build());
        }
    }

    /** The builder for API 30 and later. */
    public static final class Api30Builder extends Builder {
        public Api30Builder(InsetsWrapper insets) {
            super(insets);
        }
    }

    /** The builder for API 29. */
    public static final class Api29Builder extends Builder {
        public Api29Builder(InsetsWrapper insets) {
            super(insets);
        }
    }

    /** The builder below API 29. */
    public static final class LegacyBuilder extends Builder {
        public LegacyBuilder(InsetsWrapper insets) {
            super(insets);
        }
    }
}
