package overlay;

import android.os.SystemClock;
import android.view.WindowManager;

import com.zalratia.pet.service.PetOverlayService;

/**
 * Once a second, hides the pet at the nearer side edge after the activity timeout passes
 * without a touch; a third of it stays on screen.
 */
public class HideRunnable implements Runnable {

    public static final long CHECK_MS = 1000;

    private final PetOverlayService service;

    public HideRunnable(PetOverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long idle = SystemClock.uptimeMillis() - service.lastTouchTime;
        if (!service.hidden && idle >= service.settings.getActivityTimeout() * 1000L) {
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
            boolean left = params.x + params.width / 2 < service.screenWidth / 2;
            params.x = left ? -params.width * 2 / 3 : service.screenWidth - params.width / 3;
            // Without this flag the system keeps the window inside the screen.
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            service.windowX = params.x;
            service.hidden = true;
            service.windowManager.updateViewLayout(service.floatingView, params);
        }
        service.hideHandler.postDelayed(this, CHECK_MS);
    }
}
