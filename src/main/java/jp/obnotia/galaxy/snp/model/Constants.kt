/*
 * Holds the shared strings and numbers for the server calls: base URLs, paths, query keys, JSON
 * keys, login type values, status codes and log text. Line reads and writes its JSON through the
 * response keys, and both line tasks report the unknown status code when no result arrives.
 */
package jp.obnotia.galaxy.snp.model

internal object Constants {
    // Base URLS
    const val BASE_URL_SNP_DEBUG_K1 = "https://stg001.api.example"
    const val BASE_URL_SNP_DEBUG_K3 = "https://stg003.api.example"
    const val BASE_URL_SNP_RELEASE = "https://api.example"

    // SNP Paths
    const val PATH_SNP_GET_LINE_INDEX = "/v1/line/index.json"
    /**
     * Unlike the index path, this one holds an {id} placeholder for a single line's id.
     */
    const val PATH_SNP_GET_LINE_SHOW = "/v1/line/{id}.json"

    // SNP Parameter Keys
    const val PARAMETER_KEY_SNP_TOKEN = "token"
    const val PARAMETER_KEY_SNP_MENU_NAME = "menu_name"
    const val PARAMETER_KEY_SNP_ID = "id"
    const val PARAMETER_KEY_SNP_FORCE = "force"

    // SNP Response Keys
    internal const val KEY_ID = "id"
    internal const val KEY_NAME = "name"
    internal const val KEY_VALUE = "value"
    internal const val KEY_LINE = "line"
    internal const val KEY_LINES = "lines"
    internal const val KEY_USER_TYPE = "user_type"
    internal const val KEY_LOGIN_TYPE = "login_type"
    internal const val KEY_ICON = "icon"
    internal const val KEY_TITLE = "title"
    internal const val KEY_LINK = "link"
    internal const val KEY_PROPERTIES = "properties"
    internal const val KEY_CONDITION = "condition"
    internal const val KEY_IS_MAIN = "is_main"
    internal const val KEY_UPDATED_AT = "updated_at"

    // SNP Response Values
    internal const val LOGIN_TYPE_AU = "au"
    internal const val LOGIN_TYPE_NONE = "none"
    internal const val LOGIN_TYPE_NOLOGIN = "nologin"
    internal const val LOGIN_TYPE_ERROR = "error"

    // SNP HTTP Status Codes
    const val SNP_HTTP_STATUS_CODE_SUCCESS = 200
    const val SNP_HTTP_STATUS_CODE_UNAUTHORIZED = 401
    const val SNP_HTTP_STATUS_CODE_NOT_FOUND = 404
    /**
     * Both line tasks send this code when their result is null.
     */
    const val SNP_HTTP_STATUS_CODE_UNKNOWN = -108
    const val SNP_HTTP_STATUS_CODE_DISABLED = -110
    const val SNP_HTTP_STATUS_CODE_TOKEN_NOT_FOUND = -109
    const val SNP_HTTP_STATUS_CODE_MENUNAME_NOT_FOUND = -111
    const val SNP_HTTP_STATUS_CODE_ID_NOT_FOUND = -112
    const val SNP_HTTP_STATUS_CODE_UNKNOWN_SERVER = -113

    // SNP Log Messages
    const val LOG_MESSAGE_ISENABLEDSNP_FALSE = "isEnabledSnp is false."
    const val LOG_MESSAGE_SNP_SERVER_TYPE_UNKNOWN = "SNP server is unknown."
    const val LOG_MESSAGE_TOKEN_NOT_FOUND = "token is not found."
    const val LOG_MESSAGE_MENUNAME_NOT_FOUND = "menu_name is not found."
    const val LOG_MESSAGE_ID_NOT_FOUND = "ID is not found."
}
