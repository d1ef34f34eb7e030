/*
 * Gives DcfSourceBase its raw bytes from a local file, each call opening a new stream already
 * positioned at the offset.
 */
package jp.co.ixnerex.drm.android.proxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DCF file on the device.
 */
class FileInputSource extends DcfSourceBase {

    private final File file;

    FileInputSource(File file) {
        this.file = file;
    }

    @Override
    protected InputStream openStream(long offset) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Closes the stream if positioning fails, so the open file does not leak.
            in.getChannel().position(offset);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        return in;
    }
}
