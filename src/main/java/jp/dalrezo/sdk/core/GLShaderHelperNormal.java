/*
 * Shader helper for plain panorama drawing. It chooses the top-bottom, side-by-side or plain
 * fragment shader by mode. It can switch a thumbnail overlay on, using the value given at
 * construction.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;

import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.player.Utils;

/*
 * 
 * 通常の描画　モデルをする。
 */
class GLShaderHelperNormal extends GLShaderHelperBase {

	private int thumbValue;
	private int colorLocation;
	private int thumbColorLocation;
	private int showThumbLocation;

	public GLShaderHelperNormal(Context context, int mode, int thumbValue) {
		super();
		
		this.thumbValue = thumbValue;
		String vertex = "";
		String fragment = "";
		
		// Mode 2 selects top-bottom and mode 3 side-by-side. Any other value, 0 or negative
		// included, falls back to the plain panorama shader.
		if (mode == 2){
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.topbottom_f);
		}else if (mode == 3){
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.sidebyside_f);
		}else{
			vertex = Utils.readRawResource(context, R.raw.panorama_v);
			fragment = Utils.readRawResource(context, R.raw.panorama_f);
		}
		
		createProgram(vertex, fragment);
		
		colorLocation = GLES20.glGetUniformLocation(program, "color");
		thumbColorLocation = GLES20.glGetUniformLocation(program, "thumbColor");
		showThumbLocation = GLES20.glGetUniformLocation(program, "showThumb");
        
		GLES20.glUniform1i(colorLocation, 1);
	}

	/**
	 * The thumbnail value is sent only when the overlay is shown; hiding it changes only the flag.
	 * The program must already be current.
	 */
	public void setShowThumb(boolean show) {
		if (show){
			GLES20.glUniform1i(showThumbLocation, 1);
			GLES20.glUniform1i(thumbColorLocation, thumbValue);
		}
		else{
			GLES20.glUniform1i(showThumbLocation, 0);
		}
	}

}
