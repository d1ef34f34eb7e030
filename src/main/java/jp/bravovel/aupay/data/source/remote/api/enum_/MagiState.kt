package jp.bravovel.aupay.data.source.remote.api.enum_

/** How a request went as far as the auth token is concerned. */
enum class MagiState {
    /** The request was accepted. */
    SUCCESS,

    /** The token has expired: refresh it and send the request again. */
    NEED_REFRESH_TOKEN,

    /** The token was refused: the user has to sign in again. */
    NEED_LOGOUT,
}
