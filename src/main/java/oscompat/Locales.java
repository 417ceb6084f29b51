package oscompat;

import android.os.LocaleList;

/**
 * A list of locales, held in a platform LocaleList.
 */
public final class Locales {

    public static final Locales EMPTY = new Locales(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final PlatformLocales impl;

    public Locales(PlatformLocales impl) {
        this.impl = impl;
    }
}
