/*
 * Runs a foreground Android service that shows a pet sprite in a system overlay window and
 * animates it. onCreate builds the shared state, loads the sprite sheet from assets or, failing
 * that, from a raw resource, preloads each animation listed in PetData.ANIMATIONS, starts the
 * frame and mood runnables and posts the ongoing notification. onStartCommand applies the FEED and
 * PLAY intent actions and adds the overlay window only once. The runnables and the touch listener
 * are given the service instance itself, so the public fields are the state they share. onDestroy
 * removes the callbacks, recycles the bitmaps and removes the window.
 */
package com.zalratia.pet.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.zalratia.pet.R;
import com.zalratia.pet.data.SettingsManager;
import com.zalratia.pet.model.PetData;
import com.zalratia.pet.model.PetState;

import overlay.FloatingTouchListener;
import overlay.FrameRunnable;
import overlay.HideRunnable;
import overlay.MoodRunnable;
import overlay.WindowRunnable;

import logging.AppLog;
import util.SpriteSheetLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PetOverlayService extends Service {

    public SettingsManager settings;
    public LinearLayout floatingView;
    public WindowManager windowManager;
    public ImageView petImage;

    public Handler animHandler;
    public int frameIndex = 0;
    public long lastTouchTime;

    public PetState petState;
    public Handler moodHandler;

    public Handler windowHandler;

    public Handler hideHandler;

    public SpriteSheetLoader spriteLoader;
    /**
     * Frames of the animation being shown; only switchAnimation replaces them, and only with a
     * non-empty array.
     */
    public Bitmap[] frames;
    public String currentAnimation = "待机";

    public int windowX;
    public int windowY;
    public int screenWidth;
    public int screenHeight;
    public boolean dragging = false;
    public int initialX;
    public int initialY;
    public float initialTouchX;
    public float initialTouchY;
    public boolean hidden = false;

    public FrameRunnable animRunnable;
    public MoodRunnable moodRunnable;
    public WindowRunnable windowRunnable;
    public HideRunnable hideRunnable;
    public static final int IDLE_INDEX = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLog.info("PetOverlayService created");
        
        settings = SettingsManager.getInstance(this);
        petState = new PetState();
        spriteLoader = new SpriteSheetLoader();
        // All four handlers use the main looper, so the runnables, the lifecycle callbacks and
        // switchAnimation run on one thread and need no locking.
        animHandler = new Handler(Looper.getMainLooper());
        moodHandler = new Handler(Looper.getMainLooper());
        windowHandler = new Handler(Looper.getMainLooper());
        hideHandler = new Handler(Looper.getMainLooper());
        
        // The outer catch means a sprite failure is only logged, and the runnables and the
        // foreground notification still start.
        try {
            boolean loaded;
            try {
                InputStream stream = getAssets().open("spritesheet.webp");
                spriteLoader.spriteSheet = BitmapFactory.decodeStream(stream);
                stream.close();
                // decodeStream returns null for data it cannot decode, so that case also falls
                // through to the raw-resource attempt.
                loaded = spriteLoader.spriteSheet != null;
            } catch (IOException e) {
                Log.e("SpriteSheetLoader", "Failed to load from assets: spritesheet.webp", e);
                loaded = false;
            }
            if (!loaded) {
                // 尝试 raw 目录
                int resId = getResources().getIdentifier("spritesheet", "raw", getPackageName());
                // getIdentifier returns 0 when no such raw resource exists, and loaded then stays
                // false.
                if (resId != 0) {
                    loaded = spriteLoader.loadFromRaw(this, resId);
                }
            }
            if (loaded) {
                AppLog.info("Spritesheet loaded successfully");
                for (String[] animation : PetData.ANIMATIONS) {
                    // The returned frames are discarded here; switchAnimation looks each animation
                    // up again by name.
                    spriteLoader.loadAnimation(animation[0]);
                }
                // If nothing loaded, frames stays null and currentAnimation keeps its default, yet
                // both runnables below are still posted.
                switchAnimation("待机");
            } else {
                Log.e("ZalratiaPet", "Failed to load spritesheet");
                AppLog.writeToFile("[ERROR] Failed to load spritesheet");
            }
        } catch (Exception e) {
            AppLog.e("Failed to init sprite loader", e);
        }
        
        animRunnable = new FrameRunnable(this);
        animHandler.post(animRunnable);
        
        moodRunnable = new MoodRunnable(this);
        moodHandler.post(moodRunnable);
        
        // 创建前台服务通知
        String channelId = "zalratia_pet_channel";
        // Notification channels exist only from API 26; on older versions the builder's channel id
        // has no effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                channelId,
                "九儿宠物",
                NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("九儿桌宠前台服务通知");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("九儿")
                .setContentText("九儿正在陪伴主人喵~")
                .setSmallIcon(android.R.drawable.ic_menu_compass)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        // startForeground needs a non-zero notification id, and it is called here so the service
        // is in the foreground from creation.
        startForeground(1001, notification);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("PetOverlayService onStartCommand");
        
        // 处理动作
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "FEED":
                    petState.feed();
                    switchAnimation("开心");
                    // Each action posts its own revert: feeding at 0 ms and again at 1000 ms
                    // returns to the idle animation at 2000 ms and switches to it again at 3000
                    // ms.
                    animHandler.postDelayed(() -> switchAnimation("待机"), 2000);
                    AppLog.info("Pet fed - hunger: " + petState.getHunger());
                    break;
                case "PLAY":
                    petState.play();
                    switchAnimation("跳跃");
                    animHandler.postDelayed(() -> switchAnimation("待机"), 2000);
                    AppLog.info("Pet played - mood: " + petState.getMood());
                    break;
            }
        }
        
        // floatingView is set before addView, so later start commands never add a second window,
        // even if that addView threw.
        if (floatingView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            
            int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY 
                : WindowManager.LayoutParams.TYPE_PHONE;
            
            // The size is in pixels: at density 2.0 the window is 384 by 416 px.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    dpToPx(192),
                    dpToPx(208),
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT
            );
            
            // With top-start gravity, x and y are offsets from the top-left corner: 100 px right
            // and 200 px down.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = 100;
            params.y = 200;
            
            // 获取屏幕尺寸
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen size is read once, when the window is created.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout params in the XML root are dropped and the window uses
            // params.
            floatingView = (LinearLayout) inflater.inflate(R.layout.pet_overlay, null);
            
            petImage = floatingView.findViewById(R.id.pet_image);
            // The listener gets the same params instance that is passed to addView.
            petImage.setOnTouchListener(new FloatingTouchListener(this, params));
            
            try {
                windowManager.addView(floatingView, params);
                AppLog.info("Floating window created");
                
                windowRunnable = new WindowRunnable(this);
                // The window runnable is scheduled only if addView succeeded, first running after
                // 3 seconds.
                windowHandler.postDelayed(windowRunnable, 3000);
            } catch (Exception e) {
                AppLog.e("Failed to create floating window", e);
            }
        }
        
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public final int dpToPx(int dp) {
        // The cast truncates: 192 dp at density 2.625 is 503.99…, which gives 503 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final void switchAnimation(String animName) {
        // The local shadows the field. An unknown name or an empty result leaves the current
        // animation and frame index unchanged.
        Bitmap[] frames = spriteLoader.loadAnimation(animName);
        if (frames != null && frames.length > 0) {
            currentAnimation = animName;
            this.frames = frames;
            // Restarting at 0 makes a new animation begin at its first frame.
            frameIndex = 0;
            AppLog.d("Switched animation to: " + animName);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLog.info("PetOverlayService destroyed");
        
        // 移除所有回调
        if (animHandler != null && animRunnable != null) {
            animHandler.removeCallbacks(animRunnable);
        }
        if (moodHandler != null && moodRunnable != null) {
            moodHandler.removeCallbacks(moodRunnable);
        }
        if (windowHandler != null && windowRunnable != null) {
            windowHandler.removeCallbacks(windowRunnable);
        }
        if (hideHandler != null && hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        
        // 清理资源
        if (spriteLoader != null) {
            HashMap<?, Bitmap[]> cache = spriteLoader.cache;
            for (Bitmap[] bitmaps : cache.values()) {
                for (Bitmap bitmap : bitmaps) {
                    // Null and already-recycled bitmaps are skipped, so each bitmap is recycled at
                    // most once.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // Clearing the cache removes the recycled arrays, so nothing can look them up and draw
            // them afterwards.
            cache.clear();
            Bitmap sheet = spriteLoader.spriteSheet;
            if (sheet != null && !sheet.isRecycled()) {
                // The sheet is recycled after the frames and set to null.
                spriteLoader.spriteSheet.recycle();
                spriteLoader.spriteSheet = null;
            }
        }
        
        // 移除浮窗
        if (floatingView != null && windowManager != null) {
            try {
                // removeView throws if the view was never attached, for example when addView
                // failed, so the error is only logged.
                windowManager.removeView(floatingView);
            } catch (Exception e) {
                AppLog.warn("Failed to remove floating window: " + e.getMessage());
            }
        }
    }
}
