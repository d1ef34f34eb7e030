/*
 * Runs eight GL filters as a fixed graph of render passes and returns the texture written by the
 * last one. initPasses must run first: it initializes each filter and pairs it with its own new
 * FrameBuffer in list order. renderChain then picks filters purely by position, so the order of
 * the list given to the constructor decides each pass's role. Pass outputs travel forward as
 * texture handles, several passes read two or three earlier outputs, and the pass at index 5 also
 * reads the chain's input. The stage field picks the strengths and the threshold written into the
 * last three filters on every call.
 */
package com.normetor.ottfs.player.pse.chain;

import android.opengl.GLES20;
import android.util.Pair;

import com.normetor.ottfs.player.pse.FrameBuffer;
import com.normetor.ottfs.player.pse.filter.GlFilter;
import com.normetor.ottfs.player.pse.filter.PassChain;

import java.util.ArrayList;

public class MultiPassChain extends PassChain {
    /**
     * Pipeline stage the anti-aliasing runs in; selects the strengths and the threshold
     * used by the last three passes. By default, stage is PRE.
     */
    public Stage stage = Stage.PRE;

    public MultiPassChain(ArrayList<GlFilter> filters) {
        super(filters);
    }

    @Override
    public final void initPasses() {
        // With a null list nothing is initialized and no pairs are added here.
        if (filters == null) return;
        for (GlFilter filter : filters) {
            filter.init();
            FrameBuffer buffer = new FrameBuffer();
            pairs.add(Pair.create(filter, buffer));
        }
    }

    /**
     * Once any pairs exist it needs at least eight, or pairs.get throws; an empty list returns
     * textureId untouched. Each pass binds its buffer, sets the viewport to that buffer's size and
     * clears it to opaque black before drawing.
     */
    public final int renderChain(int textureId) {
        if (pairs.isEmpty()) return textureId;

        GlFilter firstFilter = pairs.get(0).first;
        FrameBuffer startBuffer = pairs.get(0).second;
        startBuffer.bind();
        GLES20.glViewport(0, 0, startBuffer.width, startBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        firstFilter.render(textureId, startBuffer);
        int hsTex = startBuffer.texture;

        GlFilter secondFilter = pairs.get(1).first;
        FrameBuffer rxBuffer = pairs.get(1).second;
        rxBuffer.bind();
        GLES20.glViewport(0, 0, rxBuffer.width, rxBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Reads hsTex, the first pass's output, rather than the chain input; the pass at index 2
        // branches from that same texture.
        secondFilter.render(hsTex, rxBuffer);
        int lxTex = rxBuffer.texture;

        GlFilter highpassFilter = pairs.get(2).first;
        FrameBuffer lsBuffer = pairs.get(2).second;
        lsBuffer.bind();
        GLES20.glViewport(0, 0, lsBuffer.width, lsBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        highpassFilter.render(hsTex, lsBuffer);
        int lsTex = lsBuffer.texture;

        GlFilter lowpassFilter = pairs.get(3).first;
        FrameBuffer hxBuffer = pairs.get(3).second;
        hxBuffer.bind();
        GLES20.glViewport(0, 0, hxBuffer.width, hxBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        lowpassFilter.render(lsTex, hxBuffer);
        int hxTex = hxBuffer.texture;

        GlFilter mixxFilter = pairs.get(4).first;
        FrameBuffer mxBuffer = pairs.get(4).second;
        mxBuffer.bind();
        GLES20.glViewport(0, 0, mxBuffer.width, mxBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // renderMulti is given no target buffer, so it draws into mxBuffer only because that
        // buffer was bound just above.
        mixxFilter.renderMulti(new int[] {hsTex, hxTex});
        int hpTex = mxBuffer.texture;

        // second round of passes 2 and 3, starting from the mixed result
        lsBuffer.bind();
        GLES20.glViewport(0, 0, lsBuffer.width, lsBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Rewrites lsBuffer, so lsTex now names the second-round result, which the lowpass below
        // reads; hxTex, taken from hxBuffer, likewise carries second-round output into the last
        // three passes.
        highpassFilter.render(hpTex, lsBuffer);

        hxBuffer.bind();
        GLES20.glViewport(0, 0, hxBuffer.width, hxBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        lowpassFilter.render(lsTex, hxBuffer);

        // The casts require indices 5, 6 and 7 to hold these filter types, otherwise a
        // ClassCastException is thrown.
        ThinLineFilter filterTLine = (ThinLineFilter) pairs.get(5).first;
        FrameBuffer tlBuffer = pairs.get(5).second;
        tlBuffer.bind();
        GLES20.glViewport(0, 0, tlBuffer.width, tlBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Written on every call because the filter objects persist between frames; POST doubles
        // this strength, and the next one goes from 0.2 to 10, fifty times higher.
        filterTLine.strength = (stage == Stage.PRE) ? 0.16666667f : 0.33333334f;
        filterTLine.renderMulti(new int[]{hsTex, hxTex, textureId});
        int tsTex = tlBuffer.texture;

        PushLineFilter filterMLine = (PushLineFilter) pairs.get(6).first;
        FrameBuffer mlBuffer = pairs.get(6).second;
        mlBuffer.bind();
        GLES20.glViewport(0, 0, mlBuffer.width, mlBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filterMLine.strength = (stage == Stage.PRE) ? 0.2f : 10.0f;
        filterMLine.renderMulti(new int[]{lxTex, hxTex, tsTex});
        int msTex = mlBuffer.texture;

        FxaaLineFilter fxaaLineFilter = (FxaaLineFilter) pairs.get(7).first;
        FrameBuffer outBuffer = pairs.get(7).second;
        outBuffer.bind();
        GLES20.glViewport(0, 0, outBuffer.width, outBuffer.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (stage == Stage.PRE) {
            fxaaLineFilter.lineThreshold = 1.0f;
        } else {
            fxaaLineFilter.lineThreshold = 0.05882353f;
        }
        fxaaLineFilter.renderMulti(new int[]{tsTex, hxTex, msTex});
        // The returned texture belongs to outBuffer and is drawn over by the next renderChain
        // call.
        return outBuffer.texture;
    }

    public enum Stage {
        PRE,
        POST
    }
}
