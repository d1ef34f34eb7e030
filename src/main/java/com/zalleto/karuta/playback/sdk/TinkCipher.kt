/*
 * Encrypts strings with Google Tink and decrypts them, using Base64 text on the outside. The AEAD
 * primitive is built lazily on first use from an AES256_GCM keyset that is stored in shared
 * preferences and wrapped by an Android Keystore master key. keyType picks the branch in both
 * directions. deleteKeyset clears that preferences file and removes the master key.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.util.Base64

import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.KeysetManager
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient

import java.nio.charset.Charset

class TinkCipher(private val context: Context) : PlaybackMarkerFour {
    /**
     * Assigned only inside aeadPrimitive, so it is always read through that method.
     */
    private lateinit var aead: Aead
    // Never assigned, so the deterministic branch fails as an uninitialized property.
    private lateinit var daead: DeterministicAead
    /**
     * Never reassigned here, so encrypt and decrypt take the AEAD branch.
     */
    private var keyType: EncryptionType = EncryptionType.AEAD
    private val charset = Charset.forName("UTF-8")

    /**
     * AndroidKeysetManager reads the keyset stored under KEY_SET_NAME plus the template name in
     * the KEY_STORE_PREFIX file, or generates and writes one from the template. The template name
     * must be one that KeyTemplates.get accepts, such as AES256_GCM.
     */
    fun createKeysetHandle(keyTemplateType: KeyTemplateType): KeysetHandle {
        val aeadHandle = AndroidKeysetManager.Builder()
            .withSharedPref(context, KEY_SET_NAME + keyTemplateType.name, KEY_STORE_PREFIX)
            .withKeyTemplate(KeyTemplates.get(keyTemplateType.name))
            .withMasterKeyUri(GOOGLE_KEY_URI)
            .build()
            .keysetHandle

        return aeadHandle
    }

    fun encrypt(value: Any?): String {
        // Uses value.toString(), so a null value encrypts the text "null".
        val bytes = value.toString().toByteArray(charset)
        return when (keyType) {
            EncryptionType.AEAD -> {
                aeadPrimitive().encrypt(bytes, /* associatedData= */ null)
            }

            EncryptionType.DAEAD -> {
                daead.encryptDeterministically(bytes, /* associatedData= */ null)
            }
        }.let {
            // Base64.DEFAULT inserts line breaks, and decrypt decodes with the same flag.
            Base64.encodeToString(it, Base64.DEFAULT)
        }
    }

    fun decrypt(cipherText: String?): String {
        // Null or empty input returns "" without touching Tink; otherwise a corrupted ciphertext
        // or a wrong key makes Tink throw.
        if (cipherText.isNullOrEmpty()) return ""
        return Base64.decode(cipherText, Base64.DEFAULT).let {
            when (keyType) {
                EncryptionType.AEAD -> {
                    aeadPrimitive().decrypt(it, /* associatedData= */ null)
                }

                EncryptionType.DAEAD -> {
                    daead.decryptDeterministically(it, /* associatedData= */ null)
                }
            }
        }.let {
            String(it, charset)
        }
    }

    private fun aeadPrimitive(): Aead {
        if (!::aead.isInitialized) {
            // The AEAD types must be registered before the keyset can produce an Aead primitive.
            AeadConfig.register()
            aead = createKeysetHandle(KeyTemplateType.AES256_GCM).getPrimitive(Aead::class.java)
        }
        return aead
    }

    fun deleteKeyset() {
        // Clearing the whole file removes every keyset stored in it, whatever its template name.
        context.getSharedPreferences(KEY_STORE_PREFIX, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()

        // Also, delete the master key from Keystore.
        AndroidKeystoreKmsClient().deleteKey(GOOGLE_KEY_URI)

        val keySetHandle: KeysetHandle
        val keysetManager = KeysetManager.withEmptyKeyset()
        AeadConfig.register()

        val keyTemplate: KeyTemplate =
            KeyTemplates.get(when (keyType) {
                EncryptionType.AEAD -> KeyTemplateType.AES256_GCM.name
                EncryptionType.DAEAD -> KeyTemplateType.AES256_SIV.name

            })
        // Builds an in-memory keyset with one key, taken from the template that matches keyType.
        keysetManager.add(keyTemplate)
        keySetHandle = keysetManager.keysetHandle

        // The handle holds only that one key at this point, so first() returns its id.
        val keyId: Int = keySetHandle.keysetInfo.keyInfoList.first().keyId
        keysetManager.add(keyTemplate)
        // Tink refuses to delete the primary key, so the second key is made primary before the
        // first is deleted, which leaves one key in keysetManager.
        keysetManager.setPrimary(
            keysetManager.keysetHandle.keysetInfo.keyInfoList.first { it.keyId != keyId }.keyId
        )
        keysetManager.delete(keyId)
    }

    companion object {
        private const val KEY_SET_NAME = "kartua_tink_encrypt_keyset_"
        private const val KEY_STORE_PREFIX = "karuta_tink_encrypt_key_pref"
        private const val GOOGLE_KEY_URI = "android-keystore://karuta_tink_encrypt_master_key"
    }
}
