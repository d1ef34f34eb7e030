/*
 * Computes, for each signing certificate of this application's own package, the hash string an SMS
 * Retriever message must carry. getAppSignatures reads the package's signatures from the
 * PackageManager and passes each one to hash together with the package name. A lookup or digest
 * failure is logged, and the method returns whatever hashes were collected up to that point,
 * possibly none.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.lanretix.android.ast.client.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 11-character hash an SMS must end with for the SMS Retriever API to hand it to this
 * application: Base64 of the first 9 bytes of SHA-256("package signature"), one per signature.
 */
public final class NativeAPIRequestHashCoedGenerator {

    private NativeAPIRequestHashCoedGenerator() {
    }

    public static List<String> getAppSignatures(Context context) {
        List<String> hashes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // When the package reports no signatures, the returned list is empty.
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    hashes.add(hash(packageName, signature.toCharsString()));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtil.printStackTrace(e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        // Nine bytes encode to exactly twelve Base64 characters with no padding, and the substring
        // keeps the first eleven of them.
        byte[] truncated = Arrays.copyOfRange(digest.digest(), 0, 9);
        return Base64.encodeToString(truncated, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
