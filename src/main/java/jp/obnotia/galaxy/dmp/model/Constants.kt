/*
 * Holds the fixed values shared by the DMP request and task. These are the endpoint pieces that
 * DmpStringServiceRequest joins into its URL, the query keys and value it adds, the status code
 * used when no response exists, and error texts.
 */
package jp.obnotia.galaxy.dmp.model

internal object Constants {
    //
    // URL related
    //

    // DMP のエンドポイントのBase URL
    internal const val DMP_BASE_URL: String = "https://tg.socdm.com"

    // ID同期のエンドポイントのパス
    internal const val PATH_DMP_GET_IDSYNC: String = "/aux/idsync"

    //
    // Parameter key/value related
    //

    internal const val PARAMETER_KEY_DMP_PROTO = "proto"

    /**
     * Sent only when a xuid is configured.
     */
    internal const val PARAMETER_KEY_DMP_XUID = "xuid"

    internal const val PARAMETER_VALUE_DMP_PROTO = "galaxy"

    //
    // General
    //

    internal const val DMP_HTTP_STATUS_CODE_UNKNOWN: Int = -103

    //
    // Error messages
    //

    internal const val ERROR_MESSAGE_USER_ID_PARAMS_NOT_FOUND =
        "UserIdentificationParameters#googlePlayAdvertisingId is null or empty."

    internal const val ERROR_MESSAGE_DMP_STRING_EXISTS = "DmpString exists."

    internal const val ERROR_MESSAGE_DISABLED = "isEnableDmp is false."
}
