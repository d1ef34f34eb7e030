package org.norretra.commons.i18n;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bundle that contains no entries and returns each key as its own value.
 * Used as fallback when no resource bundle can be found.
 * 
 * <p>
 * This class is internal to the i18n library.
 * </p>
 */
class EmptyResourceBundle extends ResourceBundle {

    private Locale locale;

    public EmptyResourceBundle(Locale locale) {
        this.locale = locale;
    }

    /**
     * Reports no keys even though every key resolves, so enumerating callers see an empty bundle.
     */
    public Enumeration getKeys() {
        return new EmptyStringEnumeration();
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Returning the key itself makes every lookup yield the untranslated text instead of throwing
     * MissingResourceException.
     */
    protected Object handleGetObject(String key) {
        return key;
    }

    private static class EmptyStringEnumeration implements Enumeration {
        private EmptyStringEnumeration() {
        }

        public boolean hasMoreElements() {
            return false;
        }

        /**
         * hasMoreElements is always false, so a call here is a caller error.
         */
        public Object nextElement() {
            throw new IllegalStateException(
                    "nextElement must not be called on empty enumeration");
        }
    }
}
