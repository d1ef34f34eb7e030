/*
 * Manages a ring of decoded video frames: the reader takes the frame at readIndex when it is
 * filled, then releases it to advance, wrapping at bufferCount, and filledCount tracks filled
 * frames. The static ySize, uvSize and colorFormat are shared by every instance, and
 * MovieDecodedData reads them when it allocates its planes.
 */
package jp.dalrezo.sdk.player;

import java.util.ArrayList;

class MovieDecodedBuffer {
    static int bufferCount = 5;
    static int ySize = 0;
    static int uvSize = 0;
    static int colorFormat = 0;
    private ArrayList<MovieDecodedData> buffers;
    private int readIndex;
    private int writeIndex;
    private int filledCount;

    public MovieDecodedBuffer() {
        this.readIndex = 0;
        this.writeIndex = 0;
        this.filledCount = 0;
    }

    // 2 = separate U and V planes, 1 = combined chroma plane, -1 = none
    static int getFormatType() {
        // For example, colorFormat 19 gives 2, 0 and 2141391875 give -1, and any other value gives
        // 1.
        switch(colorFormat) {
            case 0:
                return -1;
            default:
                return 1;
            case 19:
                return 2;
            case 2141391875:
                return -1;
        }
    }

    /**
     * Frames are read strictly in ring order, so an empty slot at readIndex yields null even when
     * later slots are filled.
     */
    MovieDecodedData getReadyFrame() {
        if (this.buffers == null) {
            return null;
        } else {
            MovieDecodedData data = this.buffers.get(this.readIndex);
            return data != null && data.isFilled() ? data : null;
        }
    }

    /**
     * Requires buffers to be allocated. The index advances even for an empty slot, and filledCount
     * drops only when the slot held a frame; with bufferCount 5, index 4 wraps to 0.
     */
    void releaseFrame() {
        boolean wasFilled = this.buffers.get(this.readIndex).consume();
        ++this.readIndex;
        if (this.readIndex >= bufferCount) {
            this.readIndex = 0;
        }

        if (wasFilled) {
            --this.filledCount;
        }

    }

    int getFilledCount() {
        return this.filledCount;
    }

    /**
     * Releases the first bufferCount entries, so the list must hold at least that many, then drops
     * the list so getReadyFrame returns null.
     */
    void clear() {
        if (this.buffers != null) {
            for(int i = 0; i < bufferCount; ++i) {
                this.buffers.get(i).release();
            }

            this.buffers.clear();
            this.buffers = null;
        }

        this.readIndex = 0;
        this.writeIndex = 0;
        this.filledCount = 0;
    }
}
