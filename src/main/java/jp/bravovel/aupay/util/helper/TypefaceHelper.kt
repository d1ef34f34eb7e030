package jp.bravovel.aupay.util.helper

import android.content.Context
import android.graphics.Typeface
import timber.log.Timber

/** Loads each [FontType] once; a font that cannot be loaded falls back to the default typeface. */
object TypefaceHelper {
    private val typefaces = mutableMapOf<FontType, Typeface>()

    fun initialize(context: Context) {
        FontType.values().forEach { fontType ->
            if (!typefaces.containsKey(fontType)) {
                typefaces[fontType] = runCatching {
                    Typeface.createFromAsset(context.assets, fontType.fileName)
                }.onFailure {
                    Timber.d("font ${fontType.fileName} not loaded: $it")
                }.getOrDefault(Typeface.DEFAULT)
            }
        }
    }

    fun getTypeface(fontType: FontType): Typeface = typefaces[fontType] ?: Typeface.DEFAULT
}
