package jp.bravovel.aupay.data.source.remote.api.enum_

/** The user's kind, as the top-screen inquiry reports it (userItem.userType). */
enum class UserType(val type: String) {
    AU_USER("1"),
    UQ_USER("2"),
    OPEN_USER("3"),
}
