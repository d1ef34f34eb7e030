package jp.obnotia.galaxy.core.model.base

import org.json.JSONObject

/**
 * Modeling Interface
 *
 * The interface which defines a class method of a model that
 * inherits the interface allowing to create a model from a JSONObject.
 */
interface Modeling<T> {

    /**
     * Get a new instance which is created from a JSONObject.
     */
    fun fromJsonObject(jsonObject: JSONObject?): T?

}
