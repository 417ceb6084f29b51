package viewsupport;

import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * A view's property animation, run by AndroidX's ViewPropertyAnimatorCompat.
 */
public final class ViewAnimation {

    public final ViewPropertyAnimatorCompat animator;

    public ViewAnimation(ViewPropertyAnimatorCompat animator) {
        this.animator = animator;
    }

    public void cancel() {
        animator.cancel();
    }

    public void alpha(float value) {
        animator.alpha(value);
    }

    /** A null listener removes the current one. */
    public void setListener(AnimationCallbacks listener) {
        animator.setListener(listener);
    }
}
