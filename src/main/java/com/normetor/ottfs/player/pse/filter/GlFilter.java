/*
 * Runs one shader pass: compiles a vertex and a fragment shader into a program, uploads a
 * four-corner full-screen quad, and draws one or more input textures through it into whatever
 * target is bound. setup must run on a current GL context before any draw, and release undoes it.
 * Every draw uses the program, points aPosition and aTextureCoord at the quad, binds input i to
 * texture unit i, and then calls setUniforms and applyUniforms before the draw call. Subclasses
 * supply shaders and uniforms, and setFrameSize tells them the frame size through two hooks.
 */
package com.normetor.ottfs.player.pse.filter;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.FrameBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * One shader pass: draws its input texture(s) through a vertex and fragment shader onto a
 * full-screen quad in the current render target. Input textures are bound to units 0, 1, ... and
 * offered to the shader as sTexture and sTexture1, sTexture2, ...; subclasses set their own
 * uniforms in setUniforms / applyUniforms and react to the frame size in onOutputSizeChanged /
 * onSizeChanged.
 */
public class GlFilter {
    public static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    public static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform lowp sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /** x, y, z, u, v for the four corners of a full-screen triangle strip. */
    private static final float[] QUAD = {
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
    };
    /**
     * Each vertex is five floats of four bytes, so one vertex spans 20 bytes.
     */
    private static final int STRIDE = 5 * 4;

    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    /**
     * Caches name-to-location lookups; locations belong to one linked program, so release clears
     * it.
     */
    private final HashMap<String, Integer> handles = new HashMap<>();

    public int program;
    public int vertexShader;
    public int fragmentShader;
    public int vertexBufferId;
    /**
     * Subclasses drawing external textures replace this target; it is used both to bind each input
     * and to unbind afterwards.
     */
    public int textureTarget = GLES20.GL_TEXTURE_2D;
    protected int frameWidth;
    protected int frameHeight;

    public GlFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /** Compiles the program and uploads the quad; needs a current GL context. */
    public void setup() {
        // Releasing first lets setup run again, for example on a new context, without leaving the
        // old objects allocated.
        release();
        vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        vertexBufferId = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // Twenty floats of four bytes upload 80 bytes for the four corners.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD.length * 4, toBuffer(QUAD), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /** Same as setup, for chains that prepare their passes. */
    public void init() {
        setup();
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        // Both hooks get the same size, first onOutputSizeChanged and then onSizeChanged.
        onOutputSizeChanged(width, height);
        onSizeChanged(width, height);
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void setUniforms() {
    }

    public void applyUniforms() {
    }

    /** The attribute or, when there is none of that name, uniform location of name. */
    public int getHandle(String name) {
        Integer cached = handles.get(name);
        if (cached != null) {
            return cached;
        }
        // A name that is neither attribute nor uniform yields -1, which is cached too, so it is
        // not looked up again.
        int location = GLES20.glGetAttribLocation(program, name);
        if (location == -1) {
            location = GLES20.glGetUniformLocation(program, name);
        }
        handles.put(name, location);
        return location;
    }

    public int getUniformLocation(String name) {
        // This lookup is not cached, so each call queries the program.
        return GLES20.glGetUniformLocation(program, name);
    }

    /** Draws texName onto the quad whose corners (x, y pairs) are given. */
    public void draw(int texName, float[] vertexCoords) {
        // Cloning keeps the shared QUAD unchanged; only x and y of each corner are replaced, while
        // z and the texture coordinates stay.
        float[] quad = QUAD.clone();
        // Short arrays stop the copy early: with six values, only the first three corners move and
        // the fourth keeps its full-screen position.
        for (int i = 0; i < 4 && i * 2 + 1 < vertexCoords.length; i++) {
            quad[i * 5] = vertexCoords[i * 2];
            quad[i * 5 + 1] = vertexCoords[i * 2 + 1];
        }
        drawInternal(new int[]{texName}, toBuffer(quad));
    }

    public void draw(int texName, FrameBuffer frameBuffer) {
        drawTextures(new int[]{texName});
    }

    public void drawTo(int texName, FrameBuffer frameBuffer) {
        draw(texName, frameBuffer);
    }

    public void render(int texName, FrameBuffer frameBuffer) {
        draw(texName, frameBuffer);
    }

    public void renderMulti(int[] textures) {
        drawTextures(textures);
    }

    public void drawTextures(int[] textures) {
        drawInternal(textures, null);
    }

    private void drawInternal(int[] textures, FloatBuffer clientQuad) {
        // The program must be in use before attributes and uniforms are set, because they apply to
        // the current program.
        GLES20.glUseProgram(program);
        int position = getHandle("aPosition");
        int textureCoord = getHandle("aTextureCoord");
        if (clientQuad == null) {
            // From the uploaded buffer, offsets are in bytes: position at 0, texture coordinates
            // at 12, after three floats.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
            attrib(position, 3, 0, null);
            attrib(textureCoord, 2, 12, null);
        } else {
            // Unbinding the array buffer makes GL read the pointers from client memory instead of
            // the buffer object.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            attrib(position, 3, 0, clientQuad);
            attrib(textureCoord, 2, 3, clientQuad);
        }
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, textures[i]);
            // Unit i is offered as sTexture(i + 1), so for two inputs sTexture1 samples unit 0 and
            // sTexture2 samples unit 1.
            int sampler = getUniformLocation("sTexture" + (i + 1));
            if (sampler >= 0) {
                GLES20.glUniform1i(sampler, i);
            }
        }
        // sTexture always points at unit 0, so single-input shaders sample the first texture.
        int first = getUniformLocation("sTexture");
        if (first >= 0) {
            GLES20.glUniform1i(first, 0);
        }
        // Subclass uniforms go in after the samplers and before the draw call, while this program
        // is still current.
        setUniforms();
        applyUniforms();
        // Four vertices as a triangle strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Locations of -1 were never enabled, so only valid ones are disabled.
        if (position >= 0) GLES20.glDisableVertexAttribArray(position);
        if (textureCoord >= 0) GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private static void attrib(int location, int size, int offset, FloatBuffer clientQuad) {
        if (location < 0) return;
        GLES20.glEnableVertexAttribArray(location);
        if (clientQuad == null) {
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, STRIDE, offset);
        } else {
            // A client buffer's position counts floats, so 3 starts the texture coordinates after
            // x, y and z.
            clientQuad.position(offset);
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, STRIDE, clientQuad);
        }
    }

    public void release() {
        if (program != 0) GLES20.glDeleteProgram(program);
        if (vertexShader != 0) GLES20.glDeleteShader(vertexShader);
        if (fragmentShader != 0) GLES20.glDeleteShader(fragmentShader);
        if (vertexBufferId != 0) GLES20.glDeleteBuffers(1, new int[]{vertexBufferId}, 0);
        program = 0;
        vertexShader = 0;
        fragmentShader = 0;
        vertexBufferId = 0;
        handles.clear();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads client arrays directly, so the buffer must be direct and in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after the put makes GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
