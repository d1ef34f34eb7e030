package jp.obnotia.galaxy.dmp.api.service

/**
 * The callback gets the ID sync result string or null, and may itself be null.
 */
interface DmpStringServiceApi {

    /**
     * IDの同期処理を実行する
     *
     * @param function コールバック
     */
    fun idsync(function: ((String?) -> Unit)?)
}
