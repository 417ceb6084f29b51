/*
 * Robolectric tests for the floating pet overlay service and its sprite loader. Each test starts
 * the service with an intent action, null for a plain start, then advances the main looper clock
 * so the frame, mood, window-move and hide timers run, and reads the service's fields and the
 * overlay's WindowManager layout params. Touch events go straight to the pet image to drive
 * dragging, taps and revealing a hidden pet.
 */
package com.zalratia.pet.service;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.data.SettingsManager;
import com.zalratia.pet.model.PetData;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import overlay.MoodRunnable;
import util.SpriteSheetLoader;

@RunWith(RobolectricTestRunner.class)
public class PetOverlayServiceTest {

    private static PetOverlayService start(String action) {
        // create followed by startCommand handles the action as a start command would.
        return Robolectric.buildService(PetOverlayService.class, new Intent(action))
                .create().startCommand(0, 1).get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static WindowManager.LayoutParams params(PetOverlayService s) {
        return (WindowManager.LayoutParams) s.floatingView.getLayoutParams();
    }

    private static Bitmap shown(PetOverlayService s) {
        return ((BitmapDrawable) s.petImage.getDrawable()).getBitmap();
    }

    private static void touch(PetOverlayService s, int action, float x, float y) {
        s.petImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void startShowsIdlePetInOverlayWithNotification() {
        PetOverlayService s = start(null);
        // After a second every animation listed in PetData is cached, the idle row is playing, the
        // foreground notification and its channel exist, and the overlay sits at 100, 200 with a
        // height of 208 dp.
        idle(1000);
        assertEquals(PetData.ANIMATIONS.length, s.spriteLoader.cache.size());
        assertEquals("待机", s.currentAnimation);
        assertTrue(Arrays.asList(s.frames).contains(shown(s)));
        assertEquals(1001, shadowOf(s).getLastForegroundNotificationId());
        assertNotNull(s.getSystemService(NotificationManager.class)
                .getNotificationChannel("zalratia_pet_channel"));
        assertTrue(s.floatingView.isAttachedToWindow());
        WindowManager.LayoutParams p = params(s);
        assertTrue(p.height == s.dpToPx(208) && p.x == 100 && p.y == 200);
    }

    @Test
    public void framesAdvanceAtFpsSetting() {
        // At 2 frames a second the first frame is still shown at 750 ms and the second has
        // replaced it by 1250 ms.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setFps(2);
        PetOverlayService s = start(null);
        idle(750);
        assertSame(s.frames[0], shown(s));
        idle(500);
        assertSame(s.frames[1], shown(s));
    }

    @Test
    public void feedAndPlayReactThenIdleTwoSecondsLater() {
        PetOverlayService fed = start("FEED");
        PetOverlayService played = start("PLAY");
        // Feeding raises mood to 85 and playing leaves energy at 90.
        assertEquals(85f, fed.petState.getMood(), 0.01f);
        assertEquals(90f, played.petState.getEnergy(), 0.01f);
        // The reaction animation still runs at 1.8 s and is back to idle by 2.2 s, so it lasts
        // about two seconds.
        idle(1800);
        assertEquals("开心 跳跃", fed.currentAnimation + " " + played.currentAnimation);
        idle(400);
        assertEquals("待机 待机", fed.currentAnimation + " " + played.currentAnimation);
    }

    @Test
    public void moodDecaysAndShowsSuggestedAnimation() throws Exception {
        // Built without a start command; the state is replaced by one last updated 11 hours ago,
        // so a single mood tick decays it far enough to suggest the failure animation.
        PetOverlayService s = Robolectric.buildService(PetOverlayService.class).create().get();
        s.petState = PetStateRulesTest.with("lastUpdateTime", System.currentTimeMillis() - 11 * 3_600_000L);
        idle(MoodRunnable.PERIOD_MS);
        assertEquals("失败", s.currentAnimation);
    }

    @Test
    public void petWalksOnScreenThenHidesAtEdgeUntilTouched() {
        PetOverlayService s = start(null);
        // With a 10 second inactivity timeout the pet is running after 3 s, stays inside the
        // screen with windowX and windowY matching the params at every 50 ms step, and hides
        // before 11 s but not before 9.9 s.
        s.settings.setActivityTimeout(10);
        WindowManager.LayoutParams p = params(s);
        idle(3000);
        assertTrue(s.currentAnimation.matches("向[右左]跑"));
        long t0 = SystemClock.uptimeMillis();
        do {
            idle(50);
            assertTrue(SystemClock.uptimeMillis() - t0 < 11_000 && (s.hidden
                    || s.windowX == p.x && s.windowY == p.y && p.x >= 0 && p.y >= 0
                    && p.x <= s.screenWidth - p.width && p.y <= s.screenHeight - p.height));
        } while (!s.hidden);
        assertTrue(SystemClock.uptimeMillis() - t0 >= 9_900);
        // A third of the width stays on screen at either edge: x is minus two thirds of the width
        // on the left or screenWidth minus a third on the right.
        assertTrue(p.x == -p.width * 2 / 3 || p.x == s.screenWidth - p.width / 3);
        // A touch down reveals the pet, flush against the screen edge.
        touch(s, ACTION_DOWN, 0, 0);
        assertFalse(s.hidden);
        assertTrue(p.x == 0 || p.x == s.screenWidth - p.width);
    }

    @Test
    public void dragMovesWindowAndTapOpensChat() {
        PetOverlayService s = start(null);
        // Dragging from 50,50 to 30,70 shifts the window by -20 and +20, from 100, 200 to 80, 220;
        // a drag does not open the chat.
        touch(s, ACTION_DOWN, 50, 50);
        touch(s, ACTION_MOVE, 30, 70);
        touch(s, ACTION_UP, 30, 70);
        assertEquals(80, params(s).x);
        assertEquals(220, s.windowY);
        assertNull(shadowOf(s).getNextStartedActivity());
        // A down and up at the same point is a tap, which opens ChatActivity in a new task
        // carrying the pet state.
        touch(s, ACTION_DOWN, 10, 10);
        touch(s, ACTION_UP, 10, 10);
        Intent chat = shadowOf(s).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.hasExtra("pet_state"));
        assertNotEquals(0, chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void stopRemovesCallbacksRecyclesBitmapsAndWindow() {
        PetOverlayService s = start(null);
        idle(3000);
        Bitmap frame = s.frames[0];
        // onDestroy must remove all four timer callbacks, recycle the loaded frames and detach the
        // overlay; idle(0) runs anything already due, so a repost would show up.
        s.onDestroy();
        idle(0);
        assertFalse(s.animHandler.hasCallbacks(s.animRunnable)
                || s.moodHandler.hasCallbacks(s.moodRunnable)
                || s.windowHandler.hasCallbacks(s.windowRunnable)
                || s.hideHandler.hasCallbacks(s.hideRunnable));
        assertTrue(frame.isRecycled());
        assertFalse(s.floatingView.isAttachedToWindow());
    }

    @Test
    public void loaderCutsEachRowIntoItsFrameCountOnce() {
        // Each row is cut once and cached, so a second load returns the same array; frame i is the
        // 192 by 208 cell at column i of the row given by the animation's second entry.
        SpriteSheetLoader loader = start(null).spriteLoader;
        for (String[] a : PetData.ANIMATIONS) {
            Bitmap[] frames = loader.loadAnimation(a[0]);
            assertEquals(Integer.parseInt(a[2]), frames.length);
            assertSame(frames, loader.loadAnimation(a[0]));
            for (int i = 0; i < frames.length; i++) {
                assertTrue(frames[i].sameAs(Bitmap.createBitmap(loader.spriteSheet,
                        i * 192, Integer.parseInt(a[1]) * 208, 192, 208)));
            }
        }
    }

    @Test
    public void unknownAnimationGetsIdleRowAndNoSheetGivesNull() {
        SpriteSheetLoader loader = start(null).spriteLoader;
        // An unknown name falls back to the idle row, compared by its sixth frame; a loader with
        // no sprite sheet returns null.
        assertTrue(loader.loadAnimation("不存在")[5].sameAs(loader.loadAnimation("待机")[5]));
        assertNull(new SpriteSheetLoader().loadAnimation("待机"));
    }

    @Test
    public void dragStopsAtScreenEdges() {
        PetOverlayService s = start(null);
        WindowManager.LayoutParams p = params(s);
        // Moving from 500,500 to 0,0 pushes toward the top left and is clamped at 0,0; moving far
        // the other way is clamped at the screen size minus the window size.
        touch(s, ACTION_DOWN, 500, 500);
        touch(s, ACTION_MOVE, 0, 0);
        assertTrue(p.x == 0 && p.y == 0);
        touch(s, ACTION_MOVE, 2000, 2000);
        assertEquals(s.screenWidth - p.width, p.x);
        assertEquals(s.screenHeight - p.height, s.windowY);
    }
}
