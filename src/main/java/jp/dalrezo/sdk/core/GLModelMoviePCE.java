/*
 * Draws a movie on the sphere from raw planes that the player hands over as byte arrays, uploading
 * them to plain 2D textures rather than a SurfaceTexture. Two frame buffers of four planes each
 * get their own texture and unit. draw lets the player select frames, updates the shader uniforms
 * and calls uploadPlanes, which copies each plane into a ByteBuffer and, when selectFrames
 * reported new frames, pushes it with glTexSubImage2D. isDecoderActive decides whether plane 1 or
 * planes 2 and 3 are used. render draws only while the player's state is 1 or 2, and init must
 * build the player before createTextures reads its view size.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerBase;
import jp.dalrezo.sdk.player.MoviePlayerPCE;
import jp.dalrezo.sdk.player.Utils;

public class GLModelMoviePCE extends GLModelMovie {
    /**
     * Two frame buffers of four planes; the loops below repeat these counts as the literals 2 and
     * 4.
     */
    private final int bufferCount = 2;
    private final int planeCount = 4;
    private ByteBuffer[][] planeBuffers;
    private MoviePlayerPCE player;
    private int[] planeFormats;
    private int[][] textureIds;
    private int[][] textureUnits;

    GLModelMoviePCE(Context context, MoviePlayerData data) {
        super(context, data);
    }

    /**
     * Resets the position before and after the put, so the put starts at index 0 and GL later
     * reads from the start. A null source leaves the old bytes in place, and a len larger than the
     * buffer throws BufferOverflowException, which uploadPlanes catches.
     */
    private static void copyBytes(ByteBuffer out, byte[] src, int offset, int len) {
        if (src != null) {
            ((Buffer) out).position(0);
            out.put(src, offset, len);
            ((Buffer) out).position(0);
        }
    }

    private void uploadPlanes(boolean uploadTex) {
        int width = this.player.getViewWidth();
        int height = this.player.getViewHeight();
        // Example for a 1920x1080 view: halfWidth 960, halfHeight 540, area 518400; plane 0 copies
        // 2073600 bytes, plane 1 copies 1036800, and planes 2 and 3 copy 518400 each.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int area = halfWidth * halfHeight;
        GLES20.glActiveTexture(this.id + GLES20.GL_TEXTURE0);
        // With the thumbnail shown, the bitmap texture is bound on unit id and no plane is
        // touched.
        if (this.useTexture2D) {
            GLES20.glActiveTexture(this.id + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
            ((GLShaderHelperPCE) this.shaderHelper).setThumbVisible(true, this.id);
            return;
        }
        ((GLShaderHelperPCE) this.shaderHelper).setThumbVisible(false, 0);
        // Plane 0's capacity records the view size the textures were built for. A different size
        // deletes all eight textures, rebuilds them and forces an upload so the new textures get
        // data.
        if (this.planeBuffers[0][0].capacity() != width * height) {
            for (int i = 0; i < 2; i++) {
                GLES20.glDeleteTextures(4, this.textureIds[i], 0);
            }
            createTextures();
            uploadTex = true;
        }
        // buffer % 2 equals buffer here, since buffer is 0 or 1. Each buffer sits in its own try,
        // so a failure in buffer 0 is printed and buffer 1 is still processed.
        for (int buffer = 0; buffer < 2; buffer++) {
            try {
                copyBytes(this.planeBuffers[buffer][0], this.player.getFrameDataE(buffer % 2), 0, width * height);
                ((GLShaderHelperPCE) this.shaderHelper).setTexture(buffer, 0, this.textureUnits[buffer][0]);
                GLES20.glActiveTexture(this.textureUnits[buffer][0] + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[buffer][0]);
                // Without uploadTex the bytes are still copied and the textures bound, but the GL
                // textures keep their previous contents.
                if (uploadTex) {
                    GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, this.planeFormats[0], GLES20.GL_UNSIGNED_BYTE, this.planeBuffers[buffer][0]);
                }
                if (this.player.isDecoderActive()) {
                    copyBytes(this.planeBuffers[buffer][1], this.player.getFrameDataF(buffer % 2), 0, area * 2);
                    ((GLShaderHelperPCE) this.shaderHelper).setTexture(buffer, 1, this.textureUnits[buffer][1]);
                    GLES20.glActiveTexture(this.textureUnits[buffer][1] + GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[buffer][1]);
                    if (uploadTex) {
                        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, halfWidth, halfHeight, this.planeFormats[1], GLES20.GL_UNSIGNED_BYTE, this.planeBuffers[buffer][1]);
                    }
                } else {
                    copyBytes(this.planeBuffers[buffer][2], this.player.getFrameDataG(buffer % 2), 0, area);
                    ((GLShaderHelperPCE) this.shaderHelper).setTexture(buffer, 2, this.textureUnits[buffer][2]);
                    GLES20.glActiveTexture(this.textureUnits[buffer][2] + GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[buffer][2]);
                    if (uploadTex) {
                        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, halfWidth, halfHeight, this.planeFormats[2], GLES20.GL_UNSIGNED_BYTE, this.planeBuffers[buffer][2]);
                    }
                    copyBytes(this.planeBuffers[buffer][3], this.player.getFrameDataH(buffer % 2), 0, area);
                    ((GLShaderHelperPCE) this.shaderHelper).setTexture(buffer, 3, this.textureUnits[buffer][3]);
                    GLES20.glActiveTexture(this.textureUnits[buffer][3] + GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[buffer][3]);
                    if (uploadTex) {
                        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, halfWidth, halfHeight, this.planeFormats[3], GLES20.GL_UNSIGNED_BYTE, this.planeBuffers[buffer][3]);
                    }
                }
                Utils.checkGlError("buildTexture");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createTextures() {
        // GL_ALPHA has 1 byte per texel; GL_LUMINANCE_ALPHA has 2 bytes per texel, which is why
        // plane 1 copies area * 2 bytes.
        this.planeFormats = new int[]{GLES20.GL_ALPHA, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_ALPHA, GLES20.GL_ALPHA};
        int width = this.player.getViewWidth();
        int height = this.player.getViewHeight();
        int textureSize = width * height;
        // Creates rectangular 2x4 arrays, the same as new ByteBuffer[2][4].
        this.planeBuffers = (ByteBuffer[][]) Array.newInstance(ByteBuffer.class, new int[]{2, 4});
        for (int i = 0; i < 2; i++) {
            this.planeBuffers[i][0] = ByteBuffer.allocate(textureSize);
            // Plane 1 holds two bytes per texel at half width and half height, so (width / 2) *
            // height matches area * 2 when height is even.
            this.planeBuffers[i][1] = ByteBuffer.allocate((width / 2) * height);
            this.planeBuffers[i][2] = ByteBuffer.allocate((width / 2) * (height / 2));
            this.planeBuffers[i][3] = ByteBuffer.allocate((width / 2) * (height / 2));
        }
        this.textureIds = (int[][]) Array.newInstance(int.class, new int[]{2, 4});
        this.textureUnits = (int[][]) Array.newInstance(int.class, new int[]{2, 4});
        // Units count up from 1, so buffer 0 uses units 1 to 4 and buffer 1 uses units 5 to 8.
        int tuCnt = 0;
        for (int i = 0; i < 2; i++) {
            GLES20.glGenTextures(4, this.textureIds[i], 0);
            for (int j = 0; j < 4; j++) {
                this.textureUnits[i][j] = tuCnt + 1;
                tuCnt++;
                GLES20.glActiveTexture(this.textureUnits[i][j] + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i][j]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                int w = this.player.getViewWidth();
                int h = this.player.getViewHeight();
                // every plane after the first is half-size in both dimensions
                if (j > 0) {
                    w /= 2;
                    h /= 2;
                }
                // Sizes come from the player's view size at this moment.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, this.planeFormats[j], w, h, 0, this.planeFormats[j], GLES20.GL_UNSIGNED_BYTE, this.planeBuffers[i][j]);
            }
        }
    }

    @Override
    public void draw(float offsetX, float offsetY, float width, float height, boolean useVtouch, int displayWidth, int displayHeight) {
        super.draw(offsetX, offsetY, width, height, useVtouch, displayWidth, displayHeight);
        try {
            if (this.hidden) {
                this.hidden = false;
                this.shaderHelper = new GLShaderHelperPCE(this.context, this.movieData.scale);
            }
            boolean update = false;
            if (getMovieType() == 2 || getMovieType() == 3) {
                this.shaderHelper.setForce1gan(!useVtouch);
            }
            // selectFrames is called only in player states 1 and 2. In other states update stays
            // false, and uploadPlanes binds the textures without uploading.
            if (this.player.getState() == 1 || this.player.getState() == 2) {
                update = this.player.selectFrames();
            }
            // No plane work is done until the player has left data; any exception in this method
            // is printed and the frame goes on.
            if (this.player.getLeftData() != null) {
                ((GLShaderHelperPCE) this.shaderHelper).updateUniforms(this.player);
                uploadPlanes(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only passes the size to the sphere; the plane textures follow the player's view size, not
     * this one.
     */
    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
    }

    @Override
    public void changeData(MoviePlayerData moviePlayerData) {
        // Setting hidden makes the next draw rebuild the shader. The textures are rebuilt in
        // uploadPlanes when the view size changes.
        this.movieData = moviePlayerData;
        this.player = new MoviePlayerPCE(this.context, moviePlayerData);
        this.hidden = true;
    }

    @Override
    public void render(boolean flag, float[] matrix) {
        this.shaderHelper.useProgram();
        // Drawing happens only in player states 1 and 2; exceptions during drawing are printed.
        if (this.player.getState() == 1 || this.player.getState() == 2) {
            this.shaderHelper.setInvertTexture(!this.depthIgnored);
            this.shaderHelper.setMovieFormat(this.movieData.scale);
            try {
                this.shaderHelper.drawModel(flag, matrix, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init() {
        // The player comes first because createTextures sizes its buffers from the player's view
        // size. The thread then sleeps one second before the shader and textures are built, and an
        // interrupt is printed and ignored.
        this.player = new MoviePlayerPCE(this.context, this.movieData);
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.shaderHelper = new GLShaderHelperPCE(this.context, this.movieData.scale);
        createTextures();
        if (this.bitmap != null) {
            loadTexture();
        }
        this.focusHandler.release();
    }

    @Override
    public MoviePlayerBase getPlayer() {
        return this.player;
    }
}
