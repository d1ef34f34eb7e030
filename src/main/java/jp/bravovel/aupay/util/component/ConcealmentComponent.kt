/*
 * Holds a caller-supplied concealment string and an MD5 form of the app's own signature, and
 * offers hashing and encoding helpers. AuthInfoComponent.isAuthApp reads the concealment string
 * and compares it with toBase64 output for expected hex values. setMd5HashingConcealment reads the
 * app's first signing certificate from PackageManager, hashes it and keeps the hex text in
 * md5HashingConcealment. Both values are fields of this singleton and are shared process-wide.
 */
package jp.bravovel.aupay.util.component

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.lanretix.android.lola.client.oidc.ApiCompat
import jp.bravovel.aupay.util.extension.toMD5
import timber.log.Timber
import java.security.MessageDigest
import kotlin.experimental.inv

object ConcealmentComponent : BaseComponent() {

    /**
     * アプリ署名をMD5ハッシュ化したもの
     */
    var md5HashingConcealment: String = ""
        /**
         * Only setMd5HashingConcealment writes it, and it stays empty if no signature was found.
         */
        private set

    private var concealment: String? = null

    @JvmStatic
    fun setConcealment(text: String) {
        this.concealment = text
    }

    /**
     * 保持している隠蔽文字を返す
     * @return 隠蔽文字
     */
    fun getConcealment(): String? {
        return concealment
    }

    /**
     * バイト配列をBase64化する
     * @param data Base64化を行うバイト配列
     * @return Base64化済みの文字列
     */
    @JvmStatic
    fun toBase64(data: ByteArray) = Base64.encodeToString(data, Base64.NO_WRAP)

    /**
     * バイト配列を反転処理する
     * 各バイトをビット反転し、16進文字列にしたもののバイト配列を返す
     * @return 反転処理済みのバイト配列
     */
    @JvmStatic
    fun toInversion(data: ByteArray): ByteArray {
        // Example: byte 0x0F inverts to 0xF0 and formats as "f0", so each input byte becomes two
        // ASCII bytes and the output is twice the input length.
        return data.joinToString("") { "%02x".format(it.inv()) }
            .toByteArray()
    }

    /**
     * バイト配列をMD5ハッシュ化する
     * @return MD5ハッシュ化済みのバイト配列
     */
    @JvmStatic
    fun toMD5(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data)

    /**
     * String型文字列をSHA-256ハッシュ化する
     * @return SHA-256化済みのバイト配列
     */
    @JvmStatic
    fun toSha256(string: String) = MessageDigest.getInstance("SHA-256").digest(string.toByteArray())

    /**
     * アプリ署名をMD5ハッシュ化したものを設定する
     */
    fun setMd5HashingConcealment(context: Context, isAfterSpecificVersion: Boolean) {
        val signature = when {
            // On API 33 and later, the flag value comes from ApiCompat.signingPackageInfoFlags;
            // the P branch passes GET_SIGNING_CERTIFICATES directly, and both take the first entry
            // of the signing certificate history.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    ApiCompat.signingPackageInfoFlags()
                ).signingInfo?.signingCertificateHistory?.get(0)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo?.signingCertificateHistory?.get(0)
            }
            else -> {
                // Below API 28, the deprecated GET_SIGNATURES array is the only source.
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.get(0)
            }
        }
        // If no signature is obtained, the previous value is kept.
        signature?.let {
            // When true, the raw certificate bytes are MD5-hashed and each digest byte is inverted
            // and written as two hex digits, giving 32 characters. When false, the toMD5 extension
            // is applied to the certificate's hex character string.
            md5HashingConcealment = if (isAfterSpecificVersion) {
                val byteArray = signature.toByteArray()
                toMD5(byteArray).joinToString("") { "%02x".format(it.inv()) }
            } else {
                @Suppress("DEPRECATION")
                signature.toCharsString().toMD5()
            }
            Timber.d("md5HashingConcealment $md5HashingConcealment")
        }
    }

    /**
     * バイト配列をSHA-256ハッシュ化する
     * @return SHA-256化済みのバイト配列
     */
    @JvmStatic
    fun toSha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)
}
