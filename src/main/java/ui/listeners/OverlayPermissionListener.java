/*
 * Dialog button handler that opens the system screen for granting this app permission to draw
 * overlays.
 */
package ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zalratia.pet.ui.MainActivity;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OverlayPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // Request code 1001 marks this request in the activity's result callback.
        activity.startActivityForResult(intent, 1001);
    }
}
