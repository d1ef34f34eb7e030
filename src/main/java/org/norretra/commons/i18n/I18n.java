package org.norretra.commons.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates texts through one resource bundle. A text the bundle has no entry for is returned
 * unchanged.
 *
 * @see I18nFactory
 */
public class I18n {

    private final ResourceBundle bundle;
    private final Locale locale;

    /**
     * Wraps the given bundle, e.g. the empty fallback bundle.
     */
    public I18n(ResourceBundle bundle) {
        this.bundle = bundle;
        this.locale = bundle.getLocale();
    }

    /**
     * Loads the bundle named baseName for the locale.
     *
     * @throws MissingResourceException if no bundle of that name can be found.
     */
    public I18n(String baseName, Locale locale, ClassLoader loader) {
        this.bundle = ResourceBundle.getBundle(baseName, locale, loader);
        this.locale = locale;
    }

    /**
     * The locale this instance was requested for; the cache looks instances up by it.
     */
    public Locale getLocale() {
        return locale;
    }

    public String tr(String text) {
        try {
            return bundle.getString(text);
        } catch (MissingResourceException e) {
            return text;
        }
    }
}
