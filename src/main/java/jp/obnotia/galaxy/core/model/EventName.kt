/*
 * Maps each event kind to the text sent as event_name. The two notification kinds reuse the
 * service-list-item strings.
 */
package jp.obnotia.galaxy.core.model

internal enum class EventName(val serializedName: String) {
    SHOW_MENU("show_menu"),
    SHOW_SERVICE_LIST_ITEM("show_service_list_item"),
    SHOW_NOTIFICATION_ITEM("show_service_list_item"),
    CLICK_SERVICE_LIST_ITEM("click_service_list_item"),
    CLICK_NOTIFICATION_ITEM("click_service_list_item"),
    UNKNOWN("")
}
