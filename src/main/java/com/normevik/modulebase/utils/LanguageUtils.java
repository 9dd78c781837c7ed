package com.normevik.modulebase.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * App languages by id: 0 follows the system, the others index LANGUAGES.
 */
public class LanguageUtils {
    private static final Locale[] LANGUAGES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE, Locale.JAPANESE, Locale.KOREAN, Locale.GERMAN, Locale.FRENCH};

    private static Locale getLocale(int languageId) {
        if (languageId > 0 && languageId < LANGUAGES.length) {
            return LANGUAGES[languageId];
        }
        return Locale.getDefault();
    }

    /**
     * A context whose resources use the language; the system language leaves the context as it is.
     */
    public static Context setDefaultLanguage(Context context, int languageId) {
        if (languageId <= 0 || languageId >= LANGUAGES.length) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(languageId));
        return context.createConfigurationContext(config);
    }

    /**
     * Language code for web pages, e.g. "en" or "zh".
     */
    public static String getWebLanguage(int languageId) {
        return getLocale(languageId).getLanguage();
    }
}
