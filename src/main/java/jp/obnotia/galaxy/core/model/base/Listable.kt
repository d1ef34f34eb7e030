package jp.obnotia.galaxy.core.model.base

import org.json.JSONArray

/**
 * Listable Interface
 *
 * The interface which defines class methods of a model that
 * inherits the interface allowing to transform to/from a list of
 * instances of the model.
 */
interface Listable<T> {

    /**
     * Get a new list of instances which is created from a JSONArray.
     */
    fun fromJsonArray(jsonArray: JSONArray?): List<T>

    /**
     * Create a new jsonArray from the list of instances.
     */
    fun toJsonArray(list: List<T>?): JSONArray?

}
