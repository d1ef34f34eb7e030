/*
 * Holds one decoded frame's pixel planes, sized from the MovieDecodedBuffer statics at
 * construction, with a filled flag and a timestamp. The format type picks the layout: type 2 adds
 * separate U and V planes, while type 1 keeps a Y plane and a combined chroma plane.
 */
package jp.dalrezo.sdk.player;

public class MovieDecodedData {
    private boolean filled = false;
    private long timestamp;
    private byte[] yData;
    private byte[] uvData;
    private byte[] uData;
    private byte[] vData;

    /**
     * The sizes are read here only, so the statics must be set before frames are built; later
     * changes do not resize an existing frame.
     */
    MovieDecodedData() {
        this.yData = new byte[MovieDecodedBuffer.ySize];
        this.uvData = new byte[MovieDecodedBuffer.uvSize];
        if (MovieDecodedBuffer.getFormatType() == 2) {
            this.yData = new byte[MovieDecodedBuffer.ySize];
            // Each of U and V gets half of uvSize, so 1000 gives 500 each, and an odd byte is
            // dropped by integer division.
            this.uData = new byte[MovieDecodedBuffer.uvSize / 2];
            this.vData = new byte[MovieDecodedBuffer.uvSize / 2];
        } else if (MovieDecodedBuffer.getFormatType() == 1) {
            this.yData = new byte[MovieDecodedBuffer.ySize];
            this.uvData = new byte[MovieDecodedBuffer.uvSize];
        }

    }

    // Marks the data as empty; returns whether it was filled
    boolean consume() {
        if (this.filled) {
            this.filled = false;
            // -1 marks an empty frame, which is what getTimestamp then returns.
            this.timestamp = -1L;
            return true;
        } else {
            return false;
        }
    }

    void release() {
        this.consume();
        // Only the Y and combined chroma arrays are dropped here.
        this.yData = null;
        this.uvData = null;
    }

    boolean isFilled() {
        return this.filled;
    }

    int getTimestamp() {
        // The long timestamp is narrowed to int.
        return (int)this.timestamp;
    }

    byte[] getLumaData() {
        return this.yData;
    }

    byte[] getChromaData() {
        return this.uvData;
    }

    byte[] getUData() {
        return this.uData;
    }

    byte[] getVData() {
        return this.vData;
    }
}
