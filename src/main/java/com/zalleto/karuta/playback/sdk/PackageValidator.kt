/*
 * Builds two things at construction: the table of packages allowed to call the media service, and
 * the hash of the platform package's signing certificate. The init block walks the allowed-callers
 * XML resource and turns each signing_certificate or signature element into a KnownCallerInfo,
 * merging entries that share a package name. An XML read error is only logged, and the callers
 * read so far are kept. A missing platform hash makes construction throw IllegalStateException.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Build
import android.util.Base64
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.player.service.PlaybackService
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class PackageValidator(context: PlaybackService, private val logger: KarutaLogger) {
    private val pendingCallers: MutableMap<String, KnownCallerInfo> = mutableMapOf()
    private val applicationContext: Context
    val packageManager: PackageManager
    private val allowedCallers: Map<String, KnownCallerInfo>
    /**
     * Colon-separated lowercase hex hash of the platform package's one signing certificate, set
     * once in init.
     */
    val platformSignature: String

    /**
     * The verdict for each caller package, with the UID it was given for.
     */
    val callerChecks: MutableMap<String, Pair<Int, Boolean>> = mutableMapOf()

    val context: Context
        get() = applicationContext

    val knownCallers: Map<String, KnownCallerInfo>
        get() = allowedCallers

    /**
     * The hash of a signing certificate, as the allowed callers list holds it.
     */
    fun getSignature(certificate: ByteArray): String = hashToHex(certificate)

    init {
        val xml = context.resources.getXml(R.xml.allowed_media_browser_callers)
        applicationContext = context.applicationContext
        packageManager = applicationContext.packageManager

        // Entries are merged by package name: a later element for the same package adds its
        // signatures to the first entry's set instead of replacing it, so one package can list
        // several certificates.
        val map = mutableMapOf<String, KnownCallerInfo>()
        try {
            var eventType = xml.next()
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    // Any other tag name yields null and is skipped.
                    val caller = when (xml.name) {
                        "signing_certificate" -> {
                            readSigningCertificate(xml)
                        }
                        "signature" -> {
                            readSignatureElement(xml)
                        }
                        else -> null
                    }
                    caller?.let { knownCallerInfo ->
                        val existingCaller = map[knownCallerInfo.packageName]
                        if (existingCaller != null) {
                            existingCaller.signatures.addAll(knownCallerInfo.signatures)
                        } else {
                            map[knownCallerInfo.packageName] = knownCallerInfo
                        }
                    }
                }
                eventType = xml.next()
            }
        } catch (e: XmlPullParserException) {
            logger.logError("PackageValidator", "Could not read allowed callers from XML.", e)
        } catch (e: IOException) {
            logger.logError("PackageValidator", "Could not read allowed callers from XML.", e)
        }
        // Assigned after the try, so a parse or read error still leaves the callers read before it
        // in place.
        allowedCallers = map

        // Hash of the signing certificate of the platform ("android") package
        val build = Build.VERSION.SDK_INT
        // The query differs by API level, matching the two ways the signers are read below.
        val signatureCheck = if (build >= 28) {
            packageManager.getPackageInfo("android", 134221824)
        } else {
            packageManager.getPackageInfo("android", 4160)
        }
        val signature = if (signatureCheck != null) {
            val currentSignatures = if (build >= 28) {
                signatureCheck.signingInfo
                    ?.apkContentsSigners
            } else {
                signatureCheck.signatures
            }
            // Only a single signer is accepted: zero or several signers give null, which makes the
            // constructor throw below.
            if (currentSignatures != null && currentSignatures.size == 1) {
                val cert = currentSignatures[0].toByteArray()
                hashToHex(cert)
            } else {
                null
            }
        } else {
            null
        }
        platformSignature = signature ?: throw IllegalStateException("Platform signature not found")
    }

    /**
     * The element text is a Base64 certificate. It is stripped of whitespace, decoded, and hashed
     * the same way as the platform certificate, so the stored value has the same format as
     * getSignature output. The release attribute defaults to false.
     */
    private fun readSigningCertificate(xml: XmlResourceParser): KnownCallerInfo {
        val name = xml.getAttributeValue(null, "name")
        val packageName = xml.getAttributeValue(null, "package")
        val isRelease = xml.getAttributeBooleanValue(null, "release", false)
        val nextText = xml.nextText()
        val text = nextText.replace(WHITESPACE, "")
        val cert = Base64.decode(text, 0)
        val hash = hashToHex(cert)
        val knownSignature = KnownSignature(hash, isRelease)
        val set = mutableSetOf(knownSignature)
        return KnownCallerInfo(name, set, packageName)
    }

    /**
     * Digests the bytes with SHA-256 and formats each byte as two lowercase hex digits joined by
     * colons; for example, bytes 0x0A and 0xFF give "0a:ff". A missing algorithm is logged and
     * rethrown as a RuntimeException.
     */
    private fun hashToHex(cert: ByteArray): String {
        val digest = try {
            val instance = MessageDigest.getInstance("SHA256")
            instance.update(cert)
            instance.digest()
        } catch (e: NoSuchAlgorithmException) {
            val logMsg = "No such algorithm: $e"
            logger.logDebug("PackageValidator", logMsg)
            throw RuntimeException("Could not find SHA256 hash algorithm", e)
        }
        return digest.joinToString(":") { "%02x".format(it) }
    }

    companion object {
        /**
         * Matches any whitespace character; certificate and hash text is stripped with it before
         * use.
         */
        private val WHITESPACE = Regex("\\s|\\n")
        /**
         * Each child element's text is kept as a ready hash: it is stripped of whitespace and
         * lowercased but not hashed again. Each child's optional release attribute defaults to
         * false.
         */
        private fun readSignatureElement(xml: XmlResourceParser): KnownCallerInfo {
            val name = xml.getAttributeValue(null, "name")
            val packageName = xml.getAttributeValue(null, "package")
            val set = mutableSetOf<KnownSignature>()
            var nextTag = xml.next()
            while (nextTag != 3) {
                val isRelease = xml.getAttributeBooleanValue(null, "release", false)
                val nextText = xml.nextText()
                val replace = nextText.replace(WHITESPACE, "").lowercase()
                val knownSignature = KnownSignature(replace, isRelease)
                set.add(knownSignature)
                nextTag = xml.next()
            }
            return KnownCallerInfo(name, set, packageName)
        }
    }
}
