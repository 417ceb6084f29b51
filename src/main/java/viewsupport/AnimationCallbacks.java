package viewsupport;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * An animator listener that reports only the start and the end of an animation.
 */
public abstract class AnimationCallbacks implements ViewPropertyAnimatorListener {

    public abstract void onStart();

    public abstract void onEnd();

    @Override
    public void onAnimationStart(View view) {
        onStart();
    }

    @Override
    public void onAnimationEnd(View view) {
        onEnd();
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
