/*
 * Robolectric tests for the launcher screen: starting and stopping the pet overlay service, the
 * overlay and notification permission flow, feed and play that need a started pet, and navigation
 * to chat and settings. launch sets whether the app may draw overlays before building the
 * activity, since that decides what the screen does when created. assertResting checks the stopped
 * state: resting text in the secondary colour, start shown and stop hidden.
 */
package com.zalratia.pet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalratia.pet.R;
import com.zalratia.pet.ZalratiaApp;
import com.zalratia.pet.chat.ChatActivity;
import com.zalratia.pet.service.PetOverlayService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logging.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch(boolean canDrawOverlays) {
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertResting(MainActivity activity) {
        assertEquals("九儿在休息... 点\"启动\"召唤九儿吧！", activity.statusText.getText().toString());
        assertEquals(activity.getColor(R.color.text_secondary), activity.statusText.getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        assertEquals(View.GONE, activity.stopButton.getVisibility());
    }

    @Test
    public void appStartsThroughManifestInRestingState() throws Exception {
        // The application class comes from the manifest; its start-up writes the log file under
        // the external files logs folder, and AppLog points at that file.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZalratiaApp);
        File log = new File(app.getExternalFilesDir(null), "logs/zalratia_pet.log");
        assertEquals(log, AppLog.logFile);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("九儿安卓版启动初始化完成"));

        // The launcher intent resolves to MainActivity, and launching through it shows the resting
        // state.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertResting(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
    }

    @Test
    public void withoutOverlayPermissionDialogLeadsToSystemScreen() {
        // Without overlay permission, creation requests the notification permission with code 1002
        // and shows a dialog whose positive button opens the system overlay settings for this
        // package with code 1001.
        MainActivity activity = launch(false);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1002, shadow.getLastRequestedPermission().requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadow.getNextStartedActivityForResult(); // the permission request
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals("package:com.zalratia.pet", started.intent.getDataString());

        // Start without the permission shows the dialog again and starts nothing.
        activity.startButton.performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        assertResting(activity);
    }

    @Test
    public void notificationPermissionNotAskedWhenGranted() {
        // With the notification permission already granted and overlays allowed, nothing is
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertNull(shadowOf(launch(true)).getLastRequestedPermission());
    }

    @Test
    public void feedAndPlayNeedTheStartedPet() {
        MainActivity activity = launch(true);
        // Before a start, feed and play only show a toast and send nothing to the service.
        activity.feedButton.performClick();
        assertEquals("请先启动九儿", ShadowToast.getTextOfLatestToast());
        activity.playButton.performClick();
        assertEquals("请先启动九儿", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void startFeedPlayStopAcrossRotation() {
        // Set here because the controller is kept for the configuration change.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.startButton.performClick();
        // Starting sends a plain start to PetOverlayService and switches the screen to the running
        // state in the accent colour.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(PetOverlayService.class.getName(), start.getComponent().getClassName());
        assertEquals("九儿正在陪伴主人～", activity.statusText.getText().toString());
        assertEquals(activity.getColor(R.color.teal_700), activity.statusText.getCurrentTextColor());
        assertEquals(View.GONE, activity.startButton.getVisibility());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After rotation the recreated activity still treats the pet as running, so feed and play
        // reach the service as FEED and PLAY with their toasts.
        controller.configurationChange(landscape);
        activity = controller.get();
        activity.feedButton.performClick();
        assertEquals("FEED", shadowOf(activity).getNextStartedService().getAction());
        assertEquals("九儿吃饱啦～", ShadowToast.getTextOfLatestToast());
        activity.playButton.performClick();
        assertEquals("PLAY", shadowOf(activity).getNextStartedService().getAction());
        assertEquals("九儿好开心～", ShadowToast.getTextOfLatestToast());

        // Stop stops the service and returns to resting, after which feed is refused again.
        activity.stopButton.performClick();
        assertEquals(PetOverlayService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertResting(activity);
        activity.feedButton.performClick();
        assertEquals("请先启动九儿", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatAndSettingsOpenTheirScreens() {
        MainActivity activity = launch(true);
        // The chat and settings buttons each start their own activity.
        activity.chatButton.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
