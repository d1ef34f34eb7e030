package org.norretra.commons.i18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the localized bundles registered by a <code>I18nFactory</code>.
 *
 * @see I18nFactory
 */
public class I18nManager {
    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    private static I18nManager instance = new I18nManager();
    List /* I18n */bundles = Collections.synchronizedList(new ArrayList());
    List /* I18n */pendingBundles = new ArrayList();

    private I18nManager() {
    }

    /**
      * Returns the (singleton) instance.
      * 
      * @return the (singleton) instance.
      */
    public static I18nManager getInstance() {
        return instance;
    }

    /**
      * Registers the specified bundle.
      * 
      * @param i18n
      *            the bundle to register.
      */
    public void register(I18n i18n) {
        // Every registration is kept, duplicates included. The synchronized list lets concurrent
        // factory calls register without extra locking.
        bundles.add(i18n);
    }
}
