/*
 * Plays a movie across the same three-panel geometry, keeping the parent's vertices and optional
 * bitmap texture as a thumbnail. init creates an external OES texture and wraps it in a
 * SurfaceTexture whose frame callback only sets a volatile flag. It then creates the player that
 * decodes into that texture and the movie shader. On each draw, on the GL thread, the flag is
 * consumed and updateTexImage latches the newest frame, unless showThumb selects the bitmap
 * texture. render draws only while the player reports state 1 or 2, and setting reloadShader
 * rebuilds the shader on the next draw.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerNormal;
import jp.dalrezo.sdk.player.Utils;

public class GLModelTrapezoidMovie extends GLModelTrapezoid
{
    private int[] movieTextures;
    private SurfaceTexture surfaceTexture;
    private MoviePlayerNormal player;
    protected GLShaderHelperNormal movieShader;
    protected MoviePlayerData data;
    protected boolean reloadShader = false;
    protected boolean showThumb = false;
    /**
     * Written by the SurfaceTexture callback, which can run off the GL thread, then read and
     * cleared in draw; volatile makes the write visible there. Several frames arriving between
     * draws collapse into one updateTexImage, which latches only the newest.
     */
    private volatile boolean frameAvailable = false;
    
    /**
     * The only way to build this class. It mutates the passed data by filling a null name with a
     * placeholder, and hands data.offset to the parent as the translation array itself.
     */
    public static GLModelTrapezoidMovie create(Context context, MoviePlayerData data, float width, float height, float wingAngle){
      if (data.name == null) {
        data.name = "no-name";
      }
      return new GLModelTrapezoidMovie(context, data, data.offset, width, height, wingAngle);
    }
    
    private GLModelTrapezoidMovie(Context context, MoviePlayerData data, float[] translation, float width, float height, float wingAngle) {
      super(context, translation, width, height, wingAngle);
      this.data = data;
    }
    
    @Override
    public void draw(float yaw, float pitch, float fov, float aspect, boolean fixedAspect, int viewWidth, int viewHeight) {
      super.draw(yaw, pitch, fov, aspect, fixedAspect, viewWidth, viewHeight);
      // The rebuild happens here because GL objects must be made on the GL thread with the context
      // current; the flag is cleared first so each request rebuilds once.
      if (this.reloadShader) {
        this.reloadShader = false;
        this.movieShader = new GLShaderHelperNormal(this.context, this.data.scale, this.id);
      }
      this.movieShader.useProgram();
      if (this.showThumb) {
        this.movieShader.setShowThumb(true);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
      } else {
        this.movieShader.setShowThumb(false);
        // The movie uses unit 1 with the external target, so it stays apart from the thumbnail
        // bound on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.movieTextures[0]);
        if (this.frameAvailable) {
          this.frameAvailable = false;
          // updateTexImage has to run on the thread whose GL context owns the texture, which is
          // why the callback only sets the flag.
          this.surfaceTexture.updateTexImage();
          Utils.checkGlError("updateTexImage");
        }
        Utils.checkGlError("glError3");
      }
      // These parameters apply to whatever external texture is bound on the active unit, and they
      // are set again every frame.
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      Utils.checkGlError("glTexParameteri");
      GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
      Utils.checkGlError("buildTexture");
      Utils.checkGlError("setTopBottomParam");
    }
    
    @Override
    public void render(boolean fixedAspect, float[] viewProjection)
    {
      this.movieShader.useProgram();
      Utils.checkGlError("check1");
      
      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.movieTextures[0]);
      
      Utils.checkGlError("check2");
      this.movieShader.setMovieFormat(this.data.scale);
      // In states other than 1 and 2, drawModel is skipped and nothing of the movie is drawn, but
      // the program is still unbound below.
      if ((this.player.getState() == 1) || (this.player.getState() == 2))
      {
        this.movieShader.setInvertTexture(this.depthIgnored);
        Utils.checkGlError("check3");
        this.movieShader.drawModel(fixedAspect, viewProjection, this);
      }
      GLES20.glUseProgram(0);
    }
    
    @Override
    public void init(){
        // The thumbnail texture is made only when a bitmap was supplied; otherwise textures stays
        // unset.
        if (this.bitmap != null) {
          loadTexture();
        }
        this.movieTextures = new int[1];
        GLES20.glGenTextures(this.movieTextures.length, this.movieTextures, 0);
        // The SurfaceTexture streams into the texture name generated just above as an external OES
        // texture. init runs from the renderer's frame loop, so the context is current here.
        this.surfaceTexture = new SurfaceTexture(this.movieTextures[0]);
        this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
        {
          @Override
          public void onFrameAvailable(SurfaceTexture texture){
              GLModelTrapezoidMovie.this.frameAvailable = true;
          }
        });
        this.player = MoviePlayerNormal.create(this.context, this.data, this.surfaceTexture);
        this.movieShader = new GLShaderHelperNormal(this.context, this.data.scale, this.id);
    }
}
