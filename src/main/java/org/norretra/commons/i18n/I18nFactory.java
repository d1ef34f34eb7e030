package org.norretra.commons.i18n;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Factory for {@link I18n} instances.
 * 
 * <p>
 * Bundles are looked up as [package] + baseName, walking up the package of
 * the given class name until only the baseName is left. If none is found, an
 * empty fallback bundle is returned when flag 1 is set, otherwise a
 * <code>MissingResourceException</code> is thrown.
 * </p>
 * 
 * @see I18n
 * 
 */
public class I18nFactory {
    private static final I18nCache cache = new I18nCache();

    /**
     * A null loader falls back to the system class loader.
     */
    static ClassLoader orSystemLoader(ClassLoader loader) {
        return loader == null ? ClassLoader.getSystemClassLoader() : loader;
    }

    /**
     * Returns a {@link I18n} instance, constructed using the
     * specified parameters.
     * 
     * <p>
     * An intermediate cache exists, to improve overall performance. It can be
     * disabled with flag 4.
     * </p>
     * 
     * @param className
     *            a package name is extracted from it, and combined with the
     *            baseName to get a fully qualified name, that may be used to
     *            search for the actual properties file. If it is empty,
     *            baseName is used as fully qualified name.
     * @param name
     *            used as basename for normal bundle lookups.
     * @param loader
     *            the ClassLoader to be used to load resources.
     * @param locale
     *            the locale whose language will be used to translate strings.
     * @param flags
     *            flags that can be used to customize the runtime behaviour:
     *            1 allows an empty fallback bundle, 4 disables caching.
     * @return a instance of {@link I18n}.
     * @throws MissingResourceException
     *             if no bundle was found and no fallback is allowed.
     * 
     */
    public static I18n getBundle(String className, String name,
            ClassLoader loader, Locale locale, int flags) {
        // [parent package] + name + _ + language + _ + country + _ +
        // variant.properties
        String pkgName = className;
        // Each pass drops the last dotted segment, so nearer packages are tried first. For
        // example, className "app.ui.Main" with name "Messages" tries "app.ui.Messages", then
        // "app.Messages", then "Messages". A className without dots tries only the bare name.
        do {
            int idx = pkgName.lastIndexOf('.');
            if (idx != -1)
                pkgName = pkgName.substring(0, idx);
            else
                pkgName = "";

            String baseName;
            if (pkgName.length() == 0)
                baseName = name;
            else
                baseName = pkgName + '.' + name;

            I18n i18n = cache.get(baseName, locale);
            if (i18n != null)
                return i18n;

            i18n = loadBundle(baseName, locale, orSystemLoader(loader), flags);
            if (i18n != null) {
                // Flag 4 also skips manager registration in createBundle.
                if ((flags & 4) == 0)
                    cache.put(baseName, i18n);

                return i18n;
            }

            // <name> as fallback
            if (idx == -1) {
                if (allowsEmptyFallback(flags)) {
                    // Every empty fallback shares the "" key, one instance per locale. It is
                    // cached even when flag 4 is set.
                    i18n = cache.get("", locale);
                    if (i18n == null) {
                        i18n = new I18n(new EmptyResourceBundle(locale));
                        cache.put("", i18n);
                    }
                    return i18n;
                } else
                    throw new MissingResourceException(
                            "Resource bundle not found", className, name);
            }
        } while (true);
    }

    /**
     * @return a {@link I18n} instance, or <code>null</code>.
     */
    static I18n loadBundle(String baseName, Locale locale, ClassLoader loader,
            int flags) {
        try {
            // A missing bundle becomes null, so getBundle moves on to the parent package. Other
            // exceptions propagate.
            return createBundle(baseName, locale, loader, flags);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Determines whether a fallback bundle (ie. an {@link EmptyResourceBundle})
     * is allowed.
     * 
     * @param flags
     *            application defined flags.
     * @return <code>true</code> if a fallback bundle is allowed,
     *         <code>false</code> otherwise.
     */
    private static boolean allowsEmptyFallback(int flags) {
        // Bit 1 allows the empty fallback. Flags combine: 5 allows the fallback and disables
        // caching.
        return (flags & 1) != 0;
    }

    /**
     * Creates an instance of {@link I18n} for given parameters and registers
     * it with the {@link I18nManager} unless caching is disabled.
     * 
     * @return a {@link I18n} instance
     * @throws MissingResourceException
     */
    private static I18n createBundle(String baseName, Locale locale,
            ClassLoader loader, int flags) {
        // This may throw MissingResourceException, which loadBundle turns into null.
        I18n i18n = new I18n(baseName, locale, loader);
        if (!isCacheDisabled(flags))
            I18nManager.getInstance().register(i18n);

        return i18n;
    }

    /**
     * Determines whether the use of cache is disabled.
     * 
     * @param flags
     *            application defined flags.
     * @return <code>true</code> if cache is disabled, <code>false</code>
     *         otherwise.
     */
    private static boolean isCacheDisabled(int flags) {
        // Bit 4 disables both the factory cache and manager registration.
        return (flags & 4) != 0;
    }
}
