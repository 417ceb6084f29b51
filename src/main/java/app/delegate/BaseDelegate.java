package app.delegate;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * What the delegates share: the live delegates and the app's locale state.
 */
public abstract class BaseDelegate {

    public static final List<WeakReference<BaseDelegate>> activeDelegates = new ArrayList<>();
    /** The locales asked for below API 33, or null. */
    public static LocaleListCompat requestedLocales;
    public static boolean localesSynced;

    public abstract Context getContext();

    /** The platform's per-app locales (API 33), through its LocaleManager. */
    public static final class LocaleService {
        public static LocaleList getLocales(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static void setLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }

    public static final class LocaleTags {
        /** Comma-separated language tags; null or empty gives the empty list. */
        public static LocaleList parse(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
