package jp.obnotia.galaxy.core.model

import java.util.Locale

import jp.obnotia.galaxy.core.extension.getOptBoolean
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Dictionarize
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling

import org.json.JSONObject

/**
 * Model Class of UserIdentificationParameters
 *
 * The class which describes a model of UserIdentificationParameters.
 */
data class UserIdentificationParameters(

    /**
     * Getter and setter of google_play_advertising_id.
     */
    var googlePlayAdvertisingId: String? = null,

    /**
     * Getter and setter of google_play_tracking_opt_out.
     */
    var googlePlayTrackingOptOut: Boolean? = null,

    /**
     * Getter and setter of service_uuid.
     */
    var serviceUuid: String? = null,

    /**
     * Getter and setter of galaxy_dmp_string.
     */
    var galaxyDmpString: String? = null,

    /**
     * Getter and setter of downloadable.
     */
    var downloadable: Boolean? = null,

    /**
     * Getter and setter of career.
     */
    var career: String? = null,

    /**
     * Getter and setter of login_type.
     */
    var loginType: String? = null

) : Dictionarize, Jsonable {

    // --------------------------------------------------------------------------------------------
    // Companion Object Methods
    // --------------------------------------------------------------------------------------------

    /**
     * Companion Object of UserIdentificationParameters
     *
     * The companion object of UserIdentificationParameters, which
     * implements a method which create a new instance of
     * UserIdentificationParameters from a JSONObject.
     */
    companion object : Modeling<UserIdentificationParameters> {

        /**
         * Get a new instance of UserIdentificationParameters
         *
         * Get a new instance of UserIdentificationParameters which
         * is created from a JSONObject.
         */
        override fun fromJsonObject(jsonObject: JSONObject?): UserIdentificationParameters? {
            // A null input gives null rather than an instance with every field empty.
            if (jsonObject == null) return null
            // Any exception thrown while reading the fields makes this return null. Callers cannot
            // tell that apart from a null input.
            try {
                return UserIdentificationParameters(
                    jsonObject.getOptString("google_play_advertising_id"),
                    jsonObject.getOptBoolean("google_play_tracking_opt_out"),
                    jsonObject.getOptString("service_uuid"),
                    jsonObject.getOptString("galaxy_dmp_string"),
                    jsonObject.getOptBoolean("downloadable"),
                    jsonObject.getOptString("career"),
                    jsonObject.getOptString("login_type")
                )
            } catch (e: Exception) {
            }
            return null
        }

    }

    // --------------------------------------------------------------------------------------------
    // Jsonable Implements
    // --------------------------------------------------------------------------------------------

    /**
     * Create a JSONObject which represents a model of
     * UserIdentificationParameters.
     */
    override fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        try {
            // Each put has its own try, so one failing key does not stop the keys after it from
            // being written.
            jsonObject.put("google_play_advertising_id", googlePlayAdvertisingId)
        } catch (e: Exception) {
        }
        try {
            jsonObject.put("google_play_tracking_opt_out", googlePlayTrackingOptOut)
        } catch (e: Exception) {
        }
        try {
            jsonObject.put("service_uuid", serviceUuid)
        } catch (e: Exception) {
        }
        try {
            jsonObject.put("galaxy_dmp_string", galaxyDmpString)
        } catch (e: Exception) {
        }
        try {
            jsonObject.put("downloadable", downloadable)
        } catch (e: Exception) {
        }
        try {
            jsonObject.put("career", career)
        } catch (e: Exception) {
        }
        // The null check is needed before lowercasing. When loginType is null, no login_type key
        // is written.
        loginType?.let {
            try {
                // Uses the same fixed-locale lowercasing as toDictionary, so login_type matches in
                // both outputs.
                jsonObject.put("login_type", it.lowercase(Locale.ENGLISH))
            } catch (e: Exception) {
            }
        }
        return jsonObject
    }

    // --------------------------------------------------------------------------------------------
    // Dictionarize Implements
    // --------------------------------------------------------------------------------------------

    /**
     * Create a dictionary which represents a model of
     * UserIdentificationParameters.
     */
    override fun toDictionary(): MutableMap<String, String> {
        // Only non-null fields are added. Booleans become the strings "true" or "false". For
        // example, downloadable = true and career = null give {"downloadable": "true"}.
        val dictionary = mutableMapOf<String, String>()
        googlePlayAdvertisingId?.let { dictionary["google_play_advertising_id"] = it }
        googlePlayTrackingOptOut?.let { dictionary["google_play_tracking_opt_out"] = if (it) "true" else "false" }
        serviceUuid?.let { dictionary["service_uuid"] = it }
        galaxyDmpString?.let { dictionary["galaxy_dmp_string"] = it }
        downloadable?.let { dictionary["downloadable"] = if (it) "true" else "false" }
        career?.let { dictionary["career"] = it }
        // Lowercasing with Locale.ENGLISH keeps the value the same on every device, whatever its
        // default locale (a Turkish default, for example, would turn "I" into a dotless "ı"). For
        // example, "Email" becomes "email".
        loginType?.let { dictionary["login_type"] = it.lowercase(Locale.ENGLISH) }
        return dictionary
    }

}
