/*
 * Keeps the action bar popup view and a status-bar guard view in step with the window insets, and
 * passes the adjusted insets on to the view. When the popup is shown, its top, left and right
 * margins take the fitted insets, and a guard view on the decor is created or resized to the top
 * margin, with its colour chosen by the light-status-bar flag. Outside overlay mode, once a guard
 * exists, the top inset passed downstream is set to 0. The host delegate holds all the state this
 * pass reads and writes: the popup, the decor, the reusable rects, the guard and the overlay flag.
 */
package app.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

import com.zalratia.pet.R;

import viewsupport.InsetsListener;
import viewsupport.InsetsWrapper;
import viewsupport.ViewSupport;

public final class ActionBarInsetsListener implements InsetsListener {
    /**
     * Delegate whose popup, decor, scratch rects and guard this listener reads and changes on
     * every inset pass.
     */
    public final ActivityDelegate insetsHost;

    public ActionBarInsetsListener(ActivityDelegate host) {
        this.insetsHost = host;
    }

    @Override
    public final InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        InsetsWrapper result = insets;
        // Saved so the end of the method can tell whether the top inset changed and new insets
        // must be built.
        int originalTop = insets.getTop();
        ActivityDelegate host = this.insetsHost;
        int newTop = insets.getTop();
        boolean guardVisible;
        View popupView = host.popupView;
        // With no popup, or a popup without margin params, nothing is laid out and the guard ends
        // up hidden.
        if (popupView != null && (popupView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) host.popupView.getLayoutParams();
            boolean layoutChanged;
            if (host.popupView.isShown()) {
                // Both rects are made together, once, and reused on later passes, so fitRect is
                // never null while insetsRect is set.
                if (host.insetsRect == null) {
                    host.insetsRect = new Rect();
                    host.fitRect = new Rect();
                }
                Rect insetsRect = host.insetsRect;
                Rect fitRect = host.fitRect;
                insetsRect.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                // AppCompat's ViewUtils fits the insets to the decor. If it cannot reach the
                // platform method, insetsRect keeps the raw inset values.
                ViewUtils.computeFitSystemWindows(host.decorView, insetsRect, fitRect);
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                // The root insets set the guard's side margins; with no root insets both margins
                // are 0.
                InsetsWrapper rootInsets = ViewSupport.RootInsets.get(host.decorView);
                int rootLeft = rootInsets == null ? 0 : rootInsets.getLeft();
                int rootRight = rootInsets == null ? 0 : rootInsets.getRight();
                // Margins are written only when one differs, and layoutChanged leads to a single
                // setLayoutParams further down. For example, fitted insets of top 63, left 0 and
                // right 0 that match the current margins cause no layout request.
                if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left
                        && marginLayoutParams.rightMargin == right) {
                    layoutChanged = false;
                } else {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    layoutChanged = true;
                }
                Context context = host.context;
                // The guard is created only once and only when there is a top inset.
                if (top > 0 && host.statusGuard == null) {
                    host.statusGuard = new View(context);
                    host.statusGuard.setVisibility(View.GONE);
                    // The guard is as tall as the popup's top margin and pinned top-left; index -1
                    // appends it after the decor's other children.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    host.decorView.addView(host.statusGuard, -1, layoutParams);
                } else {
                    View guard = host.statusGuard;
                    if (guard != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guard.getLayoutParams();
                        // The layout is updated only when the height or a side margin has moved,
                        // for example when the top inset changes after rotation.
                        if (guardParams.height != marginLayoutParams.topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = marginLayoutParams.topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            host.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View guard = host.statusGuard;
                // Once a guard exists it counts as visible on every later pass while the popup is
                // shown, even if top is now 0 and its height is 0.
                guardVisible = guard != null;
                // The colour is picked only while the guard is not yet visible. A light status bar
                // selects the light guard colour.
                if (guardVisible && guard.getVisibility() != View.VISIBLE) {
                    if ((ViewSupport.SystemUi.getVisibility(guard) & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) {
                        guard.setBackgroundColor(ContextCompat.getColor(context, R.color.abc_decor_view_status_guard_light));
                    } else {
                        guard.setBackgroundColor(ContextCompat.getColor(context, R.color.abc_decor_view_status_guard));
                    }
                }
                // Downstream views then get a top inset of 0 because the popup margin and the
                // guard already take that space. In overlay mode the full top inset is passed on.
                if (!host.overlayMode && guardVisible) {
                    newTop = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                guardVisible = false;
                layoutChanged = true;
            } else {
                guardVisible = false;
                layoutChanged = false;
            }
            if (layoutChanged) {
                host.popupView.setLayoutParams(marginLayoutParams);
            }
        } else {
            guardVisible = false;
        }
        // Visibility is set after every branch, so the guard is hidden whenever the popup is
        // missing or hidden.
        View statusGuard = host.statusGuard;
        if (statusGuard != null) {
            statusGuard.setVisibility(guardVisible ? View.VISIBLE : View.GONE);
        }
        // For example, an original top of 63 with newTop 0 builds new insets with a top of 0. If
        // the two are equal, the input wrapper goes on unchanged.
        if (originalTop != newTop) {
            int left = insets.getLeft();
            int right = insets.getRight();
            int bottom = insets.getBottom();
            int sdkVersion = Build.VERSION.SDK_INT;
            // The builder is picked by platform level: R and newer, then Q, otherwise the legacy
            // builder.
            InsetsWrapper.Builder builder = sdkVersion >= Build.VERSION_CODES.R ? new InsetsWrapper.Api30Builder(insets)
                    : sdkVersion >= Build.VERSION_CODES.Q ? new InsetsWrapper.Api29Builder(insets) : new InsetsWrapper.LegacyBuilder(insets);
            builder.setSystemWindowInsets(Insets.of(left, newTop, right, bottom));
            result = builder.build();
        }
        // If the wrapper has no platform insets, nothing is dispatched. A new wrapper is made only
        // when the view's dispatch changed the insets.
        WindowInsets windowInsets = result.toWindowInsets();
        if (windowInsets != null) {
            WindowInsets dispatched = ViewSupport.InsetsDispatch.dispatch(view, windowInsets);
            if (!dispatched.equals(windowInsets)) {
                result = InsetsWrapper.fromWindowInsets(view, dispatched);
            }
        }
        return result;
    }
}
