/*
 * Holds the shared constants for the API client: relative endpoint paths, the two base hosts, the
 * JSON field names used to build and read payloads, the HTTP status codes used when no server
 * status exists, and settings for threads, buffers, retries and timeouts. The endpoint paths begin
 * with a slash and neither base URL ends with one, so a path can be appended directly to either
 * host.
 */
package jp.obnotia.galaxy.core.model

import java.util.concurrent.TimeUnit

const val URL_PATH_GET_SHOW_SERVICE_LIST = "/api/partner/v2/service_lists/show.json"
const val URL_PATH_GET_INDEX_NOTIFICATION = "/api/partner/v2/notifications.json"
const val URL_PATH_POST_EVENT_BATCH_SEND = "/api/partner/v2/events/send.json"
const val BASE_URL_DEBUG = "https://staging.service.example"
const val BASE_URL_RELEASE = "https://production.service.example"

/**
 * JSON field names. Each group below matches one payload shape: link entries, notifications,
 * service list items and placements, event batches, and display conditions.
 */
const val KEY_LINK = "link"
const val KEY_TEXT = "text"
const val KEY_IS_READ = "is_read"
const val KEY_FALLBACK_URL = "fallback_url"
const val KEY_ANDROID_PACKAGE_NAME = "android_package_name"

const val KEY_NOTIFICATIONS = "notifications"
const val KEY_ID = "id"
const val KEY_CREATED_AT = "created_at"
const val KEY_RELEASED_AT = "released_at"
const val KEY_SERVICE_ID = "service_id"
const val KEY_SERVICE_NAME = "service_name"
const val KEY_VALUES = "values"
const val KEY_PRIORITY = "priority"

const val KEY_SERVICE_UUID = "service_uuid"
const val KEY_METHOD = "method"
const val KEY_URL = "url"
const val KEY_GALAXY_DMP_STRING = "galaxy_dmp_string"
const val KEY_GOOGLE_PLAY_ADVERTISING_ID = "google_play_advertising_id"
const val KEY_GOOGLE_PLAY_TRACKING_OPT_OUT = "google_play_tracking_opt_out"
const val KEY_LOGIN_TYPE = "login_type"
const val KEY_DOWNLOADABLE = "downloadable"
const val KEY_ICON = "icon"
const val KEY_CAREER = "career"
const val KEY_SERVICE_LIST_ITEM_ID = "service_list_item_id"
const val KEY_SRC = "src"
const val KEY_WIDTH = "width"
const val KEY_HEIGHT = "height"

const val KEY_PLACEMENT = "placement"
const val KEY_SERVICE_LIST_ITEMS = "service_list_items"
const val KEY_DISPLAY_NAME = "display_name"
const val KEY_DISPLAY_SERVICE_NAME = "display_service_name"
const val KEY_IGNORE_UNREAD_COUNT_PER_MENU = "ignore_unread_count_per_menu"
const val KEY_IS_DEEP_LINK = "is_deep_link"

const val KEY_EVENTS = "events"
const val KEY_EVENT_NAME = "event_name"
const val KEY_SERVICE_NOTIFICATION_ID = "service_notification_id"
const val KEY_MENU_NAME = "menu_name"

const val KEY_SNP_CONDITION = "snp_condition"
const val KEY_AU = "au"
const val KEY_HOUSE = "house"
const val KEY_OTHERS = "others"
const val KEY_EXPIRES_AT = "expires_at"
const val KEY_SHOW_ALWAYS = "show_always"

/**
 * Cookie attribute prefix. In a Set-Cookie value, "expires=" comes right before the expiry date.
 */
const val EXPIRES = "expires="
const val HEADER_KEY_COOKIE = "Cookie"

/**
 * These are negative numbers, so they cannot collide with real HTTP status codes, which are
 * three-digit positive numbers. They let callers tell a network failure apart from an unknown
 * failure.
 */
const val HTTP_STATUS_CODE_NETWORK_ERROR = -101
const val HTTP_STATUS_CODE_UNKNOWN = -102

internal const val CORE_POOL_SIZE = 3
internal const val MAXIMU_POOL_SIZE = 5
/**
 * Counted in TIME_UNIT, so this is one second.
 */
internal const val KEEP_ALIVE = 1L
internal const val QUEUE_SIZE = 128
internal val TIME_UNIT = TimeUnit.SECONDS


/**
 * Number of milliseconds in one second. It converts the second-based timeouts below.
 */
internal const val UNIT_MILLISECOND = 1000
internal const val CHUNK_SIZE = 4096
internal const val RETRY_MAX_COUNT = 3

internal const val CONNECT_TIMEOUT_SEC = 15
internal const val READ_TIMEOUT_SEC = 20
/**
 * 15 seconds times 1000 gives 15000 ms.
 */
internal const val CONNECT_TIMEOUT_MILLIS = CONNECT_TIMEOUT_SEC * UNIT_MILLISECOND
/**
 * 20 seconds times 1000 gives 20000 ms.
 */
internal const val READ_TIMEOUT_MILLIS = READ_TIMEOUT_SEC * UNIT_MILLISECOND
