/*
 * Hands out one translator per locale, each wrapping a message bundle, and passes every
 * translation through an optional global prefix from I18n.
 */
package com.ixmefen.i18n;

import java.util.HashMap;
import java.util.Locale;

import org.norretra.commons.i18n.I18nFactory;

/**
 * Internal implementation to provide per-locale I18n instances.
 * You should not have to use this class. Instead, use the public I18n class.
 */
public class I18nImplementation {

	private static final HashMap<Locale, I18nImplementation> instances = new HashMap<Locale, I18nImplementation>();

	public static I18nImplementation getInstance(Locale locale) {
		// Locking the shared map makes lookup and creation one atomic step, so concurrent callers
		// for one locale get the same instance.
		synchronized (instances) {
			I18nImplementation instance = instances.get(locale);
			if (instance == null) {
				instance = new I18nImplementation(I18nFactory.getBundle("",
						"com.ixmefen.i18n.messages.I18nMessages",
						I18nImplementation.class.getClassLoader(), locale, 1));
				instances.put(locale, instance);
			}
			return instance;
		}
	}

	private final org.norretra.commons.i18n.I18n delegate;

	private I18nImplementation(org.norretra.commons.i18n.I18n delegate) {
		this.delegate = delegate;
	}

	static String applyPrefix(String translated) {
		String translationPrefix = I18n.getTranslationPrefix();
		// A null prefix leaves text unchanged; otherwise it is prepended, so prefix "*" and "Save"
		// give "*Save".
		if (translationPrefix == null) {
			return translated;
		} else {
			return translationPrefix + translated;
		}
	}

	public final String translate(String message) {
		return applyPrefix(delegate.tr(message));
	}

}
