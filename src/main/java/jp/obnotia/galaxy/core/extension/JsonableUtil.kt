/*
 * Serializes any Jsonable to compact JSON text through its toJsonObject.
 */
@file:JvmName("JsonableUtil")

package jp.obnotia.galaxy.core.extension

import jp.obnotia.galaxy.core.model.base.Jsonable

fun Jsonable.toJson(): String {
    return this.toJsonObject().toString()
}
