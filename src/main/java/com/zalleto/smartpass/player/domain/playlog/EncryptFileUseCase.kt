/*
 * Prepares a play-log CSV for upload. After checking that the file exists and that a network is
 * active, it fetches a Base64 public RSA key and makes a random 16-byte AES key and IV. It signs
 * each line with HMAC-MD5 under that key, encrypts the whole text with AES/CTR and writes the
 * result beside the source as "<path>.tmp". The AES key and IV are each RSA-encrypted and returned
 * as hex, together with an MD5 of the encrypted file. Listed failures become one of the sealed
 * Output cases; unlisted exception types and non-Exception throwables propagate to the caller of
 * invoke.
 */
package com.zalleto.smartpass.player.domain.playlog

import android.content.Context
import android.net.ConnectivityManager
import android.util.Base64

import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.common.EncryptionUtil
import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.PlayLogInfo

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.security.DigestInputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Holds no state besides the injected key use case, which supplies the RSA key for every call.
 */
class EncryptFileUseCase(private val getRSAKeyUseCase: GetRSAKeyUseCase) {
    suspend operator fun invoke(
        context: Context,
        file: File,
        playLogInfo: PlayLogInfo
    ): Output {
        // The checks run cheapest first: a missing file or an absent network returns before any
        // key request is made.
        if (!file.exists()) return Output.FileNotFoundError
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when there is no default network; a non-null value does not prove
        // the server is reachable.
        if (connectivityManager.activeNetwork == null) return Output.NetworkNotConnectError
        // Only the Error variant returns early; any other non-Success variant continues into
        // encryption with a blank key string.
        val publicRSAKey = when (val output =
            getRSAKeyUseCase.invoke(
                playLogInfo.deviceId,
                playLogInfo.userAgent,
                playLogInfo.accessToken
            )) {
            is GetRSAKeyUseCase.Output.Success -> output.key
            is GetRSAKeyUseCase.Output.Error -> return Output.GetRSAKeyFail(
                BVOTTError(
                    output.error.errorMessage
                )
            )
            else -> ""
        }

        // A null from the helper covers key setup, reading and writing failures alike, so all of
        // them surface as EncryptFileError.
        val (encryptedFile, encrypted16BytesKeyContainer) =
            encryptCsvFileWithRSAKey(file, publicRSAKey) ?: return Output.EncryptFileError

        // The digest covers the encrypted bytes as written, not the plain CSV. An empty string
        // from a hashing failure is passed through unchanged.
        val md5 = encryptedFile.calculateMd5()

        val (encrypted16BytesKeyArray, encrypted16BytesIvArray) = encrypted16BytesKeyContainer
        // Each hex value encodes an RSA ciphertext as long as the key modulus, e.g. 256 bytes (512
        // hex characters) for a 2048-bit key.
        return Output.UploadDataReady(
            file = encryptedFile,
            encryptedKey = EncryptionUtil.toHexString(encrypted16BytesKeyArray),
            encryptedIv = EncryptionUtil.toHexString(encrypted16BytesIvArray),
            md5 = md5
        )
    }

