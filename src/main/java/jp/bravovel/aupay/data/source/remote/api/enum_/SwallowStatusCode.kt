package jp.bravovel.aupay.data.source.remote.api.enum_

/** Values of the X-API-STATUS response header of the payment API. */
enum class SwallowStatusCode(val code: String) {
    SUCCESS("S0000"),

    /** The request hash did not match the server's date: resend with the server's date. */
    INVALID_REQUEST_CODE_REQUEST_HASH("E1003"),

    /** The request carried no auth token. */
    INVALID_TOKEN_REASON_EMPTY("E2001"),
    INVALID_TOKEN_REASON_EXPIRED("E2002"),
    INVALID_TOKEN_REASON_MISMATCH("E2003"),
    INVALID_TOKEN_REASON_REVOKED("E2004"),

    /** The charge QR code is a Seven Bank code, which this charge does not take. */
    SEVEN_CHARGE_QR_TYPE("E5001"),

    /** The charge QR code is a Lawson Bank code, which this charge does not take. */
    LAWSON_CHARGE_QR_TYPE("E5002"),
    INVALID_CHARGE_QR_REQUIRED("E5101"),
    INVALID_CHARGE_QR_TYPE("E5102"),
    INVALID_CHARGE_QR_LENGTH("E5103"),
    INVALID_CHARGE_QR_ERROR("E5104"),
}
