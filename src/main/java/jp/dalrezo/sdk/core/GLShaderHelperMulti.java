/*
 * Shader helper for multi-texture models. It pairs the panorama vertex shader with a multi-texture
 * fragment shader and sets the color uniform to 1 while the new program is still current.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;

import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.player.Utils;

/*
 * マルチテクスチャ　モデルをする。
 */
class GLShaderHelperMulti extends GLShaderHelperBase {

	private int colorLocation;
	private int identLocation;

	public GLShaderHelperMulti(Context context, int mode) {
		super();
		
		String vertex = Utils.readRawResource(context, R.raw.panorama_v);
		String fragment = Utils.readRawResource(context, R.raw.multi_f);
		
		createProgram(vertex, fragment);
		
		colorLocation = GLES20.glGetUniformLocation(program, "color");
		identLocation = GLES20.glGetUniformLocation(program, "ident");
        
		GLES20.glUniform1i(colorLocation, 1);
	}

	/*
	 * マルチテクスチャの何番目を選択するか
	 */
	public void setIdent(int count) {
		GLES20.glUniform1i(identLocation, count);
	}
}
