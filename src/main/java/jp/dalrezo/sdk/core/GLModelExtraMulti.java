/*
 * Draws a video on a large sphere and, when the viewer looks down, a row of four selectable
 * rectangles with a scope marker that follows yaw. init creates the external texture,
 * SurfaceTexture, player and shader, and resize creates the scope and rectangles, so both must run
 * before draw or render. render opens or closes the row by starting animateMove threads and draws
 * each rectangle, with a progress bar on the one the scope overlaps. A choice by tap or dwell
 * stores that rectangle's number in focusedIndex, which render passes to the shader for the
 * sphere. Rectangle translations are shared with the move threads, so render, draw and
 * tapCollision lock each rectangle around their use of it.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerNormal;
import jp.dalrezo.sdk.player.Utils;

public class GLModelExtraMulti extends GLModelBase3D {
    private GLModelSphere sphere;
    private int[] textureId;
    protected GLShaderHelperMulti shaderHelper;

    private MoviePlayerNormal player;
    private MoviePlayerData playerData;
    private SurfaceTexture surfaceTexture;
    /**
     * Set by the SurfaceTexture callback on another thread and cleared in draw, hence volatile.
     */
    private volatile boolean frameAvailable = false;


    private GLModelFocusRect[] focusRects = new GLModelFocusRect[4];
    private GLModelRect scopeRect;

    /**
     * Open positions of the four rectangles. resize passes clones, so moving a rectangle never
     * alters these targets.
     */
    private float[][] focusPositions = new float[][]{
            new float[]{-0.75f, -0.8f, 0f},
            new float[]{-0.25f, -0.8f, 0f},
            new float[]{0.25f, -0.8f, 0f},
            new float[]{0.75f, -0.8f, 0f}
    };

    /**
     * Number 1 to 4 of the chosen rectangle, passed to shaderHelper.setIdent for the sphere.
     */
    private int focusedIndex = 1;
    /**
     * Time of the last choice; render waits 500 ms after it before reopening the row.
     */
    private long lastFocusTime = 0;
    /**
     * Yaw at the moment the row opened; the scope's x offset is measured from it.
     */
    private float baseYaw;
    /**
     * animating is true while any move thread runs. movesRunning counts those threads and is
     * changed only while holding the lock on this.
     */
    private volatile boolean animating;
    private int movesRunning;
    private float aspectRatio;
    private Context context;

    GLModelExtraMulti(Context context, MoviePlayerData playerData) {
        this.context = context;
        this.playerData = playerData;
        sphere = new GLModelSphere(context, new float[]{0, 0, 0}, 9500, null, 1, 0);
    }

    /**
     * 移動用
     * @param target GLModelBase3D
     * @param tlansx 移動する座標
     * @param transy 移動する座標
     * @param duration 何ミリ秒で
     */
    private void animateMove(final GLModelBase3D target, final float tlansx, final float transy, final long duration) {
        Logger.debug("check1");
        float[] translation = target.translation;
        float dx = tlansx - translation[0];
        float dy = transy - translation[1];

        // The step count follows the 16 ms sleep below, so the move lasts about the given
        // duration. At least one step is always taken.
        float frames = Math.max(1f, duration / 16f);
        // 終了フラグ
        final boolean[] done = new boolean[]{false};
        // 移動量
        final float stepX = dx / frames;
        // For 500 ms this gives 31.25 steps, so a move from y −1.2 to −0.8 goes 0.0128 per step.
        final float stepY = dy / frames;
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Runs on its own thread and takes a step about every 16 ms. The lock on target
                // keeps render and draw from reading a half-updated translation.
                while (!done[0]) {
                    synchronized (target) {
                        target.translateBy(stepX, stepY, 0.0f);
                        // 目標位置に到達した場合
                        if(Math.abs(transy - target.translation[1]) <= Math.abs(stepY)) {
                            target.setTranslation(tlansx, transy, target.translation[2]);
                            done[0] = true;
                            synchronized (GLModelExtraMulti.this) {
                                // The last thread to finish clears animating, which lets render
                                // start the next open or close.
                                if (--movesRunning == 0) {
                                    animating = false;
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(16L);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the loop goes on, so an interrupt does
                        // not end the move.
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * モデルの当たり判定
     * @param x X座標
     * @param y Y座標
     */
    void tapCollision(float x, float y) {
        Logger.debug("tapCollision " + x + " " + y);
        // Active only while the scope is shown. The first rectangle containing the point wins,
        // with rectangle i giving number i + 1. All rectangles then drop to y −1.2 and the scope
        // hides, matching the dwell listener set up in resize.
        for(int i = 0;i < focusRects.length;i++){
            int ident = i + 1;
            if(this.scopeRect.isEnabled() && this.focusRects[i].containsPoint(x, y)){
                this.focusedIndex = ident;
                lastFocusTime = System.currentTimeMillis();
                for(int j = 0;j < focusRects.length;j++) {
                    synchronized (focusRects[j]) {
                        focusRects[j].setTranslation(focusRects[j].translation[0], -1.2f, focusRects[j].translation[2]);
                    }
                }
                this.scopeRect.disable();
                break;
            }
        }
    }
    /**
     * モデルの描画準備
     * ここで動画フレームをテクスチャに反映します。
     * @param x Xポイント
     * @param y Yポイント
     * @param width 幅
     * @param height 高さ
     * @param isLeft 左画面
     * @param inLeft 内部左描画パラメータ
     * @param inRight 内部右描画パラメータ
     */
    @Override
    public void draw(float x, float y, float width, float height, boolean isLeft, int inLeft, int inRight) {
        // The sphere prepares first, then each rectangle and the scope get a y scale equal to
        // height.
        sphere.draw(x, y, width, height, isLeft, inLeft, inRight);
        for(int i = 0;i < focusRects.length;i++){
            synchronized (focusRects[i]) {
                (isLeft ? focusRects[i] : focusRects[i]).setScale(1.0f, height * 1.0f, 1.0f);
            }
        }
        scopeRect.setScale(1.0f, height * 1.0f, 1.0f);
        shaderHelper.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
        // Clearing the flag before updateTexImage means a frame arriving during the update sets it
        // again and is picked up on the next draw.
        if(frameAvailable){
            frameAvailable = false;
            // updateTexImage latches the newest video frame into textureId[0] and must run on the
            // thread that owns the GL context which created the texture.
            surfaceTexture.updateTexImage();
            Utils.checkGlError("updateTexImage");
        }
        // Can't do mipmapping with mediaplayer source
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // Clamp to edge is the only option
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        Utils.checkGlError("glTexParameteri");
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        Utils.checkGlError("buildTexture");
    }

    @Override
    void resize(int width, int height) {
        aspectRatio = (float)width / (float)height;
        sphere.resize(width, height);

        // Each resize builds a new scope and four new rectangles, replacing the earlier ones
        // together with their listeners.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_scope);
        // フォーカスのスコープ
        scopeRect = new GLModelRect(context, bitmap, new float[]{0, -0.8f, 0.0f}, 0.02f, 0.02f);
        scopeRect.init();
        scopeRect.resize(width, height);
        scopeRect.updateMatrix();

        for(int i = 0;i < focusRects.length;i++){
            // next is captured by the listener, so a dwell on rectangle i stores number i + 1.
            final int next = i + 1;
            focusRects[i] = new GLModelFocusRect(context, null, focusPositions[i].clone(), 0.4f, 0.2f);
            focusRects[i].init();
            focusRects[i].resize(width, height);
            focusRects[i].setOnFocusClickListener(new OnFocusClickListener() {
                @Override
                public void onFocusClick(GLModelBase3D target) {
                    focusedIndex = next;
                    lastFocusTime = System.currentTimeMillis();
                    for (int j = 0; j < focusRects.length; j++) {
                        focusRects[j].setTranslation(focusRects[j].translation[0], -1.2f, focusRects[j].translation[2]);
                    }
                    GLModelExtraMulti.this.scopeRect.disable();
                }
            });
            focusRects[i].updateMatrix();
        }
    }

    @Override
    public void render(boolean isLeft, float[] mMVPMatrix) {
        shaderHelper.useProgram();
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        Utils.checkGlError("check1");
        // The sphere and overlays draw only when player.getState() is 1 or 2; in every case the
        // program is reset to 0 at the end.
        if (player.getState() == 1 || player.getState() == 2) {
            float[] tempData = new float[]{0, 0, 0};
            float[] viewInfo = DalrezoSdk.getViewInfo();
            // Scope x follows the yaw change since the row opened, scaled by 1/100, so a yaw 20
            // above baseYaw puts it at 0.2.
            scopeRect.setTranslationX((viewInfo[0] - baseYaw) / 100);
            // Back faces are culled for the sphere, and front faces are culled for the overlays
            // drawn afterwards.
            GLES20.glCullFace(GLES20.GL_BACK);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
            shaderHelper.setIdent(focusedIndex);
            shaderHelper.setInvertTexture(!sphere.depthIgnored);
            shaderHelper.drawModel(isLeft, mMVPMatrix, sphere);

            GLES20.glCullFace(GLES20.GL_FRONT);
            float[] alignMatrix = new float[16];
            // alignMatrix is identity, and the overlays are drawn with it in place of mMVPMatrix.
            Matrix.setIdentityM(alignMatrix, 0);

            // No open or close starts while moves are running, so two sets of threads never move
            // one rectangle at once.
            if (!animating) {
                // viewInfo[1] below −50 opens the row. A choice hides the scope while the viewer
                // may still be looking down, and the 500 ms gap stops the row from reopening at
                // once.
                if (!scopeRect.isEnabled() && viewInfo[1] < -50) {
                    long current = System.currentTimeMillis();
                    if (current - lastFocusTime > 500) {
                        // フォーカス開始
                        synchronized (this) {
                            // The count is set before any thread starts, so an early finisher
                            // cannot drop it to 0 while others still run.
                            movesRunning = focusRects.length;
                        }
                        animating = true;
                        for(int i = 0;i < focusRects.length;i++){
                            animateMove(focusRects[i], focusPositions[i][0], focusPositions[i][1], 500);
                        }
                        scopeRect.enable();
                        // The current yaw becomes the zero point for the scope's x.
                        baseYaw = viewInfo[0];
                        scopeRect.setTranslationX(0);
                    }
                } else if (scopeRect.isEnabled() && viewInfo[1] >= -50) {
                    synchronized (this) {
                        movesRunning = focusRects.length;
                    }
                    animating = true;
                    for(int i = 0;i < focusRects.length;i++){
                        animateMove(focusRects[i], focusPositions[i][0], -1.2f, 500);
                    }
                    scopeRect.disable();
                }
            }

            for (int i = 0; i < focusRects.length; i++) {
                boolean isFocused = false;
                if (this.scopeRect.isEnabled()) {
                    synchronized (focusRects[i]) {
                        // Overlap is checked only while the scope shows, under the rectangle's
                        // lock because a move thread may be changing it.
                        isFocused = focusRects[i].overlapsHorizontally(this.scopeRect);
                    }
                }
                shaderHelper.useProgram();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
                // Rectangle i is drawn with number i + 1, the same number that choosing it stores
                // in focusedIndex.
                shaderHelper.setIdent(i + 1);
                shaderHelper.setInvertTexture(!focusRects[i].depthIgnored);
                synchronized (focusRects[i]) {
                    shaderHelper.drawModel(isLeft, alignMatrix, focusRects[i]);
                }

                // The focused rectangle's bar is drawn 0.05 below the scope at a scale of 0.01.
                if (isFocused) {
                    GLModelProgressBar bar = focusRects[i].getFocusBar();
                    bar.enable();
                    bar.setScale(0.01f, 0.01f, 1f);
                    bar.setTranslation(scopeRect.translation[0], scopeRect.translation[1] - 0.05f, scopeRect.translation[2]);
                    bar.render(isLeft, alignMatrix);
                }
            }

            if (this.scopeRect.isEnabled()) {
                scopeRect.render(isLeft, alignMatrix);
            }
        }
        GLES20.glUseProgram(0);
    }

    @Override
    public void init() {
        // The generated texture backs the SurfaceTexture the player decodes into. Its frame
        // callback only sets frameAvailable, which draw consumes.
        textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        surfaceTexture = new SurfaceTexture(textureId[0]);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                frameAvailable = true;
            }
        });
        player = MoviePlayerNormal.create(this.context, this.playerData, surfaceTexture);
        // The shader helper receives this model's sequential id.
        shaderHelper = new GLShaderHelperMulti(this.context, id);
        sphere.setFocused(false);
    }

    @Override
    public float getRadius() {
        return 0;
    }
}
