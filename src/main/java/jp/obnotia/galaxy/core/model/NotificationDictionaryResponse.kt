package jp.obnotia.galaxy.core.model

import jp.obnotia.galaxy.core.extension.getOptJSONObject
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

data class NotificationDictionaryResponse(val notifications: NotificationDefaultComponent?) : Jsonable {
    override fun toJsonObject(): JSONObject =
        JSONObject().apply {
            try {
                put("notifications", notifications?.toJsonObject())
            } catch (e: Exception) { /* do nothing */ }
        }

    companion object : Modeling<NotificationDictionaryResponse?> {
        override fun fromJsonObject(jsonObject: JSONObject?): NotificationDictionaryResponse? =
            jsonObject?.let {
                var response: NotificationDictionaryResponse? = null
                // Any exception during parsing leaves the response null instead of propagating.
                try {
                    response = NotificationDictionaryResponse(
                        NotificationDefaultComponent.fromJsonObject(
                            jsonObject.getOptJSONObject("notifications")
                        )
                    )
                } catch (e: Exception) { /* do nothing */ }
                response
            }
    }

    /**
     * Only a null component counts as empty. A component whose lists are all empty still returns
     * false here.
     */
    fun isEmpty(): Boolean = notifications == null
}
