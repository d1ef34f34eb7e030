/*
 * Builds and draws a folded three-panel screen: a flat centre panel of width by height at z = 0,
 * with a side panel of the same size joined at each vertical edge and swung toward +z by wingAngle
 * degrees, all mapped with thirds of one bitmap texture. init creates the rect shader, uploads the
 * bitmap into a texture and updates the model matrix. resize then rebuilds the vertex, index and
 * texture-coordinate arrays plus the vertex and texture buffers. render binds the texture and
 * passes this model to the shader, so init has to run before any render call.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.player.Utils;

public class GLModelTrapezoid extends GLModelBase3D {
    
    /**
     * Defaults only; the constructor always overwrites width, height and wingAngle. wingAngle is
     * in degrees and is converted with Math.toRadians wherever it is used.
     */
    private float width = 1.6f; 
    private float height = 0.9f;
    /**
     * Created in init as a GLShaderHelperRect; render casts it back to that type, so render
     * depends on init having run.
     */
    protected GLShaderHelperBase shader;
    protected int[] textures;
    private float wingAngle = 90.0f;
    protected Context context;
    
    public GLModelTrapezoid(Context context, float[] translation, float width, float height, float wingAngle){
        this.context = context;
        this.translation = translation;
        this.width = width;
        this.height = height;
        this.wingAngle = wingAngle;
    }
    
    /**
     * Uploads the inherited bitmap into a new 2D texture on unit 0 at mip level 0 only. Edges are
     * clamped so panel borders don't wrap. The minification filter is GL_NEAREST rather than a
     * mipmap mode, which keeps a texture with no mipmap levels complete. Must run with the GL
     * context current and after bitmap is set.
     */
    protected void loadTexture(){
        this.textures = new int[1];
        GLES20.glGenTextures(this.textures.length, this.textures, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    }
    
    /**
     * Only refreshes the model matrix; the GL drawing for this class happens in render, which the
     * renderer calls after draw each frame.
     */
    @Override
    public void draw(float yaw, float pitch, float fov, float aspect, boolean fixedAspect, int viewWidth, int viewHeight)
    {
      updateMatrix();
    }
    
    
    /**
     * Geometry ignores the view size and depends only on width, height and wingAngle. Each side
     * panel's inner edge sits on the centre panel's edge at z = 0, and its outer edge is offset by
     * width*cos(angle) in x and width*sin(angle) in z. Example: width 1.6 and angle 90 give cos ≈
     * 0 and sin = 1, so the left panel runs from (-0.8, z 0) to (-0.8, z 1.6), square to the
     * centre; at 180 it would lie flat out to x = -2.4.
     */
    @Override
    public void resize(int viewWidth, int viewHeight) {
      // f1 and f2 are computed only for the debug log; f2 is the negated wing depth.
      float f1 = -this.width / 2.0F + this.width * (float)Math.cos(Math.toRadians(this.wingAngle));
      float f2 = -this.width * (float)Math.sin(Math.toRadians(this.wingAngle));
      Logger.debug("width=" + this.width);
      Logger.debug("height=" + this.height);
      Logger.debug("wingAngle=" + this.wingAngle);
      Logger.debug("a1=" + f1);
      Logger.debug("a2=" + f2);
      // Three quads: left wing (0-3), center panel (4-7), right wing (8-11)
      this.vertices = new float[36];
      this.vertices[0] = (-this.width / 2.0F + this.width * (float)Math.cos(Math.toRadians(this.wingAngle)));
      this.vertices[1] = (this.height / 2.0F);
      this.vertices[2] = (this.width * (float)Math.sin(Math.toRadians(this.wingAngle)));
      this.vertices[3] = (-this.width / 2.0F);
      this.vertices[4] = (this.height / 2.0F);
      this.vertices[5] = (0.0F);
      this.vertices[6] = (-this.width / 2.0F + this.width * (float)Math.cos(Math.toRadians(this.wingAngle)));
      this.vertices[7] = (-this.height / 2.0F);
      this.vertices[8] = (this.width * (float)Math.sin(Math.toRadians(this.wingAngle)));
      this.vertices[9] = (-this.width / 2.0F);
      this.vertices[10] = (-this.height / 2.0F);
      this.vertices[11] = (0.0F);
      this.vertices[12] = (-this.width / 2.0F);
      this.vertices[13] = (this.height / 2.0F);
      this.vertices[14] = (0.0F);
      this.vertices[15] = (this.width / 2.0F);
      this.vertices[16] = (this.height / 2.0F);
      this.vertices[17] = (0.0F);
      this.vertices[18] = (-this.width / 2.0F);
      this.vertices[19] = (-this.height / 2.0F);
      this.vertices[20] = (0.0F);
      this.vertices[21] = (this.width / 2.0F);
      this.vertices[22] = (-this.height / 2.0F);
      this.vertices[23] = (0.0F);
      this.vertices[24] = (this.width / 2.0F);
      this.vertices[25] = (this.height / 2.0F);
      this.vertices[26] = (0.0F);
      this.vertices[27] = (this.width / 2.0F - this.width * (float)Math.cos(Math.toRadians(this.wingAngle)));
      this.vertices[28] = (this.height / 2.0F);
      this.vertices[29] = (this.width * (float)Math.sin(Math.toRadians(this.wingAngle)));
      this.vertices[30] = (this.width / 2.0F);
      this.vertices[31] = (-this.height / 2.0F);
      this.vertices[32] = (0.0F);
      this.vertices[33] = (this.width / 2.0F - this.width * (float)Math.cos(Math.toRadians(this.wingAngle)));
      this.vertices[34] = (-this.height / 2.0F);
      this.vertices[35] = (this.width * (float)Math.sin(Math.toRadians(this.wingAngle)));
      // Two triangles per quad, (a, b, c) and (c, b, d), over the vertex groups 0-3, 4-7 and 8-11
      // in the order laid out above.
      this.indices = new short[] { 0, 1, 2, 2, 1, 3, 4, 5, 6, 6, 5, 7, 8, 9, 10, 10, 9, 11 };
      // One u,v pair per vertex in the same order: the left panel samples u 0 to 0.33, the centre
      // 0.33 to 0.66 and the right 0.66 to 1. v is 0 on the top edge (y = height/2) and 1 on the
      // bottom, and the outer panel edges get u 0 and u 1.
      this.texCoords = new float[] { 0.0F, 0.0F, 0.33F, 0.0F, 0.0F, 1.0F, 0.33F, 1.0F, 0.33F, 0.0F, 0.66F, 0.0F, 0.33F, 1.0F, 0.66F, 1.0F, 0.66F, 0.0F, 1.0F, 0.0F, 0.66F, 1.0F, 1.0F, 1.0F };
      this.vertexBuffer = Utils.createFloatBuffer(this.vertices);
      this.textureBuffer = Utils.createFloatBuffer(this.texCoords);
      Utils.createShortBuffer(this.indices);
    }
    
    
    @Override
    public void render(boolean fixedAspect, float[] viewProjection)
    {
      this.shader.useProgram();
      // The bitmap texture is bound on unit 0 before drawModel so the shader samples it.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
      // The invert flag is the negation of depthIgnored here, whereas the movie subclass passes
      // depthIgnored directly.
      this.shader.setInvertTexture(!this.depthIgnored);
      ((GLShaderHelperRect)this.shader).setAlpha(-1.0F);
      this.shader.drawModel(fixedAspect, viewProjection, this);
      // Unbinds the program so later GL calls don't run with this shader.
      GLES20.glUseProgram(0);
    }
    
    @Override
    public void init()
    {
      this.shader = new GLShaderHelperRect(this.context, this.id);
      loadTexture();
      updateMatrix();
    }
    
    /**
     * Returns the z-depth reached by the side panels' outer edges, width*sin(wingAngle): 1.6 for
     * width 1.6 at 90 degrees, about 0 at 0 or 180 degrees.
     */
    @Override
    public float getRadius(){
      double d = this.width;
      double sinNum = Math.sin(Math.toRadians(this.wingAngle));
      return (float) (d * sinNum);
        
    }
}
