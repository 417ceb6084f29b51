/*
 * Robolectric tests drive an ActivityDelegate tied to a real test activity along three paths:
 * ActionBarInsetsListener turning system-window insets into popup margins and a status guard,
 * LocaleSyncTask copying stored locales into the LocaleManager once, and PopupShowTask showing the
 * popup window and fading the popup view in. setUp gives each test a fresh activity, points the
 * delegate at its decor view and adds a 10 by 10 popup view to the content frame, so the popup
 * view carries margin layout params for the insets test to read.
 */
package app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocaleManager;
import android.graphics.drawable.ColorDrawable;
import android.os.LocaleList;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.zalratia.pet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.time.Duration;

import viewsupport.InsetsWrapper;

@RunWith(RobolectricTestRunner.class)
public class DelegateTest {
    private Activity activity;
    private ActivityDelegate host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new ActivityDelegate(activity);
        host.decorView = (ViewGroup) activity.getWindow().getDecorView();
        host.popupView = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(host.popupView, new FrameLayout.LayoutParams(10, 10));
    }

    @Test
    public void insetsBecomeMarginsAndGuardConsumesTop() {
        // A layout-fullscreen decor leaves the insets to its content.
        host.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Idling the main looper lets the system UI flags set just above take effect before the
        // insets are applied.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Insets of 5 left, 63 top, 7 right and 0 bottom; the top of 63 is the height the status
        // guard must match.
        InsetsWrapper insets = new InsetsWrapper(new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(5, 63, 7, 0)).build());
        InsetsWrapper result = new ActionBarInsetsListener(host).onApplyWindowInsets(host.popupView, insets);
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) host.popupView.getLayoutParams();
        // Each side of the insets becomes the matching margin, so the popup view ends with margins
        // 5, 63 and 7.
        assertEquals(Insets.of(5, 63, 7, 0), Insets.of(margins.leftMargin, margins.topMargin, margins.rightMargin, 0));
        assertEquals(View.VISIBLE, host.statusGuard.getVisibility());
        assertEquals(63, host.statusGuard.getLayoutParams().height);
        // With the light status bar flag set, the guard's background takes the light guard colour.
        assertEquals(ContextCompat.getColor(activity, R.color.abc_decor_view_status_guard_light),
                ((ColorDrawable) host.statusGuard.getBackground()).getColor());
        // The top inset is consumed: of 5, 63, 7, 0 the listener passes on 5, 0, 7, 0.
        assertEquals(Insets.of(5, 0, 7, 0), result.insets.getSystemWindowInsets());
        // In overlay mode the same insets come back with their top of 63 left in place.
        host.overlayMode = true;
        assertEquals(63, new ActionBarInsetsListener(host).onApplyWindowInsets(host.popupView, insets).getTop());
    }

    @Test
    public void storedLocalesAreSyncedOnce() throws Exception {
        // Writes the locale file under the name LocaleStorage uses, holding the tag fr for the
        // sync task to read.
        try (FileOutputStream out = activity.openFileOutput(LocaleStorage.FILE_NAME, 0)) {
            out.write("<locales application_locales=\"fr\"/>".getBytes("UTF-8"));
        }
        LocaleManager manager = activity.getSystemService(LocaleManager.class);
        // The static flag outlives a single test, so it is reset; false means a sync is still due.
        BaseDelegate.localesSynced = false;
        new LocaleSyncTask(activity).run();
        assertEquals("fr", manager.getApplicationLocales().toLanguageTags());
        assertTrue(BaseDelegate.localesSynced);
        // After the locales are cleared, a second run leaves them empty, because the flag set by
        // the first run stops the file from being applied again.
        manager.setApplicationLocales(LocaleList.getEmptyLocaleList());
        new LocaleSyncTask(activity).run();
        assertTrue(manager.getApplicationLocales().isEmpty());
    }

    @Test
    public void popupFadesInOnLaidOutDecor() {
        // decorInstalled is set by hand so the task treats the decor as ready for the popup.
        host.popupWindow = new PopupWindow(new View(activity), 10, 10);
        host.decorInstalled = true;
        new PopupShowTask(host).run();
        assertTrue(host.popupWindow.isShowing());
        // Right after showing, the popup view starts fully transparent.
        assertEquals(0f, host.popupView.getAlpha(), 0f);
        // A second of looper time lets the fade finish at alpha 1, after which the delegate drops
        // its fadeAnimation reference.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, host.popupView.getAlpha(), 0f);
        assertNull(host.fadeAnimation);
    }
}
