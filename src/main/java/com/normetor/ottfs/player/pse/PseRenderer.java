/*
 * Feeds ExoPlayer video through an external OES texture and a fixed series of GL passes into the
 * frame buffer that BaseRenderer supplies. onInit runs on the GL thread and creates the texture,
 * the SurfaceTexture that the player's Surface writes to, the offscreen buffers and all filters.
 * The frame callback flags each new image under this object's lock and requests a render.
 * drawFrame latches the newest image and resizes the buffers when the video size changes. It then
 * draws the video into sourceBuffer and runs the pre chain, BrightFilter, EdgeAwareUpsampleFilter,
 * both EdgeDirectedSharpen filters, AnchorInterpolationFilter and the post chain, each reading
 * earlier results. release frees all of these.
 */
package com.normetor.ottfs.player.pse;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

import com.normetor.ottfs.player.pse.filter.chain.ChainPassA;
import com.normetor.ottfs.player.pse.filter.chain.ChainPassB;
import com.normetor.ottfs.player.pse.filter.chain.ChainPassC;
import com.normetor.ottfs.player.pse.filter.chain.ChainPassD;
import com.normetor.ottfs.player.pse.filter.chain.ChainPassE;
import com.normetor.ottfs.player.pse.chain.FxaaLineFilter;
import com.normetor.ottfs.player.pse.chain.MultiPassChain;
import com.normetor.ottfs.player.pse.chain.PushLineFilter;
import com.normetor.ottfs.player.pse.chain.ThinLineFilter;
import com.normetor.ottfs.player.pse.edge.AnchorInterpolationFilter;
import com.normetor.ottfs.player.pse.edge.EdgeAwareUpsampleFilter;
import com.normetor.ottfs.player.pse.edge.EdgeDirectedSharpenA;
import com.normetor.ottfs.player.pse.edge.EdgeDirectedSharpenB;
import com.normetor.ottfs.player.pse.filter.BrightFilter;
import com.normetor.ottfs.player.pse.filter.GlFilter;
import com.normetor.ottfs.player.pse.filter.OesShader;

