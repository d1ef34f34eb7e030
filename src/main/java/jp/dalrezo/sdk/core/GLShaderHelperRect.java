/*
 * Shader helper for rectangle models. It pairs the panorama vertex shader with a separate fragment
 * shader. It then sets the color uniform to 0 and the alpha uniform to -1 while the new program is
 * current.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;

import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.player.Utils;

/*
 * RectModelをする。
 */
class GLShaderHelperRect extends GLShaderHelperBase {

	private int colorLocation;
	private int alphaLocation;
	private int index;

	public GLShaderHelperRect(Context context, int uvType) {
		super();
		
		index = uvType;
		String vertex = Utils.readRawResource(context, R.raw.panorama_v);
		String fragment = Utils.readRawResource(context, R.raw.eyeclick_f);
		
		createProgram(vertex, fragment);
        
		// Selects texture unit 0 before the uniform setup that follows.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		colorLocation = GLES20.glGetUniformLocation(program, "color");
		alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
		GLES20.glUniform1i(colorLocation, 0);
		GLES20.glUniform1f(alphaLocation, -1.0f);
	}

	@Override
	public void useProgram() {
		GLES20.glUseProgram(program);
	}
	
	/**
	 * The program must be current, because glUniform writes to the bound program.
	 */
	public void setAlpha(float alpha) {
		GLES20.glUniform1f(alphaLocation, alpha);
	}
}
