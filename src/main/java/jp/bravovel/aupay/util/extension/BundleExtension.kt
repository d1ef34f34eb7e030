package jp.bravovel.aupay.util.extension

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

/** The Serializable stored under [key] if it is a [clazz], else null. */
fun <T : Serializable> Bundle.getSerialize(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }

/** The Serializable extra stored under [key] if it is a [clazz], else null. */
fun <T : Serializable> Intent.getSerializeExtra(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        getSerializableExtra(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
