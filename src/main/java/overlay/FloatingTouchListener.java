/*
 * Turns touches on the pet window into drags or taps, keeping its gesture state in
 * PetOverlayService's fields. ACTION_DOWN records the start position and resets dragging.
 * ACTION_MOVE sets dragging once the finger passes the touch slop, then moves the window by the
 * offset from that start. ACTION_UP opens the chat only when no drag happened. moveTo clamps each
 * position and pushes it to the WindowManager.
 */
package overlay;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.service.PetOverlayService;

/**
 * Drags the pet window with the finger, kept on screen; a tap without a drag opens the chat.
 * Every touch brings a hidden pet back.
 */
public class FloatingTouchListener implements View.OnTouchListener {

    private final PetOverlayService service;
    private final WindowManager.LayoutParams params;

    public FloatingTouchListener(PetOverlayService service, WindowManager.LayoutParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshing lastTouchTime here and on ACTION_UP restarts the idle time that
                // HideRunnable compares against the activity timeout.
                service.lastTouchTime = SystemClock.uptimeMillis();
                if (service.hidden) {
                    service.hidden = false;
                    // Re-clamping the current position pulls a hidden window, parked partly off
                    // screen, wholly back onto it.
                    moveTo(params.x, params.y);
                }
                service.initialX = params.x;
                service.initialY = params.y;
                service.initialTouchX = event.getRawX();
                service.initialTouchY = event.getRawY();
                service.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - service.initialTouchX;
                float dy = event.getRawY() - service.initialTouchY;
                int slop = ViewConfiguration.get(service).getScaledTouchSlop();
                // Movement within the slop still counts as a tap; with a slop of 16, a 10 px
                // wobble leaves dragging false and the window unmoved.
                if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    service.dragging = true;
                }
                if (service.dragging) {
                    moveTo(service.initialX + (int) dx, service.initialY + (int) dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                service.lastTouchTime = SystemClock.uptimeMillis();
                if (!service.dragging) {
                    Intent intent = new Intent(service, ChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pet_state", service.petState.getStateSummary());
                    service.startActivity(intent);
                }
                service.dragging = false;
                return true;
            default:
                return false;
        }
    }

    /** Places the window at x, y, clamped so it stays wholly on screen. */
    private void moveTo(int x, int y) {
        // With screenWidth 1080 and width 200, x 950 becomes min(880, 950) = 880, and x -30
        // becomes 0.
        params.x = Math.max(0, Math.min(service.screenWidth - params.width, x));
        params.y = Math.max(0, Math.min(service.screenHeight - params.height, y));
        service.windowX = params.x;
        service.windowY = params.y;
        service.windowManager.updateViewLayout(service.floatingView, params);
    }
}
