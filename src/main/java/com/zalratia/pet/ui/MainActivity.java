/*
 * Main screen: it loads the layout, binds the buttons and status text, and gives each button a
 * listener made with this activity and a small integer code. It first shows the stopped state. It
 * then asks for overlay permission through a dialog and, on API 33 and newer, requests the
 * notification permission. setPetRunningState switches the status text and which of the start and
 * stop buttons is shown.
 */
package com.zalratia.pet.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.zalratia.pet.R;
import com.zalratia.pet.data.SettingsManager;

import androidx.appcompat.app.AppCompatActivity;
import ui.listeners.MainButtonListener;
import ui.listeners.OverlayPermissionListener;
import ui.listeners.PetControlListener;
import logging.AppLog;
import oscompat.BuildVersion;

/**
 * 主界面 Activity
 */
public class MainActivity extends AppCompatActivity {

    public boolean petStarted = false;

    public Button startButton;
    public Button stopButton;
    public Button chatButton;
    public Button feedButton;
    public Button playButton;
    public Button settingsButton;
    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        // 初始化设置管理器
        SettingsManager.getInstance(this);

        // 初始化视图
        startButton = findViewById(R.id.btn_start_pet);
        stopButton = findViewById(R.id.btn_stop_pet);
        chatButton = findViewById(R.id.btn_chat);
        feedButton = findViewById(R.id.btn_feed);
        playButton = findViewById(R.id.btn_play);
        settingsButton = findViewById(R.id.btn_settings);
        statusText = findViewById(R.id.status_text);

        // 设置按钮监听器
        startButton.setOnClickListener(new MainButtonListener(this, 0));
        // Start, chat and play get MainButtonListener with codes 0 to 2, while stop, feed and
        // settings get PetControlListener with codes 0 to 2. Each listener receives this activity.
        stopButton.setOnClickListener(new PetControlListener(this, 0));
        chatButton.setOnClickListener(new MainButtonListener(this, 1));
        feedButton.setOnClickListener(new PetControlListener(this, 1));
        playButton.setOnClickListener(new MainButtonListener(this, 2));
        settingsButton.setOnClickListener(new PetControlListener(this, 2));

        // 初始状态
        setPetRunningState(false);

        // 检查权限
        int osSdkVersion = Build.VERSION.SDK_INT; // 系统API版本
        // The check runs in every onCreate, so the dialog comes back each time the activity is
        // created until the permission is granted.
        if (!Settings.canDrawOverlays(this)) {
            // 如果未开启悬浮窗权限 -> 弹出对话框提示引导去设置
            showOverlayPermissionDialog();
        }

        // >= Android 13 (API 33) => 需要“通知权限”
        if (osSdkVersion >= Build.VERSION_CODES.TIRAMISU) { // 检查通知权限
            // Any value other than PERMISSION_GRANTED, including PERMISSION_DENIED from the
            // fallback branch, leads to a permission request.
            int permissionResult = PackageManager.PERMISSION_GRANTED;
            // When BuildVersion.isAtLeastT() reports false, the manager's enabled flag stands in for
            // the runtime permission.
            if (!BuildVersion.isAtLeastT()) {
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    permissionResult = PackageManager.PERMISSION_DENIED;
                }
            } else {
                // The check uses this process's own pid and uid, so it reports this app's grant.
                permissionResult = checkPermission(Manifest.permission.POST_NOTIFICATIONS,
                        android.os.Process.myPid(), android.os.Process.myUid());
            }
            // Request code 1002 identifies this request in the permission result callback.
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1002);
            }
        }

        AppLog.info("MainActivity created");
    }

    /**
     * 弹窗询问用户是否前往开启悬浮窗权限
     */
    public final void showOverlayPermissionDialog() {
        // The positive button passes this activity to OverlayPermissionListener. The negative
        // button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
            .setTitle("需要悬浮窗权限")
            .setMessage("九儿需要悬浮窗权限才能在手机桌面显示，请在设置中允许悬浮窗权限。")
            .setPositiveButton("去设置", new OverlayPermissionListener(this))
            .setNegativeButton("取消", null)
            .create()
            .show();
    }

    /**
     * 设置宠物运行状态
     */
    public final void setPetRunningState(boolean running) {
        // Exactly one of start and stop is visible after each call. The status text and its colour
        // change along with them.
        if (running) {
            statusText.setText("九儿正在陪伴主人～");
            statusText.setTextColor(getColor(R.color.teal_700));
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("九儿在休息... 点\"启动\"召唤九儿吧！");
            statusText.setTextColor(getColor(R.color.text_secondary));
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }
}
