/*
 * Caches a cookie, a service list, two notification API responses and a notification component in
 * the "galaxy_data_cache" preferences file. Each item except the component is paired with an
 * expiry timestamp. Model objects are stored as JSON strings and parsed back on read. Every key
 * goes through the conditional helpers, so dry-run and normal entries sit side by side under
 * separate keys. The has* checks combine presence of data with a comparison of the current epoch
 * millis against the stored expiry, and each clear* method removes a payload together with its
 * expiry key.
 */
package jp.obnotia.galaxy.core.preference

import android.content.Context

import java.util.Date

import jp.obnotia.galaxy.core.api.http.util.getCookieExpires
import jp.obnotia.galaxy.core.extension.fromJson
import jp.obnotia.galaxy.core.extension.toJson
import jp.obnotia.galaxy.core.model.NotificationArrayResponse
import jp.obnotia.galaxy.core.model.NotificationDefaultComponent
import jp.obnotia.galaxy.core.model.NotificationDictionaryResponse
import jp.obnotia.galaxy.core.model.ServiceList

/**
 * Galaxy data cache management class which manages access to shared [SharedPreferences].
 */
class GalaxyCacheManager(context: Context) : AbsSharedPreferenceManager(context, FILENAME) {

	// cookie
	var cookieExpires: Long
		get() = getConditionallyLong(KEY_COOKIE_EXPIRES)
		set(value) {
			// With isDryRun true this is written under "debug_cookie_expires_cache"; an unset
			// value reads as -1.
			saveConditionally(KEY_COOKIE_EXPIRES, value)
		}

	var cookie: String
		get() = getConditionallyString(KEY_COOKIE)
		set(value) {
			// An empty cookie is ignored, leaving the previous cookie and its expiry in place.
			if (value.isEmpty()) {
				return
			}
			// The expiry is derived from the cookie string itself and saved before the cookie.
			cookieExpires = value.getCookieExpires()
			saveConditionally(KEY_COOKIE, value)
		}

	fun hasCookie(): Boolean {
		if (cookie.isEmpty()) {
			return false
		}
		val current = Date().time
		// An unset expiry reads as -1, so this is false then; e.g. now 1000 and expiry 2000 gives
		// true.
		return current < cookieExpires
	}

	// service list
	var serviceListExpiresAt: Long
		get() = getConditionallyLong(KEY_SERVICE_LIST_EXPIRES_AT)
		set(value) {
			// Expiry values are compared with Date().time, so they are epoch milliseconds.
			saveConditionally(KEY_SERVICE_LIST_EXPIRES_AT, value)
		}

	var notificationDictionaryExpiresAt: Long
		get() = getConditionallyLong(KEY_NOTIFICATION_DICTIONARY_EXPIRES_AT)
		set(value) {
			saveConditionally(KEY_NOTIFICATION_DICTIONARY_EXPIRES_AT, value)
		}

	var notificationArrayExpiresAt: Long
		get() = getConditionallyLong(KEY_NOTIFICATION_ARRAY_EXPIRES_AT)
		set(value) {
			saveConditionally(KEY_NOTIFICATION_ARRAY_EXPIRES_AT, value)
		}

	var serviceList: ServiceList?
		get() = ServiceList.fromJson(getConditionallyString(KEY_SERVICE_LIST))
		set(value) {
			// A null value is stored as an empty string rather than removing the key.
			val json = value?.toJson() ?: ""
			saveConditionally(KEY_SERVICE_LIST, json)
		}

	var notificationArrayResponse: NotificationArrayResponse?
		get() = NotificationArrayResponse.fromJson(getConditionallyString(KEY_NOTIFICATION_ARRAY_RESPONSE))
		set(value) {
			val json = value?.toJson() ?: ""
			saveConditionally(KEY_NOTIFICATION_ARRAY_RESPONSE, json)
		}

