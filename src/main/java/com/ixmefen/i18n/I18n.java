package com.ixmefen.i18n;

import java.util.Locale;

/**
 * Public entry point for translating the SDK's texts into the default locale.
 */
public final class I18n {

    /**
     * Put in front of every translated text when set; null leaves texts unchanged.
     */
    private static volatile String translationPrefix;

    private I18n() {
    }

    public static String tr(String message) {
        return I18nImplementation.getInstance(Locale.getDefault()).translate(message);
    }

    public static String getTranslationPrefix() {
        return translationPrefix;
    }
}
