// Stand-in for the OSMP player engine (com.telvinex, not available): source open parameters.
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {
    private int decoderType;

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getDecoderType() {
        return decoderType;
    }
}
