/*
 * Builds the GET request for the DMP ID sync endpoint. The URL is the base URL plus the sync path,
 * with query parameters added once when the object is built. No headers or body are sent.
 */
package jp.obnotia.galaxy.dmp.api.request

import jp.obnotia.galaxy.core.api.http.model.Header
import jp.obnotia.galaxy.core.api.http.model.Request
import jp.obnotia.galaxy.core.api.http.model.TypedOutput
import jp.obnotia.galaxy.core.api.http.util.addParameters
import jp.obnotia.galaxy.dmp.Dmp
import jp.obnotia.galaxy.dmp.model.Constants

class DmpStringServiceRequest : Request {

    override var method: String = "GET"

    override var url: String = Constants.DMP_BASE_URL + Constants.PATH_DMP_GET_IDSYNC

    override var headers: List<Header> = mutableListOf()

    override var body: TypedOutput? = null

    /**
     * Runs after the url initializer above, so the parameters are added to the full endpoint URL.
     */
    init {
        val paramMap = HashMap<String, String>()
        paramMap[Constants.PARAMETER_KEY_DMP_PROTO] = Constants.PARAMETER_VALUE_DMP_PROTO
        // Without a configured xuid, the query carries only the proto parameter.
        Dmp.config.xuid?.let {
            paramMap[Constants.PARAMETER_KEY_DMP_XUID] = it
        }
        url = url.addParameters(paramMap)
    }

    override fun toString(): String {
        return "Request:\n" +
                "  Galaxy DMP"
    }
}
