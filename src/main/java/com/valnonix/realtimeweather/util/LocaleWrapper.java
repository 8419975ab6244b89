package com.valnonix.realtimeweather.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.utils.PreferenceHelper;

import java.util.Locale;

public class LocaleWrapper {

    /**
     * Language code the user picked, e.g. "fr". Unset means the device language.
     */
    public static final String KEY_LANGUAGE = "APP_LANGUAGE";

    /**
     * Returns a context whose resources use the saved language. The language is also applied to
     * the given context's own resources and made the default locale, so callers that ignore the
     * result still get it.
     */
    public static Context wrap(Context context) {
        String language = PreferenceHelper.get(context, KEY_LANGUAGE, "");
        // Read from the system resources, since the app's own resources may already carry an
        // earlier saved language. A code alone, e.g. "fr", gives a locale with no country.
        Locale locale = language.isEmpty()
                ? Resources.getSystem().getConfiguration().locale
                : new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // A copy, so the Configuration the resources hold is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
