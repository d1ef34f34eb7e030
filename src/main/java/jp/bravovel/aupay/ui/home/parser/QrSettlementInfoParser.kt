/*
 * Turns an XML string of QR settlement fields into a QrSettlementInfoModel. parse walks the
 * document with a pull parser and fills a map whose keys are the 21 known tag names, each starting
 * as an empty string (createBaseInfo). createParseInfo then copies those entries onto the model.
 * The result is null when auId or payId ends up empty, or when the parser throws.
 */
package jp.bravovel.aupay.ui.home.parser

import android.util.Xml
import java.io.IOException
import java.io.StringReader
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

class QrSettlementInfoParser {

    /**
     * Each constant is both an XML tag name and a map key, so it must match the tag's spelling
     * exactly, case included.
     */
    private val COLUMN_AUID = "auId"
    private val COLUMN_PAY_ID = "payId"
    private val COLUMN_PAY_SER_NO = "paySerNo"
    private val COLUMN_PAY_ERR_MSG = "payErrMsg"
    private val COLUMN_PROCD_TIME = "procDtime"
    private val COLUMN_PROC_TYPE = "procType"
    private val COLUMN_PROC_TYPE_NAME = "procTypeName"
    private val COLUMN_PAY_WAY = "payWay"
    private val COLUMN_VOUCHER_NO = "voucherNo"
    private val COLUMN_MERCHANT_ID = "merchantId"
    private val COLUMN_MERCHANT_NAME = "merchantName"
    private val COLUMN_STORE_ID = "storeId"
    private val COLUMN_STORE_NAME = "storeName"
    private val COLUMN_PAY_AMT = "payAmt"
    private val COLUMN_DSCNT_AMT = "dscntAmt"
    private val COLUMN_CPN_ID = "cpnId"
    private val COLUMN_CPN_ERR_CD = "cpnErrCd"
    private val COLUMN_CPN_APPLY_ERR_MSG = "cpnApplyErrMsg"
    private val COLUMN_PAYMNT_AMT = "paymntAmt"
    private val COLUMN_INQ_TO = "inqTo"
    private val COLUMN_TRAN_ID = "tranId"

    /**
     * A new map is built for each parse call. Presetting every key lets parse pick out known tags
     * with containsKey, and gives "" to any field whose tag is absent.
     */
    private fun createBaseInfo(): MutableMap<String, String> {
        return mutableMapOf(Pair(COLUMN_AUID, ""),
                Pair(COLUMN_PAY_ID, ""),
                Pair(COLUMN_PAY_SER_NO, ""),
                Pair(COLUMN_PAY_ERR_MSG, ""),
                Pair(COLUMN_PROCD_TIME, ""),
                Pair(COLUMN_PROC_TYPE, ""),
                Pair(COLUMN_PROC_TYPE_NAME, ""),
                Pair(COLUMN_PAY_WAY, ""),
                Pair(COLUMN_VOUCHER_NO, ""),
                Pair(COLUMN_MERCHANT_ID, ""),
                Pair(COLUMN_MERCHANT_NAME, ""),
                Pair(COLUMN_STORE_ID, ""),
                Pair(COLUMN_STORE_NAME, ""),
                Pair(COLUMN_PAY_AMT, ""),
                Pair(COLUMN_DSCNT_AMT, ""),
                Pair(COLUMN_CPN_ID, ""),
                Pair(COLUMN_CPN_ERR_CD, ""),
                Pair(COLUMN_CPN_APPLY_ERR_MSG, ""),
                Pair(COLUMN_PAYMNT_AMT, ""),
                Pair(COLUMN_INQ_TO, ""),
                Pair(COLUMN_TRAN_ID, ""))
    }

    /**
     * For a map built by createBaseInfo, every lookup finds a value, so a missing tag gives ""
     * rather than null even for the nullable fields.
     */
    private fun createParseInfo(map: Map<String, String>): QrSettlementInfoModel {
        return QrSettlementInfoModel(
                auId = map[COLUMN_AUID] ?: "",
                payId = map[COLUMN_PAY_ID] ?: "",
                paySerNo = map[COLUMN_PAY_SER_NO] ?: "",
                payErrMsg = map[COLUMN_PAY_ERR_MSG],
                procDtime = map[COLUMN_PROCD_TIME],
                procType = map[COLUMN_PROC_TYPE],
                procTypeName = map[COLUMN_PROC_TYPE_NAME],
                payWay = map[COLUMN_PAY_WAY],
                voucherNo = map[COLUMN_VOUCHER_NO],
                merchantId = map[COLUMN_MERCHANT_ID],
                merchantName = map[COLUMN_MERCHANT_NAME],
                storeId = map[COLUMN_STORE_ID],
                storeName = map[COLUMN_STORE_NAME],
                payAmt = map[COLUMN_PAY_AMT],
                dscntAmt = map[COLUMN_DSCNT_AMT],
                cpnId = map[COLUMN_CPN_ID],
                cpnErrCd = map[COLUMN_CPN_ERR_CD],
                cpnApplyErrMsg = map[COLUMN_CPN_APPLY_ERR_MSG],
                paymntAmt = map[COLUMN_PAYMNT_AMT],
                inqTo = map[COLUMN_INQ_TO],
                tranId = map[COLUMN_TRAN_ID] ?: ""
        )
    }

    fun parse(value: String): QrSettlementInfoModel? {
        Timber.d("parse() [$value]")

        try {
            val parser = Xml.newPullParser().apply {
                setInput(StringReader(value))
            }
            var event = parser.eventType

            val map = createBaseInfo()

            // Take the text of each known tag into the map
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only text that directly follows the start tag is taken. For example,
                // <payId>123</payId> stores "123", while <payId></payId> gives END_TAG and leaves
                // "". A repeated tag overwrites the earlier value.
                if (event == XmlPullParser.START_TAG) {
                    val tag = parser.name
                    // The event after the start tag is kept for the next loop pass, so a nested
                    // start tag right here is still handled and not skipped.
                    event = parser.next()
                    if (event == XmlPullParser.TEXT && map.containsKey(tag)) {
                        // The text is stored untrimmed, so " 123 " stays " 123 ".
                        map[tag] = parser.text ?: ""
                        event = parser.next()
                    }
                } else {
                    event = parser.next()
                }
            }

            val auid = map[COLUMN_AUID]
            val pay_id = map[COLUMN_PAY_ID]

            // Both ids are required. For example, a document with every field except payId returns
            // null.
            return if (auid.isNullOrEmpty() || pay_id.isNullOrEmpty()) {
                null
            } else {
                createParseInfo(map)
            }
        } catch (e: XmlPullParserException) {
            // Malformed XML is only logged and then reaches the final return null, the same result
            // as a missing id, so callers cannot tell the two cases apart.
            Timber.d("XmlPullParserException　$e")
        } catch (e: IOException) {
            Timber.d("IOException　$e")
        }
        return null
    }
}
