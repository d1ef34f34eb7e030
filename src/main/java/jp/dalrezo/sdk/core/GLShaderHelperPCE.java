/*
 * Shader helper for the PCE second-stream movie. It chooses a top-bottom, side-by-side or plain
 * fragment shader by mode, like the normal helper. It then looks up the extra uniforms for the
 * visible texture area, its looped (wrapped) copy, the render type and two sets of YUV texture
 * samplers. Before each draw, updateUniforms copies the player's current UV rectangles into the
 * shader. setTexture maps a texture set and plane to a texture unit.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.player.MoviePlayerPCE;
import jp.dalrezo.sdk.player.PlayerBridge;
import jp.dalrezo.sdk.player.Utils;

/*
 * PCE
 * セカンドストリームのshader
 */
class GLShaderHelperPCE extends GLShaderHelperBase {

	private int leftTopAreaLocation;
	private int rightBottomAreaLocation;
	private int validTexAreaLocation;
	private int loopLeftTopAreaLocation;
	private int loopRightBottomAreaLocation;
	private int loopValidTexAreaLocation;

	private int renderTypeLocation;
	/**
	 * Indexed as [set][plane]: set 0 holds the u_*texture names and set 1 the u_*HighTex names,
	 * and the plane order is Y, UV, U, V.
	 */
	protected int[][] textureLocations;
	private final int textureTypeCount = 2; // low, high
	private final int textureSlotCount = 4; // y, uv, u, v
	private final int[] textureFormats = new int[] { 
			  GLES20.GL_ALPHA
			, GLES20.GL_LUMINANCE_ALPHA
			, GLES20.GL_ALPHA
			, GLES20.GL_ALPHA
			};
	private int thumbColorLocation;
	private int showThumbLocation;

	public GLShaderHelperPCE(Context context, int mode) {
		super();
		String vertex = "";
		String fragment = "";
		if (mode == 2){
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.choengine_topbottom_f);
		}else if (mode == 3){
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.choengine_sidebyside_f);
		}else{
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.choengine_f);
		}

		createProgram(vertex, fragment);

		// PCE用
		validTexAreaLocation = GLES20.glGetUniformLocation(program, "vValidTexArea");
		// The area uniforms are optional: a missing one is only logged, and writes to it later go
		// to location -1, which GL ignores.
		if (validTexAreaLocation < 0) {
			Logger.debug("NTTEngineView No vValidTexArea in character shader");
		}

		leftTopAreaLocation = GLES20.glGetUniformLocation(program, "v_vLeftTopArea");
		if (leftTopAreaLocation < 0) {
			Logger.debug("NTTEngineView No v_vLeftTopArea in character shader");
		}
		rightBottomAreaLocation = GLES20.glGetUniformLocation(program, "v_vRightBottomArea");
		if (rightBottomAreaLocation < 0) {
			Logger.debug("NTTEngineView No v_vRightBottomArea in character shader");
		}

		// PCE用
		loopValidTexAreaLocation = GLES20.glGetUniformLocation(program, "vLoopValidTexArea");
		if (loopValidTexAreaLocation < 0) {
			Logger.debug("NTTEngineView No vLoopValidTexArea in character shader");
		}

		loopLeftTopAreaLocation = GLES20.glGetUniformLocation(program, "v_vLoopLeftTopArea");
		if (loopLeftTopAreaLocation < 0) {
			Logger.debug("NTTEngineView No v_vLoopLeftTopArea in character shader");
		}
		loopRightBottomAreaLocation = GLES20.glGetUniformLocation(program, "v_vLoopRightBottomArea");
		if (loopRightBottomAreaLocation < 0) {
			Logger.debug("NTTEngineView No v_vLoopRightBottomArea in character shader");
		}

		// PCE用
		renderTypeLocation = GLES20.glGetUniformLocation(program, "renderType");
		Utils.checkGlError("glGetAttribLocation renderType");
		// Unlike the area uniforms, renderType is required, and construction fails without it.
		if (renderTypeLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for renderType");
		}
		
		force1ganLocation = GLES20.glGetUniformLocation(program, "f_force1gan");
		Utils.checkGlError("glGetAttribLocation f_wWidth");
		if (force1ganLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for f_wWidth");
		}

		// テクスチャで使う変数
		String[] yuv_types = new String[] { 
				  "u_Ytexture"
				, "u_UVtexture"
				, "u_Utexture"
				, "u_Vtexture"
		};
		String[] yuv_highTypes = new String[] { 
				  "u_YHighTex"
				, "u_UVHighTex"
				, "u_UHighTex"
				, "u_VHighTex"
		};

		String[][] t_types = new String[textureTypeCount][];
		t_types[0] = yuv_types;
		t_types[1] = yuv_highTypes;

		textureLocations = new int[textureTypeCount][];
		for (int i = 0; i < textureTypeCount; i++) {					
			textureLocations[i] = new int[textureSlotCount];
			for (int j = 0; j < textureLocations[i].length; j++) {
				// in_y(uv/u,v)_texture の Ref
				textureLocations[i][j] = GLES20.glGetUniformLocation(program, t_types[i][j]);
				
				// A missing sampler is logged but stays as -1 in the table, so setTexture for that
				// slot has no effect.
				if (textureLocations[i][j] < 0) {
					Logger.debug("NTTEngineView No texture in character shader");
				}
			}
		}
		
		thumbColorLocation = GLES20.glGetUniformLocation(program, "thumbColor");
		showThumbLocation = GLES20.glGetUniformLocation(program, "showThumb");
	}

	/**
	 * texture must be 0 or 1 and texptr 0 to 3; other values throw ArrayIndexOutOfBoundsException.
	 * The program must already be current.
	 */
	public void setTexture(int texture, int texptr, int prev) {
		GLES20.glUniform1i(textureLocations[texture][texptr], prev);		
	}

	public void updateUniforms(MoviePlayerPCE player) {
		// The viewport is updated first so that the UV getters below return values for the current
		// frame.
		player.updateViewport();
		GLES20.glUseProgram(program);
		// The render type comes from the bridge's buffer state, not from the player argument.
		GLES20.glUniform1i(renderTypeLocation, PlayerBridge.getBufferState());
		GLES20.glUniform2fv(leftTopAreaLocation, 1, player.getUvStart(), 0);
		GLES20.glUniform2fv(rightBottomAreaLocation, 1, player.getUvEnd(), 0);
		GLES20.glUniform2fv(validTexAreaLocation, 1, player.getUvScale(), 0);
		GLES20.glUniform2fv(loopLeftTopAreaLocation, 1, player.getUvStartWrapped(), 0);
		GLES20.glUniform2fv(loopRightBottomAreaLocation, 1, player.getUvEndWrapped(), 0);
		GLES20.glUniform2fv(loopValidTexAreaLocation, 1, player.getUvScaleWrapped(), 0);
	}

	/**
	 * Like the normal helper, the thumbnail value is sent only when shown, and the program must be
	 * current.
	 */
	public void setThumbVisible(boolean show, int thumbValue) {
		if (show){
			GLES20.glUniform1i(showThumbLocation, 1);
			GLES20.glUniform1i(thumbColorLocation, thumbValue);
		}
		else{
			GLES20.glUniform1i(showThumbLocation, 0);
		}
	}
}
