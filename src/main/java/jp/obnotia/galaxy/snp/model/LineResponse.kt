/*
 * Wraps a single Line read from the "line" key of a response object, and writes it back under the
 * same key.
 */
package jp.obnotia.galaxy.snp.model

import jp.obnotia.galaxy.core.extension.getOptJSONObject
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONObject

/**
 * LINE情報のレスポンス
 */
class LineResponse (

   /**
    * LINEの情報
    */
   val line : Line?

) : Jsonable {

    //<editor-fold desc="Override Jsonable">

    override fun toJsonObject() = JSONObject().apply {

        // A null line removes the "line" key, so the output is then an empty object.
        try { this.put("line", this@LineResponse.line?.toJsonObject()) } catch (e : Exception) {}

    }

    //</editor-fold>

    //<editor-fold desc="Companion">

    /**
     * LineResponse の Factory
     */
    companion object : Modeling<LineResponse> {

        //<editor-fold desc="Override Modeling">

        override fun fromJsonObject(jsonObject: JSONObject?): LineResponse? {

            // Null input yields null.
            if (jsonObject == null) return null

            // A throw inside Line.fromJsonObject makes the whole response null, not a response
            // whose line is null.
            return try {

                LineResponse(
                    Line.fromJsonObject(
                        jsonObject.getOptJSONObject("line")
                    )
                )

            } catch (e : Exception) { null }

        }

        //</editor-fold>

    }

    //</editor-fold>

}
