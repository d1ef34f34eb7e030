/*
 * Reads a DCF file through a subclass's openStream, which yields raw bytes from any offset, and
 * turns it into decrypted HTTP entities. open parses the header once into a volatile field, so
 * threads that serve requests later see it. open must succeed before openEntity or openPlain,
 * which read that header. Each entity opens a fresh stream through openPlain whenever its content
 * is asked for. openPlain starts decryption at the block that holds the first wanted byte and
 * stops the output after the requested size.
 */
package jp.co.ixnerex.drm.android.proxy;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.ixnerex.drm.android.dcfpack.DcfInputStream;
import jp.co.ixnerex.drm.android.dcfpack.DcfRawHeader;
import jp.co.ixnerex.drm.android.proxy.io.InputBrook;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * A DCF file read from some place: the header is parsed once by open, and the payload, AES-128-CBC
 * ciphertext of the content under the header's IV, is decrypted on demand for any byte range.
 */
abstract class DcfSourceBase implements DcfInputSource {

    /**
     * The AES block size in bytes; offsets are split into whole blocks of this size.
     */
    private static final int BLOCK = 16;

    private volatile DcfRawHeader rawHeader;

    /**
     * Opens the raw bytes of the file, starting at offset.
     */
    protected abstract InputStream openStream(long offset) throws IOException;

    @Override
    public void open() throws FileNotFoundException {
        InputStream in = null;
        try {
            in = openStream(0);
            // Only the header is read here: the finally block closes this stream, and every later
            // read opens its own.
            rawHeader = new DcfRawHeader(new DcfInputStream(in, true));
        } catch (FileNotFoundException e) {
            // A missing file is passed on as is; this catch has to come before the wider
            // IOException one, which wraps any other failure in a FileNotFoundException that
            // carries the original as its cause.
            throw e;
        } catch (IOException e) {
            FileNotFoundException failure = new FileNotFoundException(e.getMessage());
            failure.initCause(e);
            throw failure;
        } finally {
            closeQuietly(in);
        }
    }

    @Override
    public DcfRawHeader getRawHeader() {
        return rawHeader;
    }

    /**
     * A source whose DCF header has been read holds encrypted content.
     */
    @Override
    public boolean isProtected() {
        return rawHeader != null;
    }

    /**
     * The plain content from entityFrom on (0 when null), entitySize bytes long, decrypted with the
     * content key keyBlob.
     */
    @Override
    public HttpEntity openEntity(final byte[] keyBlob, final long entitySize, Long entityFrom) {
        final long from = entityFrom == null ? 0L : entityFrom;
        AbstractHttpEntity entity = new AbstractHttpEntity() {
            // Each call to getContent opens a new decrypting stream, so the body can be read more
            // than once.
            @Override
            public boolean isRepeatable() {
                return true;
            }

            @Override
            public long getContentLength() {
                return entitySize;
            }

            @Override
            public InputStream getContent() throws IOException {
                return openPlain(keyBlob, from, entitySize);
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                // Copies the range in 8 KB chunks and closes the stream even when a read or write
                // fails.
                InputStream in = getContent();
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }

            @Override
            public boolean isStreaming() {
                return false;
            }
        };
        entity.setContentType(rawHeader.contentType);
        return entity;
    }

    /**
     * CBC lets decryption start at any block: the block before it serves as the IV, and the
     * header's IV for the first block.
     */
    InputStream openPlain(byte[] key, long from, long size) throws IOException {
        DcfRawHeader header = rawHeader;
        long block = from / BLOCK;
        InputStream in;
        byte[] iv;
        if (block == 0) {
            in = openStream(header.headerSize);
            iv = header.iv;
        } else {
            in = openStream(header.headerSize + (block - 1) * BLOCK);
            iv = new byte[BLOCK];
            if (InputBrook.readFully(in, iv) < BLOCK) {
                in.close();
                throw new EOFException("DCF payload ends before offset " + from);
            }
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // A bad key or a missing algorithm closes the opened stream before it surfaces as an
            // IOException.
            in.close();
            throw new IOException("Cannot decrypt DCF content", e);
        }
        InputStream plain = new CipherInputStream(in, cipher);
        // The decrypted bytes of the first block that come before from; for from = 40 that is 40 -
        // 32 = 8 bytes to drop.
        long skip = from - block * BLOCK;
        while (skip > 0) {
            long skipped = plain.skip(skip);
            // skip may return 0 before the end, so one byte is read instead; -1 there means the
            // payload is shorter than from.
            if (skipped <= 0) {
                if (plain.read() == -1) {
                    plain.close();
                    throw new EOFException("DCF payload ends before offset " + from);
                }
                skipped = 1;
            }
            skip -= skipped;
        }
        return new LimitedInputStream(plain, size);
    }

    static void closeQuietly(InputStream in) {
        // Accepts null, which open passes when openStream threw, and swallows close errors.
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Ends after limit bytes, which cuts off the padding of the last block. */
    private static final class LimitedInputStream extends FilterInputStream {
        private long remaining;

        LimitedInputStream(InputStream in, long limit) {
            super(in);
            this.remaining = limit;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int b = super.read();
            if (b != -1) {
                remaining--;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            // The request is shrunk to what remains, so the cast to int cannot overflow;
            // FilterInputStream's read(byte[]) also lands here.
            int n = super.read(buffer, offset, (int) Math.min(length, remaining));
            if (n > 0) {
                remaining -= n;
            }
            return n;
        }
    }
}
