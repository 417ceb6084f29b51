package app.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import viewsupport.ViewAnimation;

/**
 * An activity's delegate: its decor and the popup shown at the top of it.
 */
public final class ActivityDelegate extends BaseDelegate {

    public final Context context;
    public ViewGroup decorView;
    public View popupView;
    public PopupWindow popupWindow;
    /** The view behind the status bar, made on the first top inset. */
    public View statusGuard;
    public Rect insetsRect;
    public Rect fitRect;
    public boolean overlayMode;
    public boolean decorInstalled;
    public ViewAnimation fadeAnimation;

    public ActivityDelegate(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
