/*
 * Shows the host's popup window across the top of the screen. It fades the popup view in when the
 * decor is installed and laid out, and otherwise shows it at once at full alpha. Any earlier fade
 * is cancelled before it starts.
 */
package app.delegate;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import viewsupport.AnimationCallbacks;
import viewsupport.ViewAnimation;
import viewsupport.ViewSupport;

public final class PopupShowTask implements Runnable {
    public final ActivityDelegate host;

    @Override
    public final void run() {
        ActivityDelegate host = this.host;
        host.popupWindow.showAtLocation(host.popupView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        // Cancelling here stops an earlier fade from driving alpha at the same time as the new
        // one.
        ViewAnimation running = host.fadeAnimation;
        if (running != null) {
            running.cancel();
        }
        boolean animate = false;
        if (host.decorInstalled) {
            ViewGroup group = host.decorView;
            if (group != null) {
                animate = ViewSupport.Layout.isLaidOut(group);
            }
        }
        if (animate) {
            // The fade starts from transparent, and the view only becomes visible when the
            // animation starts.
            host.popupView.setAlpha(0.0f);
            ViewAnimation fade = ViewSupport.animate(host.popupView);
            fade.alpha(1.0f);
            host.fadeAnimation = fade;
            fade.setListener(new AnimationCallbacks() {
                @Override
                public final void onEnd() {
                    PopupShowTask task = PopupShowTask.this;
                    task.host.popupView.setAlpha(1.0f);
                    ActivityDelegate owner = task.host;
                    // The listener and the host's reference are cleared, so the next run finds no
                    // fade to cancel.
                    owner.fadeAnimation.setListener(null);
                    owner.fadeAnimation = null;
                }

                @Override
                public final void onStart() {
                    PopupShowTask.this.host.popupView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            host.popupView.setAlpha(1.0f);
            host.popupView.setVisibility(View.VISIBLE);
        }
    }

    public PopupShowTask(ActivityDelegate host) {
        this.host = host;
    }
}
