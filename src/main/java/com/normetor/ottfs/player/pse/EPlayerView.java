/*
 * A GLSurfaceView that shows an ExoPlayer's video through PseRenderer and sizes itself to the
 * video's aspect ratio. setSimpleExoPlayer must run first, because it creates the renderer that
 * setDrawEnabled, isDrawEnabled, onPause and setGlFilter use. Player size changes reach
 * onVideoSizeChanged. It stores the ratio for onMeasure, hands the raw size to the renderer and
 * reports the pixel-corrected ratio to the callback. Filter swaps are queued onto the GL thread.
 */
package com.normetor.ottfs.player.pse;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

import com.normetor.ottfs.player.pse.config.EglConfigChooser;
import com.normetor.ottfs.player.pse.context.EglContextFactory;
import com.normetor.ottfs.player.pse.filter.ExtraFilter;
import com.normetor.ottfs.player.pse.filter.GlFilter;

public class EPlayerView extends GLSurfaceView implements VideoListener {
    public PseRenderer renderer;
    private SimpleExoPlayer videoPlayer;
    public PseViewCallback callback = null;
    /**
     * Display width over height including pixel aspect; 0 means unknown, and onMeasure then keeps
     * the parent's sizes.
     */
    public float aspectRatio = 0;

    public interface PseViewCallback {
        void onVideoSizeChanged(float ratio);
    }

    public final void setDrawEnabled(boolean enable) {
        // Read by drawFrame on the GL thread; false draws the video without any of the filter
        // passes.
        renderer.drawEnabled = enable;
    }

    public final boolean isDrawEnabled() {
        return renderer.drawEnabled;
    }

    public EPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());
    }

    public void setPseViewCallback(PseViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPause() {
        // The render thread is paused first, so release() does not run while a frame is drawing.
        super.onPause();
        renderer.release();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height, width;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float aspectRatio = this.aspectRatio;

        if (aspectRatio != 0.0f) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // Picks the largest box of this ratio that fits the given sizes: ratio 1.778 in
            // 1080x1920 gives 1080x608, and ratio 1.333 in 1920x1080 gives 1440x1080; the second
            // measure forces those exact sizes.
            if ((float)widthSize / aspectRatio < (float)heightSize) {
                width = widthSize;
                height = Math.round((float)widthSize / aspectRatio);
            } else {
                height = heightSize;
                width = Math.round((float)heightSize * aspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onVideoSizeChanged(int w, int h, int rotationDegrees, float pixelWidthHeightRatio) {
        float ratio = (float) w / (float) h;
        this.aspectRatio = ratio * pixelWidthHeightRatio;

        BaseRenderer curRender = this.renderer;
        if (curRender != null) {
            // The renderer gets the raw pixel size; pixel aspect affects only aspectRatio and the
            // callback.
            curRender.videoWidth = w;
            curRender.videoHeight = h;
        }

        // A zero side falls back to ratio 1; for example, 720x576 with pixel ratio 1.4222 reports
        // 1.778.
        float fixRatio = (h == 0 || w == 0) ? 1 : ((float)w * pixelWidthHeightRatio / (float) h);
        if (this.callback != null) {
            this.callback.onVideoSizeChanged(fixRatio);
        }
        requestLayout();
    }

    public void setGlFilter(GlFilter glFilter) {
        final PseRenderer renderer = this.renderer;
        // GL objects need the render thread's context, so the release of the old filter and the
        // swap run there rather than on the caller's thread.
        renderer.view.queueEvent(new Runnable() {
            public final void run() {
                GlFilter curFilter = renderer.glFilter;
                if (curFilter != null) {
                    curFilter.release();
                    GlFilter releasedFilter = renderer.glFilter;
                    if (releasedFilter instanceof ExtraFilter) {
                        ((ExtraFilter) releasedFilter).getClass();
                    }
                    renderer.glFilter = null;
                }

                renderer.glFilter = glFilter;
                renderer.filterChanged = true;
                renderer.view.requestRender();
            }
        });
    }

    /**
     * A null player is ignored. The view registers for video size changes; the first call sets up
     * the renderer, and a later one releases it and binds it to this player.
     */
    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        if (player == null) {
            return;
        }

        // Detach from the old player so its size changes stop reaching this view.
        if (this.videoPlayer != null) {
            this.videoPlayer.removeVideoListener(this);
        }
        this.videoPlayer = player;
        player.addVideoListener(this);
        PseRenderer curRenderer = this.renderer;
        if (curRenderer != null) {
            // GLSurfaceView takes a renderer only once: the view's renderer is released as on
            // pause, bound to the new player, and set up again for it when the surface resumes.
            onPause();
            curRenderer.player = player;
            onResume();
            return;
        }
        PseRenderer newRenderer = new PseRenderer(this);
        this.renderer = newRenderer;
        // The player is set before setRenderer starts the GL thread, because onInit posts a task
        // that hands this player a Surface.
        newRenderer.player = player;
        setRenderer(this.renderer);
    }

}