	var notificationDictionaryResponse: NotificationDictionaryResponse?
		get() = NotificationDictionaryResponse.fromJson(getConditionallyString(KEY_NOTIFICATION_DICTIONARY_RESPONSE))
		set(value) {
			val json = value?.toJson() ?: ""
			saveConditionally(KEY_NOTIFICATION_DICTIONARY_RESPONSE, json)
		}

	// component
	var notificationComponent: NotificationDefaultComponent?
		get() = NotificationDefaultComponent.fromJson(getConditionallyString(KEY_NOTIFICATION_COMPONENT))
		set(value) {
			val json = value?.toJson() ?: ""
			saveConditionally(KEY_NOTIFICATION_COMPONENT, json)
		}

	fun clearAll() {
		// Clears the whole file, so both debug and normal entries go, whatever isDryRun is.
		deleteAll()
	}

	fun clearNotificationDictionaryResponse() {
		// Removes only the entries under the key set chosen by the current isDryRun.
		deleteConditionally(KEY_NOTIFICATION_DICTIONARY_RESPONSE)
		deleteConditionally(KEY_NOTIFICATION_DICTIONARY_EXPIRES_AT)
	}

	fun clearNotificationArrayResponse() {
		deleteConditionally(KEY_NOTIFICATION_ARRAY_RESPONSE)
		deleteConditionally(KEY_NOTIFICATION_ARRAY_EXPIRES_AT)
	}

	fun clearServiceList() {
		deleteConditionally(KEY_SERVICE_LIST)
		deleteConditionally(KEY_SERVICE_LIST_EXPIRES_AT)
	}

	fun hasServiceList(): Boolean {
		// A null list, null items or empty items all count as absent before expiry is checked.
		if (serviceList?.serviceListItems.isNullOrEmpty()) {
			return false
		}
		return Date().time < serviceListExpiresAt
	}

	fun hasNotificatoinDictionaryResponse(): Boolean {
		// An unset expiry of -1 is always expired; e.g. now 5000 and expiry 5000 counts as expired
		// because of >=.
		val isExpired = Date().time >= notificationDictionaryExpiresAt

		return if (isExpired) {
			false
		} else {
			// A null response, including one that could not be parsed, gives false.
			return notificationDictionaryResponse?.isEmpty()?.not() ?: false;
		}
	}

	fun hasNotificatoinArrayResponse(): Boolean {
		val isExpired = Date().time >= notificationArrayExpiresAt

		return if (isExpired) {
			false
		} else {
			// As above, a null response gives false even before expiry.
			return notificationArrayResponse?.isEmpty?.not() ?: false;
		}
	}

	/**
	 * These keys get the "debug_" prefix at use time when isDryRun is true, not here.
	 */
	companion object {
		/** Cached file name */
		private const val FILENAME = "galaxy_data_cache"

		/** Cached key of cookie */
		private const val KEY_COOKIE = "cookie_cache"

		/** Cached key of cookie expires date */
		private const val KEY_COOKIE_EXPIRES = "cookie_expires_cache"

		/** Cached key of notification data API dictionary */
		private const val KEY_NOTIFICATION_DICTIONARY_RESPONSE = "notification_dictionary_response_cache"

		/** cache key for notification data API dictionary expiry date */
		private const val KEY_NOTIFICATION_DICTIONARY_EXPIRES_AT = "notification_dictionary_expires_at"

		/** cache key for notification data API array */
		private const val KEY_NOTIFICATION_ARRAY_RESPONSE = "notification_array_response_cache"

		/** cache key for notification data API array expiry date */
		private const val KEY_NOTIFICATION_ARRAY_EXPIRES_AT = "notification_array_expires_at"

		/** Cached key of service list API object */
		private const val KEY_SERVICE_LIST = "service_list_cache"

		/** Service list API object cache expiry date cache key */
		private const val KEY_SERVICE_LIST_EXPIRES_AT = "service_list_expires_at"

		/** cache key for notification component */
		private const val KEY_NOTIFICATION_COMPONENT = "notification_component_cache"
	}
}
