/*
 * Carries a list of Line entries plus a user type, mapped to the "lines" and "user_type" keys.
 * Parsing delegates the array to Line.fromJsonArray. Serialization delegates to Line.toJsonArray.
 * The two directions use the same key names, so a serialized response can be parsed again.
 */
package jp.obnotia.galaxy.snp.model

import jp.obnotia.galaxy.core.extension.getOptJSONArray
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Modeling
import org.json.JSONObject

/**
 * LINE情報リストのレスポンス
 */
data class LinesResponse (

   /**
    * LINE情報のリスト
    */
   val lines : List<Line>?,

   /**
    * ユーザータイプ
    */
   val userType : String?

): Jsonable {

    //<editor-fold desc="Override Jsonable">

    override fun toJsonObject() = JSONObject().apply {

        // Whatever Line.toJsonArray returns is stored as is; the puts are separate, so a failure
        // here still lets user_type be written.
        try { this.put("lines"    , Line.toJsonArray(this@LinesResponse.lines)) } catch (e : Exception) {}
        try { this.put("user_type",  this@LinesResponse.userType              ) } catch (e : Exception) {}

    }

    //</editor-fold>

    //<editor-fold desc="Companion">

    /**
     * LinesResponse の Factory
     */
    companion object : Modeling<LinesResponse> {

        //<editor-fold desc="Override Modeling">

        override fun fromJsonObject(jsonObject: JSONObject?): LinesResponse? {

            if (jsonObject == null) return null

            return try {

                // The snake_case key matches the one written by toJsonObject. Any exception makes
                // the whole response null.
                LinesResponse(
                    Line.fromJsonArray(jsonObject.getOptJSONArray("lines")),
                    jsonObject.getOptString("user_type")
                )

            } catch (e : Exception) { null }

        }

        //</editor-fold>

    }

    //</editor-fold>

}
