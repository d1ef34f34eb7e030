package jp.obnotia.galaxy.core.model.base

import org.json.JSONObject

/**
 * Jsonable Interface
 *
 * The interface which defines a method which represents a model
 * that inherits the interface as a JSONObject.
 */
interface Jsonable {

    /**
     * Create a new jsonObject from the model instance.
     */
    fun toJsonObject(): JSONObject

}
