package de.dorrito.Mall91.classes;

import android.content.Context;

import de.dorrito.Mall91.util.SettingsUtil;

/**
 * Remembers the language of the content the app shows, as chosen from the app contents.
 */
public class LocaleManager {
    /**
     * Stored through SettingsUtil under this key; renaming it loses the language saved by earlier
     * runs.
     */
    private static final String CONTENT_LANGUAGE_KEY = "content_language";

    /**
     * Returns "" while no content language is known.
     */
    public static String getLanguage(Context context) {
        return SettingsUtil.getStringValueByKey(context, CONTENT_LANGUAGE_KEY);
    }

    public static void setLanguage(Context context, String language) {
        SettingsUtil.setStringValueByKey(context, CONTENT_LANGUAGE_KEY, language);
    }
}
