package app.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import oscompat.BuildVersion;
import oscompat.Locales;
import oscompat.PlatformLocales;

/**
 * Runs once to align the platform's per-app locales with stored tags. localesSynced is set on
 * every path, including below API 33.
 */
public final class LocaleSyncTask implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 33) {
            Context context = this.context;
            ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // 1 is COMPONENT_ENABLED_STATE_ENABLED. Enabling the component at the end marks the
            // sync as done, so later runs skip this whole block.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                Locales fromContext = null;
                if (BuildVersion.isAtLeastT()) {
                    // only the first delegate that still has a context is asked for its locales
                    Iterator<WeakReference<BaseDelegate>> it = BaseDelegate.activeDelegates.iterator();
                    while (it.hasNext()) {
                        BaseDelegate delegate = it.next().get();
                        if (delegate == null) {
                            continue;
                        }
                        Context delegateContext = delegate.getContext();
                        if (delegateContext == null) {
                            continue;
                        }
                        // "locale" is the LocaleManager service name. If the service is null, the
                        // loop still stops at this delegate and falls back to EMPTY.
                        Object systemService = delegateContext.getSystemService("locale");
                        if (systemService != null) {
                            LocaleList localeList = BaseDelegate.LocaleService.getLocales(systemService);
                            fromContext = new Locales(new PlatformLocales(localeList));
                        }
                        break;
                    }
                    if (fromContext == null) {
                        fromContext = Locales.EMPTY;
                    }
                } else {
                    fromContext = BaseDelegate.requestedLocales;
                    if (fromContext == null) {
                        fromContext = Locales.EMPTY;
                    }
                }
                // Stored tags are pushed to the platform only when the platform reports no app
                // locales. An existing platform setting is left as is.
                if (fromContext.impl.isEmpty()) {
                    String storedTags = LocaleStorage.readLocales(context);
                    Object systemService2 = context.getSystemService("locale");
                    if (systemService2 != null) {
                        BaseDelegate.LocaleService.setLocales(systemService2, BaseDelegate.LocaleTags.parse(storedTags));
                    }
                }
                // The flag 1 is DONT_KILL_APP, so enabling the marker component does not restart
                // the process.
                context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
            }
        }
        BaseDelegate.localesSynced = true;
    }

    public LocaleSyncTask(Context context) {
        this.context = context;
    }
}
