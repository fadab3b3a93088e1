/*
 * Sets the JVM default locale and this context's resource configuration to Arabic. Only resources
 * fetched from this Resources object after the call come out in Arabic, so views inflated earlier
 * keep their text.
 */
package cyvavia.alarmapplication.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Puts the default locale and the context's resources in Arabic.
 */
public class TranslateArabic {

    public static void transArabic(Context context) {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