class PseRenderer extends BaseRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public GlFilter glFilter;
    public SimpleExoPlayer player;
    public FrameBuffer sourceBuffer;
    /**
     * GL texture name generated in onInit that the SurfaceTexture fills; it is sampled as an
     * external OES texture.
     */
    public int textureId;
    public SurfaceTextureHolder surfaceTextureHolder;
    private Surface surface;
    /**
     * Set by the frame callback and cleared by drawFrame, both under this object's lock.
     */
    public boolean frameAvailable = false;
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    /**
     * Filled by getTransformMatrix each time drawFrame latches a frame.
     */
    public final float[] texMatrix;
    public FrameBuffer preBuffer;
    public FrameBuffer upsampleBuffer;
    public FrameBuffer sharpenABuffer;
    public FrameBuffer sharpenBBuffer;
    public FrameBuffer anchorBuffer;
    public OesShader oesShader;
    public BrightFilter brightFilter;
    public EdgeDirectedSharpenA sharpenA;
    public EdgeDirectedSharpenB sharpenB;
    public EdgeAwareUpsampleFilter upsampleFilter;
    public AnchorInterpolationFilter anchorFilter;
    public MultiPassChain preChain;
    public MultiPassChain postChain;
    /**
     * View width over height, set in onViewportChanged and passed to the OES shader as uCRatio.
     */
    public float cropRatio = 1.0f;
    /**
     * The video size the buffers were last sized for; any difference from videoWidth/videoHeight
     * makes drawFrame resize them.
     */
    public int lastWidth = 0, lastHeight = 0;
    public boolean filterChanged;
    public boolean drawEnabled = true;
    public final EPlayerView view;

    @Override
    public final void onViewportChanged(int width, int height) {
        // The frustum spans ±ratio by ±1 at the near plane 5 units out, where setLookAtM in onInit
        // places the z=0 plane; a 1920x1080 view therefore maps x in ±1.778 and y in ±1 to the
        // full clip range.
        float ratio = (float) width / height;
        this.cropRatio = ratio;
        Matrix.frustumM(this.projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, 5.0f, 7.0f);
        Matrix.setIdentityM(this.modelMatrix, 0);
    }

    @Override
    public final void drawFrame(FrameBuffer frameBuffer) {
        // updateTexImage latches the newest frame into textureId and needs the GL context, so it
        // runs here on the render thread; clearing the flag under the same lock keeps a frame that
        // arrives just afterwards for the next draw.
        synchronized (this) {
            if (this.frameAvailable) {
                this.surfaceTextureHolder.texture.updateTexImage();
                this.surfaceTextureHolder.texture.getTransformMatrix(this.texMatrix);
                this.frameAvailable = false;
            }
        }

        // Runs when the video size changes, and again after onInit has reset lastWidth/lastHeight.
        // While the video size is still 0x0 it equals the reset values, so this block is skipped
        // and useFrameBuffer stays false.
        if (this.videoWidth != this.lastWidth || this.videoHeight != this.lastHeight) {
            // For a 1280x720 video, the primary and anchor buffers and the post chain get
            // 2560x1440, while the source, pre, upsample and both sharpen buffers and the other
            // filters get 1280x720.
            primaryBuffer.setup(this.videoWidth * 2, this.videoHeight * 2);

            final int videoWidth = this.videoWidth, videoHeight = this.videoHeight;
            Log.d("c", "onSurfaceChanged width = " + videoWidth + "  height = " + videoHeight);
            this.sourceBuffer.setup(videoWidth, videoHeight);
            this.preBuffer.setup(videoWidth, videoHeight);
            this.upsampleBuffer.setup(videoWidth, videoHeight);
            this.sharpenABuffer.setup(videoWidth, videoHeight);
            this.sharpenBBuffer.setup(videoWidth, videoHeight);
            this.anchorBuffer.setup(videoWidth * 2, videoHeight * 2);

            this.preChain.initPasses();
            this.postChain.initPasses();

            this.oesShader.getClass();
            GlFilter glFilter = this.glFilter;
            if (glFilter != null) {
                glFilter.setFrameSize(videoWidth, videoHeight);
            }

            this.brightFilter.setFrameSize(videoWidth, videoHeight);
            this.upsampleFilter.setFrameSize(videoWidth, videoHeight);
            this.sharpenA.setFrameSize(videoWidth, videoHeight);
            this.sharpenB.setFrameSize(videoWidth, videoHeight);
            this.anchorFilter.setFrameSize(videoWidth, videoHeight);
            this.preChain.setFrameSize(videoWidth, videoHeight);
            this.postChain.setFrameSize(videoWidth * 2, videoHeight * 2);

            this.lastWidth = this.videoWidth;
            this.lastHeight = this.videoHeight;
            // From now on BaseRenderer binds primaryBuffer, passes it here and shows its texture
            // on screen.
            useFrameBuffer = true;
        }
        if (this.filterChanged) {
            this.filterChanged = false;
        }

        FrameBuffer curBuffer;
        // With drawing enabled, the video goes to sourceBuffer to feed the passes; otherwise it is
        // drawn straight into the buffer BaseRenderer chose and no pass runs.
        if (drawEnabled) {
            this.sourceBuffer.bind();
            curBuffer = this.sourceBuffer;
        } else {
            frameBuffer.bind();
            curBuffer = frameBuffer;
        }
        GLES20.glViewport(0, 0, curBuffer.width, curBuffer.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        Matrix.multiplyMM(this.mvpMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        float[] matrix = this.mvpMatrix;
        Matrix.multiplyMM(matrix, 0, this.projectionMatrix, 0, matrix, 0);

        OesShader shader = this.oesShader;
        int sourceTexture = this.textureId;
        float[] mvpMtx = this.mvpMatrix;
        float[] stMtx = this.texMatrix;
        float scaleRatio = this.cropRatio;
        GLES20.glUseProgram(shader.program);
        GLES20.glUniformMatrix4fv(shader.getHandle("uMVPMatrix"), 1, false, mvpMtx, 0);
        GLES20.glUniformMatrix4fv(shader.getHandle("uSTMatrix"), 1, false, stMtx, 0);
        GLES20.glUniform1f(shader.getHandle("uCRatio"), scaleRatio);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, shader.vertexBufferId);
        GLES20.glEnableVertexAttribArray(shader.getHandle("aPosition"));
        // Vertices are interleaved with a 20-byte stride of five floats: three position floats at
        // offset 0, then two texture coordinates at byte 12.
        GLES20.glVertexAttribPointer(shader.getHandle("aPosition"), 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(shader.getHandle("aTextureCoord"));
        GLES20.glVertexAttribPointer(shader.getHandle("aTextureCoord"), 2, GLES20.GL_FLOAT, false, 20, 12);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The video texture is sampled from unit 0, which sTexture is pointed at next.
        GLES20.glBindTexture(shader.textureTarget, sourceTexture);
        GLES20.glUniform1i(shader.getHandle("sTexture"), 0);
        // Four strip vertices make the quad; attributes and bindings are undone afterwards so
        // later passes do not inherit them.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(shader.getHandle("aPosition"));
        GLES20.glDisableVertexAttribArray(shader.getHandle("aTextureCoord"));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        if (drawEnabled) {
            // The pre chain runs on the video-sized source texture and returns the name of the
            // texture holding its result.
            this.preChain.stage = MultiPassChain.Stage.PRE;
            final int preTexture = this.preChain.renderChain(this.sourceBuffer.texName);

            // Each pass binds its target buffer, sets the viewport to that buffer's size and
            // clears it to transparent black before drawing.
            FrameBuffer preFb = this.preBuffer;
            preFb.bind();
            GLES20.glViewport(0, 0, preFb.width, preFb.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            BrightFilter brightFilter = this.brightFilter;
            // The same BrightFilter object serves both the first and the last pass, so its
            // intensity is set before each draw: 0.2 here and 0.3 at the end.
            brightFilter.intensity = 0.2f;
            brightFilter.drawTo(preTexture, frameBuffer);

            FrameBuffer upsampleFb = this.upsampleBuffer;
            upsampleFb.bind();
            GLES20.glViewport(0, 0, upsampleFb.width, upsampleFb.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            EdgeAwareUpsampleFilter upsampleFilter = this.upsampleFilter;
            upsampleFilter.drawTo(this.preBuffer.texName, frameBuffer);

            FrameBuffer sharpenAFb = this.sharpenABuffer;
            sharpenAFb.bind();
            GLES20.glViewport(0, 0, sharpenAFb.width, sharpenAFb.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Both sharpen passes read the pre and upsample results, in that order.
            this.sharpenA.drawTextures(new int[]{this.preBuffer.texName, this.upsampleBuffer.texName});

            FrameBuffer sharpenBFb = this.sharpenBBuffer;
            sharpenBFb.bind();
            GLES20.glViewport(0, 0, sharpenBFb.width, sharpenBFb.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.sharpenB.drawTextures(new int[]{this.preBuffer.texName, this.upsampleBuffer.texName});

            FrameBuffer anchorFb = this.anchorBuffer;
            anchorFb.bind();
            GLES20.glViewport(0, 0, anchorFb.width, anchorFb.height);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The anchor pass takes all four earlier results and renders into the buffer that is
            // twice the video size.
            this.anchorFilter.drawTextures(new int[]{this.preBuffer.texName, this.upsampleBuffer.texName, this.sharpenABuffer.texName, this.sharpenBBuffer.texName});

            this.postChain.stage = MultiPassChain.Stage.POST;
            // The post chain works at twice the video size, starting from the anchor result.
            int postTexture = this.postChain.renderChain(this.anchorBuffer.texName);

            // The last pass writes into the buffer BaseRenderer passed in, which BaseRenderer then
            // draws to the screen.
            frameBuffer.bind();
            GLES20.glViewport(0, 0, frameBuffer.width, frameBuffer.height);

            brightFilter.intensity = 0.3f;
            brightFilter.drawTo(postTexture, frameBuffer);
        }
    }

    /**
     * Runs on the GL thread from onSurfaceCreated, after the base buffers and filter exist; it
     * creates every resource that release() frees, so a later surface creation rebuilds them.
     */
    @Override
    public final void onInit() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_FRONT);
        int[] textures = new int[1];
        // One texture name becomes the external OES texture that the SurfaceTexture writes video
        // frames into; the holder forwards its frame events to this renderer.
        GLES20.glGenTextures(1, textures, 0);
        int texture = textures[0];
        this.textureId = texture;
        SurfaceTextureHolder surfaceTextureHolder = new SurfaceTextureHolder(texture);
        this.surfaceTextureHolder = surfaceTextureHolder;
        surfaceTextureHolder.listener = this;
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        // Linear filtering and edge clamping for the external OES texture
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The new buffers have no size yet, so the next drawFrame sizes them for the video.
        this.lastWidth = this.lastHeight = 0;
        this.sourceBuffer = new FrameBuffer();
        this.preBuffer = new FrameBuffer();
        this.sharpenABuffer = new FrameBuffer();
        this.sharpenBBuffer = new FrameBuffer();
        this.upsampleBuffer = new FrameBuffer();
        this.anchorBuffer = new FrameBuffer();
        this.surfaceTextureHolder.getClass();
        OesShader shader = new OesShader();
        this.oesShader = shader;
        shader.setup();
        // The Surface is built and handed to the player on the main thread; player must already be
        // set, as EPlayerView does before setRenderer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                PseRenderer target;
                Surface surface = new Surface((target = PseRenderer.this).surfaceTextureHolder.texture);
                target.surface = surface;
                target.player.setVideoSurface(surface);
            }
        });
        // The eye sits at z=5 looking at the origin with +y up, a distance that matches the
        // frustum's near plane.
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0f, 0.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        synchronized (this) {
            // Clears any flag left over from before the new SurfaceTexture existed.
            this.frameAvailable = false;
        }
        if (this.glFilter != null) {
            this.filterChanged = true;
        }
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textures, 0);

        this.brightFilter = new BrightFilter();
        this.brightFilter.setup();
        this.upsampleFilter = new EdgeAwareUpsampleFilter();
        this.upsampleFilter.setup();
        this.sharpenA = new EdgeDirectedSharpenA();
        this.sharpenA.setup();
        this.sharpenB = new EdgeDirectedSharpenB();
        this.sharpenB.setup();
        this.anchorFilter = new AnchorInterpolationFilter();
        this.anchorFilter.setup();

        // Eight passes in a fixed order, used to build both the pre chain and the post chain.
        ArrayList passes = new ArrayList();
        passes.add(new ChainPassA());
        passes.add(new ChainPassB());
        passes.add(new ChainPassC());
        passes.add(new ChainPassD());
        passes.add(new ChainPassE());
        passes.add(new ThinLineFilter());
        passes.add(new PushLineFilter());
        passes.add(new FxaaLineFilter());
        this.preChain = new MultiPassChain(passes);
        this.postChain = new MultiPassChain(passes);
    }

    @Override
    public final synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameAvailable = true;
        this.view.requestRender();
    }

    public PseRenderer(EPlayerView view) {
        // Identity until a frame is latched, so an early draw samples untransformed texture
        // coordinates.
        float[] matrix = new float[16];
        this.texMatrix = matrix;
        Matrix.setIdentityM(matrix, 0);
        this.view = view;
    }

    /**
     * Frees each resource once and nulls its field, so repeated calls skip what is already gone;
     * EPlayerView calls it after pausing the view, and because player is dropped, the next player
     * must be set before the surface is rebuilt.
     */
    public final void release() {
        GlFilter curFilter = this.glFilter;
        if (curFilter != null) {
            curFilter.release();
            this.glFilter = null;
        }

        SurfaceTextureHolder textureHolder = this.surfaceTextureHolder;
        if (textureHolder != null) {
            textureHolder.texture.release();
            this.surfaceTextureHolder = null;
        }

        Surface curSurface = this.surface;
        if (curSurface != null) {
            curSurface.release();
            this.surface = null;
        }

        EdgeDirectedSharpenA sharpenA = this.sharpenA;
        if (sharpenA != null) {
            sharpenA.release();
            this.sharpenA = null;
        }

        EdgeDirectedSharpenB sharpenB = this.sharpenB;
        if (sharpenB != null) {
            sharpenB.release();
            this.sharpenB = null;
        }

        EdgeAwareUpsampleFilter upsampleFilter = this.upsampleFilter;
        if (upsampleFilter != null) {
            upsampleFilter.release();
            this.upsampleFilter = null;
        }

        AnchorInterpolationFilter anchorFilter = this.anchorFilter;
        if (anchorFilter != null) {
            anchorFilter.release();
            this.anchorFilter = null;
        }

        BrightFilter brightFilter = this.brightFilter;
        if (brightFilter != null) {
            brightFilter.release();
            this.brightFilter = null;
        }

        MultiPassChain preChain = this.preChain;
        if (preChain != null) {
            preChain.release();
            this.preChain = null;
        }

        MultiPassChain postChain = this.postChain;
        if (postChain != null) {
            postChain.release();
            this.postChain = null;
        }

        FrameBuffer sourceBuffer = this.sourceBuffer;
        if (sourceBuffer != null) {
            sourceBuffer.release();
            this.sourceBuffer = null;
        }

        FrameBuffer sharpenABuffer = this.sharpenABuffer;
        if (sharpenABuffer != null) {
            sharpenABuffer.release();
            this.sharpenABuffer = null;
        }

        FrameBuffer sharpenBBuffer = this.sharpenBBuffer;
        if (sharpenBBuffer != null) {
            sharpenBBuffer.release();
            this.sharpenBBuffer = null;
        }

        FrameBuffer upsampleBuffer = this.upsampleBuffer;
        if (upsampleBuffer != null) {
            upsampleBuffer.release();
            this.upsampleBuffer = null;
        }

        FrameBuffer anchorBuffer = this.anchorBuffer;
        if (anchorBuffer != null) {
            anchorBuffer.release();
            this.anchorBuffer = null;
        }

        FrameBuffer preBuffer = this.preBuffer;
        if (preBuffer != null) {
            preBuffer.release();
            this.preBuffer = null;
        }

        this.player = null;
    }
}
