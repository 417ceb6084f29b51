/*
 * Handles the pet control buttons by action: 0 stops the overlay service and clears
 * activity.petStarted, 1 sends a FEED request to the running service, and any other value opens
 * the settings screen. Feeding checks the same flag that MainButtonListener sets, so it is refused
 * until the pet is started.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalratia.pet.ui.MainActivity;
import com.zalratia.pet.ui.SettingsActivity;

import logging.AppLog;

public final class PetControlListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action; // 0=stop, 1=feed, otherwise settings

    public PetControlListener(MainActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                Intent serviceIntent = new Intent(activity, com.zalratia.pet.service.PetOverlayService.class);
                activity.stopService(serviceIntent);
                // Clearing the flag makes later play and feed clicks show the start-first toast
                // instead of sending intents.
                activity.petStarted = false;
                activity.setPetRunningState(false);
                AppLog.info("Pet service stopped");
                break;
            case 1:
                String msg;
                // If the pet is not started, FEED is not sent and only the start-first toast
                // appears.
                if (!activity.petStarted) {
                    msg = "请先启动九儿";
                } else {
                    Intent feedIntent = new Intent(activity, com.zalratia.pet.service.PetOverlayService.class);
                    feedIntent.setAction("FEED");
                    activity.startService(feedIntent);
                    msg = "九儿吃饱啦～";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Settings needs no running pet, so this branch ignores petStarted.
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(settingsIntent);
                break;
        }
    }
}
