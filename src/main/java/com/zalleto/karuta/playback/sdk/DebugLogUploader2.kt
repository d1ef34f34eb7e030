/*
 * Encrypts pending debug logs into a JWE token with the server's RSA public key and uploads them
 * batch by batch, reporting one Boolean through a Flow. invoke fetches the key, then loops: it
 * reads logs older than reportLogsBefore, wraps them with msno and the lowercased encrypted device
 * id, encrypts them via getJsonWebToken, uploads them, and deletes the logs before that cutoff
 * only on success. getJsonWebToken depends on two extension helpers: one parses PEM text into a
 * key, and the other turns the entity into claims through Gson JSON.
 */
package com.zalleto.karuta.playback.sdk

import android.util.Base64
import com.google.gson.Gson
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jwt.EncryptedJWT
import com.nimbusds.jwt.JWTClaimsSet
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class DebugLogUploader2(
        private val uploadDebugLogRepository: UploadDebugLogRepository,
        private val debugLogRepository: DebugLogRepository,
        private val uploadErrorHandler: UploadDebugLogErrorHandler2,
        private val systemInfoProvider: DeviceIdProvider
) {

    operator fun invoke(clock: UploadDebugLogConfigEntity, msno: String, namespace: String): Flow<Boolean> = flow {
        val publicKey = uploadDebugLogRepository.getPublicKey().first()
        // An empty key ends the flow with false before any log is read.
        if (publicKey.isEmpty()) {
            emit(false)
            return@flow
        }

        // Upload in batches until no logs older than the current time remain.
        var hasUploadedAnyLog = false
        // Each successful pass deletes the logs it read, so the next read returns fewer logs; the
        // loop ends on an empty read or a failed upload.
        while (true) {
            val logs = debugLogRepository.getLogsForUpload(clock.reportLogsBefore).first()
            if (logs.isEmpty()) {
                // The result is true only if at least one batch went up, so having no logs at all
                // yields false.
                emit(hasUploadedAnyLog)
                return@flow
            }

            val uploadCommand =
                    UploadDebugLogEntity(
                            clock.reportId,
                            systemInfoProvider.deviceIdUtils.encryptedDeviceId.lowercase(),
                            ArrayList(logs.map { LogEntryWithMember(it, msno) })
                    )
            val jwt = getJsonWebToken(publicKey, uploadCommand)
            // Upload errors go to the error handler inside catch, and whatever the handler emits
            // is what first takes as the result.
            val isSuccess = uploadDebugLogRepository.upload(msno, namespace, jwt).catch {
                uploadErrorHandler.handle(this, it)
            }.first()

            if (isSuccess) {
                // Logs are removed only after the upload is accepted, so a failed batch stays
                // stored for a later call.
                debugLogRepository.deleteLogsForUpload(clock.reportLogsBefore).first()
                hasUploadedAnyLog = true
            } else {
                // A failed batch returns false even if earlier batches in the same call succeeded.
                emit(false)
                return@flow
            }
        }
    }

    private fun getJsonWebToken(publicKey: String, uploadDebugLogEntity: UploadDebugLogEntity): String {
        val rsaPublicKey = uploadDebugLogEntity.toRSAPublicKey(publicKey)
        // RSA-OAEP-256 wraps a fresh content key, A256GCM encrypts the claims with it, and
        // serialize produces the compact five-part token.
        return EncryptedJWT(
                JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A256GCM),
                uploadDebugLogEntity.toClaimsSet()
        ).apply {
            encrypt(RSAEncrypter(rsaPublicKey))
        }.serialize()
    }

    // Strips the PEM armour and decodes the X.509 encoded RSA key.
    private fun UploadDebugLogEntity.toRSAPublicKey(publicKey: String): RSAPublicKey {
        val publicKeyPEM =
                publicKey
                        .replace("-----BEGIN PUBLIC KEY-----", "")
                        .replace("-----END PUBLIC KEY-----", "")
                        .replace("\n", "")
                        .trim()
        val encoded: ByteArray = Base64.decode(publicKeyPEM, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(encoded)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        return keyFactory
                .generatePublic(keySpec) as RSAPublicKey
    }

    /**
     * Claim names come from the JSON field names Gson writes for the entity.
     */
    private fun UploadDebugLogEntity.toClaimsSet(): JWTClaimsSet =
            JWTClaimsSet.parse(Gson().toJson(this))
}
