package com.normetor.ottfs.player.pse.filter;

import android.util.Pair;

import com.normetor.ottfs.player.pse.FrameBuffer;

import java.util.ArrayList;

/**
 * A fixed sequence of filter passes, each drawing into its own frame buffer; initPasses builds the
 * (filter, buffer) pairs and renderChain runs them on an input texture.
 */
public abstract class PassChain {
    protected final ArrayList<GlFilter> filters;
    protected final ArrayList<Pair<GlFilter, FrameBuffer>> pairs = new ArrayList<>();

    protected PassChain(ArrayList<GlFilter> filters) {
        this.filters = filters;
    }

    public abstract void initPasses();

    public abstract int renderChain(int textureId);

    /** Sizes every pass and its buffer to width x height. */
    public void setFrameSize(int width, int height) {
        for (Pair<GlFilter, FrameBuffer> pair : pairs) {
            pair.first.setFrameSize(width, height);
            pair.second.setup(width, height);
        }
    }

    public void release() {
        for (Pair<GlFilter, FrameBuffer> pair : pairs) {
            pair.first.release();
            pair.second.release();
        }
        pairs.clear();
    }
}