    /**
     * Signs every line with HMAC-MD5, encrypts the result with a random AES key and IV into
     * "<path>.tmp", and returns that file together with the RSA-encrypted key and IV.
     */
    private fun encryptCsvFileWithRSAKey(
        csvFile: File,
        publicRSAKey: String
    ): Pair<File, Pair<ByteArray, ByteArray>>? {
        // Both pairs travel out of the block in a map, and the string keys here must match the
        // lookups that follow it.
        val keyList = kotlin.runCatching {
            val random = SecureRandom()
            // 16 bytes gives an AES-128 key, and a 16-byte IV matches the AES block size that CTR
            // mode requires.
            val raw16BytesKey = ByteArray(16)
            val raw16BytesIv = ByteArray(16)
            random.nextBytes(raw16BytesKey)
            random.nextBytes(raw16BytesIv)
            val raw16BytesKeyContainer = raw16BytesKey to raw16BytesIv
            val encodedPublicKey = Base64.decode(publicRSAKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            val encodedKeySpec = X509EncodedKeySpec(encodedPublicKey)
            val publicKey = keyFactory.generatePublic(encodedKeySpec)

            // The key and the IV are encrypted as two separate RSA blocks. PKCS#1 v1.5 accepts up
            // to modulus length minus 11 bytes, so 16 bytes fits ordinary key sizes.
            val keyCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
            keyCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encrypted16BytesKeyArray = keyCipher.doFinal(raw16BytesKeyContainer.first)

            val ivCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
            ivCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encrypted16BytesIvArray = ivCipher.doFinal(raw16BytesKeyContainer.second)
            return@runCatching mapOf(
                "rawKeyPair" to raw16BytesKeyContainer,
                "encryptedKeyPair" to (encrypted16BytesKeyArray to encrypted16BytesIvArray)
            )
        }.getOrElse { ex ->
            if (ex !is Exception) throw ex
            // Any Exception here, including bad Base64, a bad key spec or a cipher failure, is
            // logged and ends the whole operation with null.
            BVOTTPlayerLog.log("EncryptFileUseCase", ex.toString())

            return null
        }

        // The !! cannot fail: the block either returns both entries or leaves the function through
        // return null.
        val raw16BytesKeyContainer = keyList["rawKeyPair"]!!
        val (raw16BytesKeyArray, raw16BytesIvArray) = raw16BytesKeyContainer
        val encrypted16BytesKeyContainer = keyList["encryptedKeyPair"]!!

        val (csvPath, content) =
            runCatching {
                val sb = StringBuilder()
                // The whole file is read into memory. readLines drops line terminators, so every
                // output line, the last included, ends with a single "\n".
                BufferedReader(
                    InputStreamReader(
                        FileInputStream(csvFile.path),
                        StandardCharsets.UTF_8
                    )
                ).readLines()
                    .forEach { line ->
                        sb.append(line)
                        // Each output line becomes "<original line>\t<HMAC hex>\n", e.g. "a,b"
                        // becomes "a,b\t" followed by the signature of "a,b".
                        sb.append("\t")
                        val signature = hmac_Md5(line, raw16BytesKeyArray)
                        // This return is non-local because forEach is inline: one failed signature
                        // aborts the whole file, not just that line.
                        if (signature.isEmpty()) return null
                        sb.append(signature)
                        sb.append("\n")
                    }
                csvFile.path to sb.toString()
            }.getOrElse { e ->
                when (e) {
                    is UnsupportedEncodingException -> BVOTTPlayerLog.log(
                        "EncryptFileUseCase",
                        e.toString()
                    )
                    is FileNotFoundException -> BVOTTPlayerLog.log(
                        "EncryptFileUseCase",
                        e.toString()
                    )
                    is IOException -> BVOTTPlayerLog.log("EncryptFileUseCase", e.toString())
                    else -> throw e
                }
                // Only the three logged I/O types are turned into null; other exceptions reach
                // invoke's caller.
                return null
            }

        return runCatching {
            // createNewFile's false result for an existing file is ignored, and FileOutputStream
            // truncates, so a leftover .tmp from an earlier run is overwritten.
            val encryptedFile = File("$csvPath.tmp").apply {
                createNewFile()
                // CTR with NoPadding yields ciphertext of the same length as the UTF-8 input, e.g.
                // 100 bytes in gives 100 bytes out.
                val encryptedContent = encryptAesCtr(
                    content,
                    raw16BytesKeyArray,
                    raw16BytesIvArray
                )
                BufferedOutputStream(
                    FileOutputStream(
                        this
                    )
                ).use {
                    it.write(encryptedContent!!)
                    it.flush()
                }
            }
            // Only the RSA-encrypted key and IV leave this method; the raw key and IV are not
            // returned.
            encryptedFile to encrypted16BytesKeyContainer
        }.getOrElse { e ->
            when (e) {
                is IOException -> BVOTTPlayerLog.log("EncryptFileUseCase", e.toString())
                is InvalidKeyException -> BVOTTPlayerLog.log("EncryptFileUseCase", e.toString())
                is IllegalBlockSizeException -> BVOTTPlayerLog.log(
                    "EncryptFileUseCase",
                    e.toString()
                )
                is BadPaddingException -> BVOTTPlayerLog.log("EncryptFileUseCase", e.toString())
                else -> throw e
            }
            // Cipher and I/O failures listed above give null; any other exception propagates.
            return null
        }
    }

    companion object {

        /**
         * Reading through the DigestInputStream feeds every byte into the digest; the loop
         * discards the data, and digest() after EOF hashes the whole file. It returns an empty
         * string on IOException or a missing algorithm.
         */
        private fun File.calculateMd5(): String {
            val buffer = ByteArray(1024)
            var digestedMd5 = ""
            var fis: FileInputStream? = null
            var dis: InputStream? = null
            try {
                val digest = MessageDigest.getInstance("MD5")
                fis = FileInputStream(this)
                dis = DigestInputStream(fis, digest)
                var len: Int
                do {
                    len = dis.read(buffer)
                } while (len != -1)
                digestedMd5 = EncryptionUtil.toHexString(digest.digest())
            } catch (e: IOException) {
                BVOTTPlayerLog.log("EncryptionUtil", e.toString())
            } catch (e: NoSuchAlgorithmException) {
                BVOTTPlayerLog.log("EncryptionUtil", e.toString())
            } finally {
                EncryptionUtil.closeStream(fis)
                EncryptionUtil.closeStream(dis)
            }

            return digestedMd5
        }

        /** Returns the HMAC-MD5 of [targetMsg], or an empty string on failure. */
        private fun hmac_Md5(
            targetMsg: String,
            rawKey: ByteArray
        ): String {
            // A new Mac is built for each line, but every line uses the same raw AES key, so the
            // signatures depend on that per-file key.
            return runCatching {
                val secretKeySpec = SecretKeySpec(rawKey, "HmacMD5")
                Mac.getInstance("HmacMD5").run {
                    init(secretKeySpec)
                    EncryptionUtil.toHexString(doFinal(targetMsg.toByteArray(charset = Charsets.UTF_8)))
                }
            }.getOrElse { e ->
                when (e) {
                    is NoSuchAlgorithmException -> BVOTTPlayerLog.log(
                        "EncryptFileUseCase",
                        e.toString()
                    )
                    is InvalidKeyException -> BVOTTPlayerLog.log("EncryptFileUseCase", e.toString())
                    is IllegalArgumentException -> BVOTTPlayerLog.log(
                        "EncryptFileUseCase",
                        e.toString()
                    )
                    else -> throw e
                }
                return ""
            }
        }

        /**
         * Returns null only when cipher creation fails. Exceptions from doFinal escape to the
         * caller, whose handler logs IllegalBlockSizeException and BadPaddingException.
         */
        private fun encryptAesCtr(
            inputText: String,
            rawKey: ByteArray,
            rawIV: ByteArray
        ): ByteArray? {
            val targetContent = inputText.toByteArray(Charsets.UTF_8)
            val cipher =
                runCatching {
                    createAesCtrCipher(rawKey, rawIV)
                }.getOrElse { e ->
                    when (e) {
                        is NoSuchAlgorithmException -> BVOTTPlayerLog.log(
                            "EncryptFileUseCase",
                            e.toString()
                        )
                        is NoSuchPaddingException -> BVOTTPlayerLog.log(
                            "EncryptFileUseCase",
                            e.toString()
                        )
                        is InvalidAlgorithmParameterException -> BVOTTPlayerLog.log(
                            "EncryptFileUseCase",
                            e.toString()
                        )
                        is InvalidKeyException -> BVOTTPlayerLog.log(
                            "EncryptFileUseCase",
                            e.toString()
                        )
                        else -> throw e
                    }
                    return null
                }

            return cipher.doFinal(targetContent)
        }

        private fun createAesCtrCipher(rawKey: ByteArray, rawIV: ByteArray): Cipher {
            val secretKeySpec = SecretKeySpec(rawKey, "AES")
            val ivParameterSpec = IvParameterSpec(rawIV)
            // In CTR mode the IV is the initial counter block. A key and IV pair must not encrypt
            // two different contents, which holds here because both are freshly random on each
            // call.
            return Cipher.getInstance("AES/CTR/NoPadding").also {
                it.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
            }
        }
    }

    /**
     * Each invoke call ends in exactly one of these five outcomes, and only UploadDataReady
     * carries the encrypted file and its metadata.
     */
    sealed class Output {
        object FileNotFoundError : Output()
        object NetworkNotConnectError : Output()
        data class GetRSAKeyFail(val error: BVOTTError) : Output()
        object EncryptFileError : Output()
        data class UploadDataReady(
            val file: File,
            val encryptedKey: String,
            val encryptedIv: String,
            val md5: String
        ) : Output()
    }
}
