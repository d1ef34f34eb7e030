package com.lanretix.testing;

import com.brivalor.library.crypto.KC1;
import com.brivalor.library.crypto.KKDRM;
import com.brivalor.library.crypto.Pandora;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host only: the music SDK's native crypto libraries (Pandora, KC1, KKDRM; absent here) for a
 * test that begins behind PlaybackImpl's initCryptoLibraries. Their crypters hand the data on
 * unchanged, for data the stand-in server serves in plain form; their other native calls do
 * nothing (Robolectric's default for the native methods of a shadowed class).
 */
public class CryptoLibrariesShadow {
    @Implements(value = Pandora.class, isInAndroidSdk = false)
    public static class PandoraShadow {
    }

    @Implements(value = KC1.class, isInAndroidSdk = false)
    public static class KC1Shadow {
        @Implementation
        protected void _crypt(long pointer, byte[] src, int srcOffset, byte[] dst, int dstOffset, int size) {
            System.arraycopy(src, srcOffset, dst, dstOffset, size);
        }
    }

    @Implements(value = KKDRM.class, isInAndroidSdk = false)
    public static class KKDRMShadow {
        @Implementation
        protected void _crypt(long pointer, byte[] src, int srcOffset, byte[] dst, int dstOffset, int size) {
            System.arraycopy(src, srcOffset, dst, dstOffset, size);
        }
    }
}
