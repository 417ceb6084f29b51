/*
 * Checks that small helper methods pass their work on to Android platform APIs. It reads a color
 * state list from a typed array and checks the large-font test before and after raising the font
 * scale. It then uses ApiCompat setters on notification-action and content-info builders, and
 * writes with BundleBinder and BundleSize and reads back through Bundle's own getters.
 */
package text.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;
import android.view.ContentInfo;

import bundle.BundleBinder;
import bundle.BundleSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

    @Test
    public void helpersHandOnToPlatform() {
        Context context = RuntimeEnvironment.getApplication();
        // Only textColor is requested, so index 0 in the typed array is that attribute.
        TypedArray array = context.obtainStyledAttributes(com.zalratia.pet.R.style.TextAppearance_AppCompat_Title,
                new int[]{android.R.attr.textColor});
        assertEquals(array.getColorStateList(0), ResourceHelper.getColorStateList(context, array, 0));
        // The typed array is released once the color has been compared.
        array.recycle();
        assertFalse(ResourceHelper.isFontScaleLarge(context));
        // Raises the font scale from the default so the same context is then reported as using a
        // large font.
        RuntimeEnvironment.setFontScale(1.3f);
        assertTrue(ResourceHelper.isFontScaleLarge(context));

        // Authentication is first set to required so the helper is seen clearing it.
        Notification.Action.Builder action = new Notification.Action.Builder(null, "a", null).setAuthenticationRequired(true);
        ApiCompat.disableAuthenticationRequired(action);
        assertFalse(action.build().isAuthenticationRequired());
        ContentInfo.Builder info = new ContentInfo.Builder(ClipData.newPlainText("", "x"), ContentInfo.SOURCE_APP);
        Uri uri = Uri.parse("http://localhost/");
        ApiCompat.setLinkUri(info, uri);
        assertEquals(uri, info.build().getLinkUri());

        Bundle bundle = new Bundle();
        Binder binder = new Binder();
        BundleBinder.putBinder(bundle, "b", binder);
        BundleSize.putSize(bundle, "s", new Size(2, 3));
        BundleSize.putSizeF(bundle, "f", new SizeF(2f, 3f));
        assertSame(binder, bundle.getBinder("b"));
        assertEquals(new Size(2, 3), bundle.getSize("s"));
        assertEquals(new SizeF(2f, 3f), bundle.getSizeF("f"));
    }
}
