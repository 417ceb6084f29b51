package oscompat;

import android.os.LocaleList;

/**
 * A platform LocaleList.
 */
public final class PlatformLocales {

    public final LocaleList localeList;

    public PlatformLocales(LocaleList localeList) {
        this.localeList = localeList;
    }

    public boolean isEmpty() {
        return localeList.isEmpty();
    }
}
