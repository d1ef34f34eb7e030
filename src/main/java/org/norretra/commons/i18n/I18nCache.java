package org.norretra.commons.i18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides a cache to store instances of {@link I18n}.
 * 
 * <p>
 * This class is internal to the i18n library.
 * </p>
 * 
 * <p>
 * This class is thread safe.
 * </p>
 * 
 */
class I18nCache {
    /**
     * Maps a base name to a synchronized list of I18n instances. get returns the first entry whose
     * a() equals the requested locale.
     */
    private final Map /* String, List */entries = Collections
            .synchronizedMap(new HashMap());

    /**
     * Returns the cached I18n instance using the specified arguments.
     * 
     * @param baseName
     *            the base name used to construct the I18n instance.
     * @param locale
     *            the locale used to construct the I18n instance.
     * @return the cached I18n instance, <code>null</code> if one does not
     *         exist.
     * @throws NullPointerException
     *             if locale is <code>null</code>.
     */
    public I18n get(String baseName, Locale locale) {
        if (locale == null)
            throw new NullPointerException("locale is null");
        List locales = (List) entries.get(baseName);
        if (locales != null) {
            // Iterating a synchronized list needs a manual lock on it. Without the lock, a
            // concurrent put could cause ConcurrentModificationException.
            synchronized (locales) {
                for (Iterator iter = locales.iterator(); iter.hasNext();) {
                    I18n i18n = (I18n) iter.next();
                    if (locale.equals(i18n.getLocale())) {
                        return i18n;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the specified {@link I18n} to the cache. The instance can later be
     * retrieved using a {@link #get(String, Locale)} call.
     * 
     * <p>
     * A new entry is created in the cache if one with the specified base
     * name does not exist.
     * </p>
     * 
     * @param baseName
     *            the bundle baseName to associate with the I18n instance.
     * @param i18n
     *            the bundle to cache.
     */
    public void put(String baseName, I18n i18n) {
        List locales;
        // The lookup and the creation of a missing list share one map lock. Otherwise two threads
        // could each create a list, and one list's entries would be lost.
        synchronized (entries) {
            locales = (List) entries.get(baseName);
            if (locales == null) {
                locales = Collections.synchronizedList(new ArrayList(2));
                entries.put(baseName, locales);
            }
        }
        // The add runs outside the map lock because the list is synchronized itself. Duplicates
        // are not checked, so a repeated put for a locale appends again and get keeps returning
        // the earliest.
        locales.add(i18n);
    }
}
