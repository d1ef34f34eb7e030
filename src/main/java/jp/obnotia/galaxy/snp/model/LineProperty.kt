/*
 * Holds one displayable entry (id, title, value, icon and link) and converts it to and from
 * org.json objects. The companion parses single objects and arrays. Inside fromJsonArray a failed
 * entry is skipped, while any exception during the loop discards the whole list. Serialization
 * nests the icon and link through their own toJsonObject. click passes the instance and a Context
 * to the openLink extension.
 */
package jp.obnotia.galaxy.snp.model

import android.content.Context
import jp.obnotia.galaxy.core.extension.getOptJSONObject
import jp.obnotia.galaxy.core.extension.getOptString
import jp.obnotia.galaxy.core.model.Image
import jp.obnotia.galaxy.core.model.Link
import jp.obnotia.galaxy.core.model.base.Jsonable
import jp.obnotia.galaxy.core.model.base.Listable
import jp.obnotia.galaxy.core.model.base.Modeling
import jp.obnotia.galaxy.snp.extension.openLink
import org.json.JSONArray
import org.json.JSONObject

/**
 * LINEの情報
 */
data class LineProperty(
    //<editor-fold desc="Properties">

    /**
     * ID
     */
    var id : String?,

    /**
     * タイトル
     */
    var title : String?,

    /**
     * 値
     */
    var value : String?,

    /**
     * アイコン
     */
    var icon  : Image?,

    /**
     * リンク
     */
    var link  : Link?

    //</editor-fold>

) : Jsonable {

    //<editor-fold desc="Public Operation">

    /**
     * linkに従い遷移する
     */
    fun click(context: Context) { this.openLink(context) }

    //</editor-fold>

    //<editor-fold desc="Override Jsonable">

    override fun toJsonObject() = JSONObject().apply {

        // Each put has its own try so one failing key does not stop the rest. A null field leaves
        // its key out, because JSONObject.put with a null value removes the mapping.
        try { this.put("id"   , this@LineProperty.id    ) } catch (e : Exception) {}
        try { this.put("title", this@LineProperty.title ) } catch (e : Exception) {}
        try { this.put("value", this@LineProperty.value ) } catch (e : Exception) {}
        try { this.put("icon" , this@LineProperty.icon?.toJsonObject() ) } catch (e : Exception) {}
        try { this.put("link" , this@LineProperty.link?.toJsonObject() ) } catch (e : Exception) {}

    }

    //</editor-fold>

    //<editor-fold desc="Companion">

    /**
     * LineProperty の Factory
     */
    companion object : Listable<LineProperty>, Modeling<LineProperty> {

        //<editor-fold desc="Override Modeling">

        override fun fromJsonObject(jsonObject: JSONObject?): LineProperty? {

            // Null input yields null rather than an instance with all-null fields.
            if (jsonObject == null) return null

            // An exception from any getter or nested factory turns the whole entry into null
            // instead of a partly filled object.
            return try {

                LineProperty(
                    jsonObject.getOptString("id"),
                    jsonObject.getOptString("title"),
                    jsonObject.getOptString("value"),
                    Image.fromJsonObject(jsonObject.getOptJSONObject("icon")),
                    Link.fromJsonObject(jsonObject.getOptJSONObject("link"))
                )

            } catch (e : Exception) { null }

        }

        override fun fromJsonArray(jsonArray: JSONArray?): List<LineProperty> {

            // Null input gives an empty list, so callers never receive null from this method.
            if(jsonArray == null) return emptyList()

            // Any exception discards the entries already parsed. For example, [{"id":"a"}, 5]
            // yields an empty list, because getJSONObject throws on the number.
            return try {

                val list = ArrayList<LineProperty>()

                for (i in 0 until jsonArray.length()) {

                    val lineProperty = this.fromJsonObject(jsonArray.getJSONObject(i))

                    // Entries that fromJsonObject rejects are dropped, so the result can be
                    // shorter than the input array and its indices may not match.
                    if (lineProperty != null) {

                        list.add(lineProperty)

                    }

                }

                list

            } catch (e : Exception) { emptyList() }

        }

        override fun toJsonArray(list: List<LineProperty>?): JSONArray? {

            // Null and empty lists both produce null rather than an empty JSONArray.
            if (list == null || list.isEmpty()) return null

            val jsonArray = JSONArray()

            list.onEach { jsonArray.put(it.toJsonObject()) }

            return jsonArray

        }

        //</editor-fold>

    }

    //</editor-fold>

}
