/*
 * Handles the main screen's buttons by action: 0 starts the pet overlay service, 1 opens the chat
 * screen, and any other value sends a PLAY request to the service. Starting sets
 * activity.petStarted, which both this class and PetControlListener check before sending requests
 * to the service. Starting first needs the overlay permission; without it the permission dialog is
 * shown instead.
 */
package ui.listeners;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.ui.MainActivity;

import logging.AppLog;

public final class MainButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action; // 0=start, 1=chat, otherwise play

    public MainButtonListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Without permission to draw over other apps the service is not started and the
                // flag stays unchanged.
                if (!Settings.canDrawOverlays(activity)) {
                    activity.showOverlayPermissionDialog();
                    break;
                }
                Intent serviceIntent = new Intent(activity, com.zalratia.pet.service.PetOverlayService.class);
                // From API 26 a service launched this way must call startForeground soon after it
                // starts; older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(serviceIntent);
                } else {
                    activity.startService(serviceIntent);
                }
                activity.petStarted = true;
                activity.setPetRunningState(true);
                AppLog.info("Pet service started");
                break;
            case 1:
                Intent chatIntent = new Intent(activity, ChatActivity.class);
                activity.startActivity(chatIntent);
                break;
            default:
                String msg;
                // Before the pet is started, no intent is sent and the toast only asks the user to
                // start the pet first.
                if (!activity.petStarted) {
                    msg = "请先启动九儿";
                } else {
                    Intent playIntent = new Intent(activity, com.zalratia.pet.service.PetOverlayService.class);
                    playIntent.setAction("PLAY");
                    activity.startService(playIntent);
                    msg = "九儿好开心～";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
