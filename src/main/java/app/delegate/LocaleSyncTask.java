/*
 * Runs once per install on Android 13 and newer, moving app locales into the system. It uses the
 * enabled state of the AppCompat locales metadata service as a saved flag. If that flag is unset,
 * it reads the current app locales, either from the first live delegate's locale service or from
 * the requested locales held in memory. Only when that list is empty does it apply tags read from
 * LocaleStorage. It then enables the component and marks BaseDelegate as synced.
 */
package app.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import oscompat.BuildVersion;

public final class LocaleSyncTask implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context context = this.context;
            ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // Enabling the component at the end marks the sync as done, so later runs skip this
            // whole block.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                LocaleListCompat appLocales = null;
                if (BuildVersion.isAtLeastT()) {
                    // only the first delegate that still has a context is asked for its locales
                    Iterator<WeakReference<BaseDelegate>> it = BaseDelegate.activeDelegates.iterator();
                    // Delegates that have been collected, and delegates with no context, are
                    // skipped without stopping the loop.
                    while (it.hasNext()) {
                        BaseDelegate delegate = it.next().get();
                        if (delegate == null) {
                            continue;
                        }
                        Context delegateContext = delegate.getContext();
                        if (delegateContext == null) {
                            continue;
                        }
                        // If the service is null, the loop still stops at this delegate and falls
                        // back to the empty list.
                        Object localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                        if (localeManager != null) {
                            appLocales = LocaleListCompat.wrap(BaseDelegate.LocaleService.getLocales(localeManager));
                        }
                        break;
                    }
                    if (appLocales == null) {
                        appLocales = LocaleListCompat.getEmptyLocaleList();
                    }
                } else {
                    // Without that check, the requested locales held in BaseDelegate are used, and
                    // a null value becomes an empty list.
                    appLocales = BaseDelegate.requestedLocales;
                    if (appLocales == null) {
                        appLocales = LocaleListCompat.getEmptyLocaleList();
                    }
                }
                // A non-empty list from either source leaves the system locales as they are, so
                // only an empty system setting gets the stored tags. If the locale service is
                // missing, nothing is applied, but the component is still enabled.
                if (appLocales.isEmpty()) {
                    String storedTags = LocaleStorage.readLocales(context);
                    Object localeManager = context.getSystemService(Context.LOCALE_SERVICE);
                    if (localeManager != null) {
                        BaseDelegate.LocaleService.setLocales(localeManager, BaseDelegate.LocaleTags.parse(storedTags));
                    }
                }
                // DONT_KILL_APP keeps the process running while the component state changes. This
                // line runs even when nothing was applied, so the migration is tried only once.
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
        // This is set outside the SDK check, so older platforms are marked synced without doing
        // any work.
        BaseDelegate.localesSynced = true;
    }

    public LocaleSyncTask(Context context) {
        this.context = context;
    }
}
