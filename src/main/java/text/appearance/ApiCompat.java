/*
 * Static helpers that each forward one setter to a platform builder: no authentication for a
 * notification action, and a link URI for content info.
 */
package text.appearance;

import android.app.Notification;
import android.net.Uri;
import android.view.ContentInfo;

public final class ApiCompat {

    public static void disableAuthenticationRequired(Notification.Action.Builder builder) {
        // 设置动作为无需身份验证。
        builder.setAuthenticationRequired(false);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        // 将 uri 插入到内容信息中。
        builder.setLinkUri(uri);
    }
}
