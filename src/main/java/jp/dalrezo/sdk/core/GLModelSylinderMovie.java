package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerNormal;
import jp.dalrezo.sdk.player.Utils;

/**
 * A curved screen: a slice of a cylinder around the viewer, angle degrees wide and height high,
 * centred straight ahead, with the movie decoded into a SurfaceTexture on its inside.
 */
public class GLModelSylinderMovie extends GLModelBase3D {
    private static final int SEGMENTS = 48;

    private final Context context;
    private final MoviePlayerData data;
    private final float radius;
    private final float angle;
    private final float height;

    private int[] movieTextures;
    private SurfaceTexture surfaceTexture;
    private MoviePlayerNormal player;
    private GLShaderHelperNormal movieShader;
    private volatile boolean frameAvailable = false;

    private GLModelSylinderMovie(Context context, MoviePlayerData data, float radius, float angle, float height) {
        this.context = context;
        this.data = data;
        this.radius = radius;
        this.angle = angle;
        this.height = height;
        // As with the other movie screens, moving the model writes into the movie data's offset.
        this.translation = data.offset;
    }

    /**
     * A null data.name is replaced in the caller's own object, as the other screens do.
     */
    public static GLModelSylinderMovie create(Context context, MoviePlayerData data, float radius, float angle, float height) {
        if (data.name == null) {
            data.name = "no-name";
        }
        return new GLModelSylinderMovie(context, data, radius, angle, height);
    }

    @Override
    void draw(float yaw, float pitch, float fov, float aspect, boolean fixedAspect, int viewWidth, int viewHeight) {
        updateMatrix();
        this.movieShader.useProgram();
        this.movieShader.setShowThumb(false);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.movieTextures[0]);
        // The listener only raises the flag; the frame is latched here, on the GL thread.
        if (this.frameAvailable) {
            this.frameAvailable = false;
            this.surfaceTexture.updateTexImage();
            Utils.checkGlError("updateTexImage");
        }
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        Utils.checkGlError("glTexParameteri");
    }

    /**
     * One triangle strip from the left edge to the right edge, top and bottom vertex per step.
     */
    @Override
    void resize(int viewWidth, int viewHeight) {
        int count = (SEGMENTS + 1) * 2;
        this.vertices = new float[count * 3];
        this.texCoords = new float[count * 2];
        double half = Math.toRadians(this.angle) / 2.0;
        int v = 0;
        int t = 0;
        for (int i = 0; i <= SEGMENTS; i++) {
            float u = (float) i / SEGMENTS;
            double a = -half + u * 2.0 * half;
            float x = (float) (this.radius * Math.sin(a));
            float z = (float) (-this.radius * Math.cos(a));
            for (int row = 0; row < 2; row++) {
                this.vertices[v++] = x;
                this.vertices[v++] = row == 0 ? this.height / 2.0f : -this.height / 2.0f;
                this.vertices[v++] = z;
                this.texCoords[t++] = u;
                this.texCoords[t++] = row;
            }
        }
        this.vertexBuffer = Utils.createFloatBuffer(this.vertices);
        this.textureBuffer = Utils.createFloatBuffer(this.texCoords);
    }

    @Override
    void render(boolean fixedAspect, float[] viewProjection) {
        this.movieShader.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.movieTextures[0]);
        this.movieShader.setMovieFormat(this.data.scale);
        // Drawn only while the player plays or pauses, as on the other screens.
        if (this.player.getState() == 1 || this.player.getState() == 2) {
            this.movieShader.setInvertTexture(this.depthIgnored);
            this.movieShader.drawModel(fixedAspect, viewProjection, this);
        }
        GLES20.glUseProgram(0);
    }

    @Override
    void init() {
        this.movieTextures = new int[1];
        GLES20.glGenTextures(1, this.movieTextures, 0);
        this.surfaceTexture = new SurfaceTexture(this.movieTextures[0]);
        this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                GLModelSylinderMovie.this.frameAvailable = true;
            }
        });
        this.player = MoviePlayerNormal.create(this.context, this.data, this.surfaceTexture);
        this.movieShader = new GLShaderHelperNormal(this.context, this.data.scale, this.id);
        updateMatrix();
    }

    @Override
    public float getRadius() {
        return this.radius;
    }
}
