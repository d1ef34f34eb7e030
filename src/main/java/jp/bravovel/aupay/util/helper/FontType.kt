package jp.bravovel.aupay.util.helper

/** The SDK's fonts, each a file under assets/fonts. */
enum class FontType(val fileName: String) {
    JOST_REGULAR("fonts/jost_regular.ttf"),
}
