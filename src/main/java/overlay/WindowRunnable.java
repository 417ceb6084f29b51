/*
 * Drives the pet's wandering on windowHandler. Each run picks a random target, takes one step
 * toward it, or skips both while the pet is hidden or dragged, and then reposts itself. The
 * walking, targetX and targetY fields carry a walk across runs. Reaching the target switches to
 * the suggested mood animation and rests REST_MS before the next walk. The first run also starts
 * the hide check.
 */
package overlay;

import android.os.SystemClock;
import android.view.WindowManager;

import com.zalratia.pet.service.PetOverlayService;

import java.util.Random;

/**
 * Walks the pet window to random spots on the screen, resting between walks, and starts the
 * inactivity check that hides it.
 */
public class WindowRunnable implements Runnable {

    public static final int STEP_PX = 8;
    public static final long STEP_MS = 50;
    public static final long REST_MS = 5000;

    private final PetOverlayService service;
    private final Random random = new Random();
    private boolean walking = false;
    private int targetX;
    private int targetY;

    public WindowRunnable(PetOverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // hideRunnable stays null until this first run, so the hide check is posted only once.
        if (service.hideRunnable == null) {
            // First run: the time without a touch counts from here.
            service.lastTouchTime = SystemClock.uptimeMillis();
            service.hideRunnable = new HideRunnable(service);
            service.hideHandler.post(service.hideRunnable);
        }
        long delay = STEP_MS;
        if (!service.hidden && !service.dragging) {
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
            if (!walking) {
                // Any spot that keeps the whole window on screen.
                targetX = random.nextInt(Math.max(1, service.screenWidth - params.width + 1));
                // The +1 makes the far edge reachable, and max(1, ...) keeps nextInt's bound
                // positive when the window is wider or taller than the screen.
                targetY = random.nextInt(Math.max(1, service.screenHeight - params.height + 1));
                walking = true;
                service.switchAnimation(targetX >= params.x ? "向右跑" : "向左跑");
            } else {
                // Each axis moves at most STEP_PX per run; at x 100, a target of 105 moves 5 px
                // and a target of 200 moves 8 px.
                params.x += Math.max(-STEP_PX, Math.min(STEP_PX, targetX - params.x));
                params.y += Math.max(-STEP_PX, Math.min(STEP_PX, targetY - params.y));
                service.windowX = params.x;
                service.windowY = params.y;
                service.windowManager.updateViewLayout(service.floatingView, params);
                if (params.x == targetX && params.y == targetY) {
                    walking = false;
                    service.switchAnimation(service.petState.getSuggestedAnimation());
                    delay = REST_MS;
                }
            }
        }
        service.windowHandler.postDelayed(this, delay);
    }
}
