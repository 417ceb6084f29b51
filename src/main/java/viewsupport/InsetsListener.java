package viewsupport;

import android.view.View;

/**
 * Called with a view's window insets; returns the insets left for the view.
 */
public interface InsetsListener {

    InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets);
}
