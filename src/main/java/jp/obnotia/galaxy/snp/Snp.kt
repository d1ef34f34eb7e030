package jp.obnotia.galaxy.snp

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.log.GLog
import jp.obnotia.galaxy.snp.api.SnpLineApi
import jp.obnotia.galaxy.snp.model.Constants
import jp.obnotia.galaxy.snp.model.Line
import jp.obnotia.galaxy.snp.model.SnpServer

/**
 * Galaxy's SNP (line) part: its settings, the lines held in memory, and the fetch of one line.
 */
object Snp {

    @JvmField
    val config: Config = Config

    internal val module: Module = Module()

    @JvmStatic
    val lines: List<Line>
        get() = module.lines

    /**
     * Fetches the line [id] from the SNP server. The callback gets the status code, the line or
     * null, and an error message or null; a setting that is missing answers with its own code
     * without calling the server.
     */
    @JvmStatic
    fun update(id: String, function: ((Int, Line?, String?) -> Unit)?) {
        val token = config.token
        val menuName = config.menuName
        val error: Pair<Int, String>? = when {
            !config.isEnabledSnp ->
                Constants.SNP_HTTP_STATUS_CODE_DISABLED to Constants.LOG_MESSAGE_ISENABLEDSNP_FALSE
            config.server == SnpServer.UNKNOWN ->
                Constants.SNP_HTTP_STATUS_CODE_UNKNOWN_SERVER to Constants.LOG_MESSAGE_SNP_SERVER_TYPE_UNKNOWN
            token.isNullOrEmpty() ->
                Constants.SNP_HTTP_STATUS_CODE_TOKEN_NOT_FOUND to Constants.LOG_MESSAGE_TOKEN_NOT_FOUND
            menuName.isNullOrEmpty() ->
                Constants.SNP_HTTP_STATUS_CODE_MENUNAME_NOT_FOUND to Constants.LOG_MESSAGE_MENUNAME_NOT_FOUND
            id.isEmpty() ->
                Constants.SNP_HTTP_STATUS_CODE_ID_NOT_FOUND to Constants.LOG_MESSAGE_ID_NOT_FOUND
            else -> null
        }
        if (error != null) {
            GLog.w(error.second)
            function?.invoke(error.first, null, error.second)
            return
        }
        SnpLineApi.show(menuName!!, token!!, id, false) { code, response, message ->
            val line = response?.line
            if (line != null) {
                // The fetched line replaces the one held with the same id.
                module.lines = module.lines.map { if (it.id == line.id) line else it }
                Core.module?.sendUpdateSnpLinesEvent()
            }
            function?.invoke(code, line, message)
        }
    }
}
