/*
 * Builds the request body for the event batch endpoint: user identification fields, a menu name
 * and a list of events, all written into one JSON object. from() copies the identification values,
 * starts with an empty event list and leaves menuName null. Because every property is a var and
 * the list is mutable, callers can add events and a menu name before calling toJsonObject.
 */
package jp.obnotia.galaxy.core.model

import java.util.Locale

import jp.obnotia.galaxy.core.model.base.Jsonable

import org.json.JSONObject

data class EventsRequest(
    var googlePlayAdvertisingId: String?,
    var googlePlayTrackingOptOut: Boolean?,
    var serviceUuid: String?,
    var galaxyDmpString: String?,
    var loginType: String?,
    var downloadable: Boolean?,
    var career: String?,
    var menuName: String?,
    var events: ArrayList<Event>
) : Jsonable {

    /**
     * Each put has its own try, so a failing key does not block the others. Null fields are
     * omitted, because JSONObject.put with null removes the key.
     */
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            try { put(KEY_GOOGLE_PLAY_ADVERTISING_ID, googlePlayAdvertisingId) } catch (e: Exception) { }
            try { put(KEY_GOOGLE_PLAY_TRACKING_OPT_OUT, googlePlayTrackingOptOut) } catch (e: Exception) { }
            try { put(KEY_SERVICE_UUID, serviceUuid) } catch (e: Exception) { }
            try { put(KEY_GALAXY_DMP_STRING, galaxyDmpString) } catch (e: Exception) { }
            // If loginType is null, toString() gives the text "null", so this key is still sent
            // with that text, unlike the other null fields, which are dropped. Locale.ENGLISH
            // keeps the lowercasing the same on every device locale; for example, a Turkish locale
            // would otherwise turn "I" into a dotless i.
            try { put(KEY_LOGIN_TYPE, loginType.toString().lowercase(Locale.ENGLISH)) } catch (e: Exception) { }
            try { put(KEY_DOWNLOADABLE, downloadable) } catch (e: Exception) { }
            try { put(KEY_CAREER, career) } catch (e: Exception) { }
            try { put(KEY_MENU_NAME, menuName) } catch (e: Exception) { }
            // If events is empty, Event.toJsonArray returns null, and the events key is left out.
            try { put(KEY_EVENTS, Event.toJsonArray(events)) } catch (e: Exception) { }
        }
    }

    companion object {
        /**
         * menuName is not part of the identification parameters, so it starts as null. The event
         * list starts empty and is filled later through the mutable events property.
         */
        fun from(userIdentificationParameters: UserIdentificationParameters) : EventsRequest {

            val googlePlayAdvertisingId = userIdentificationParameters.googlePlayAdvertisingId
            val googlePlayTrackingOptOut = userIdentificationParameters.googlePlayTrackingOptOut
            val serviceUuid = userIdentificationParameters.serviceUuid
            val galaxyDmpString = userIdentificationParameters.galaxyDmpString
            val loginType = userIdentificationParameters.loginType
            val downloadable = userIdentificationParameters.downloadable
            val career = userIdentificationParameters.career
            val events = ArrayList<Event>()

            return EventsRequest(
                serviceUuid = serviceUuid,
                googlePlayAdvertisingId = googlePlayAdvertisingId,
                googlePlayTrackingOptOut = googlePlayTrackingOptOut,
                galaxyDmpString = galaxyDmpString,
                loginType = loginType,
                downloadable = downloadable,
                career = career,
                menuName = null,
                events = events
            )
        }
    }
}
