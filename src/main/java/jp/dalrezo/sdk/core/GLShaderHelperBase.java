/*
 * Shared base for the GL shader helpers. It compiles one program and looks up the uniforms and
 * attributes every subclass shader must declare. It then loads four fixed texture-coordinate
 * matrices for top-bottom and side-by-side stereo sources. Subclasses call createProgram from
 * their constructors and set their own uniforms next; this works because the program is still
 * current at that point. Any drawModel call depends on setScreenSize having been called first,
 * since the screen size is static and shared by all helpers.
 */
package jp.dalrezo.sdk.core;

import android.opengl.GLES20;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.player.Utils;

public abstract class GLShaderHelperBase {

	protected int wMatrixLocation;
	protected int force1ganLocation;
	protected int leftTopBottomLocation;
	protected int rightTopBottomLocation;
	protected int leftSideBySideLocation;
	protected int rightSideBySideLocation;
	protected int textureCoordLocation;
	protected int invertTextureLocation;
	protected int eyeLocation;
	protected int program;
	protected int movieFormatLocation;
	protected int positionLocation;
	protected int vpMatrixLocation;

	/**
	 * These start at 0, so until setScreenSize is called, drawModel sets a zero-sized viewport.
	 */
	private static int screenWidth;
	private static int screenHeight;

	public static void setScreenSize(int _screenWidth, int _screenHeight) {
		screenWidth = _screenWidth;
		screenHeight = _screenHeight;
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	/**
	 * Does not bind the program first; glUniform writes to whichever program is current, so the
	 * caller must have called useProgram.
	 */
	public void setMovieFormat(int format){
		GLES20.glUniform1i(movieFormatLocation, format);
	};

	protected void createProgram(String vertexShaderResource,
			String fragmentShaderResource) {
		program = Utils.createProgram(vertexShaderResource,
				fragmentShaderResource);
		if (program == 0) {
			Logger.debug("GLShaderHelperNormal shader program make failed..");
			throw new IllegalStateException();
		}

		// The program must be current for the glUniformMatrix4fv calls at the end of this method,
		// which write to the bound program.
		GLES20.glUseProgram(program);

		vpMatrixLocation = GLES20.glGetUniformLocation(program, "vpMatrix");
		wMatrixLocation = GLES20.glGetUniformLocation(program, "wMatrix");
		
		leftTopBottomLocation = GLES20.glGetUniformLocation(program, "leftTopBottom");
		rightTopBottomLocation = GLES20.glGetUniformLocation(program, "rightTopBottom");
		leftSideBySideLocation = GLES20.glGetUniformLocation(program, "leftSideBySide");
		rightSideBySideLocation = GLES20.glGetUniformLocation(program, "rightSideBySide");
		
		eyeLocation = GLES20.glGetUniformLocation(program, "eye");
		force1ganLocation = GLES20.glGetUniformLocation(program, "f_force1gan");
		movieFormatLocation = GLES20.glGetUniformLocation(program, "movieFormat");
		Utils.checkGlError("glGetAttribLocation f_wWidth");
		// eye, f_force1gan and movieFormat are required and throw when absent. A missing vpMatrix
		// or wMatrix is only logged, and i_invertTexture is not checked, so uniform writes to
		// those go to location -1, which GL ignores.
		if (eyeLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for m_eye");
		}
		if (force1ganLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for f_force1gan");
		}
		if (movieFormatLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for m_movieFormat");
		}

		if (vpMatrixLocation < 0 || wMatrixLocation < 0) {
			Logger.debug("No modelViewProjectionMatrix in character shader");
		}

		positionLocation = GLES20.glGetAttribLocation(program, "position");
		Utils.checkGlError("glGetAttribLocation position");
		if (positionLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for position");
		}
		textureCoordLocation = GLES20.glGetAttribLocation(program,
				"textureCoord");
		Utils.checkGlError("glGetAttribLocation texcoord");
		if (textureCoordLocation == -1) {
			throw new IllegalStateException(
					"Could not get attrib location for texcoord");
		}
		
		invertTextureLocation = GLES20.glGetUniformLocation(program,
				"i_invertTexture");
		
		// With transpose false, GL reads each array column by column. The top-bottom pair differs
		// only by the 0.5 in the second row's last slot. The side-by-side pair differs only by the
		// -0.25 or 0.25 in the first row's last slot.
		float left_t_b[] = {
			     1, 0, 0, 0,
			     0, 0.5f, 0, 0, 
			     0, 0, 1, 0,
			     0, 0, 0, 1,
		};
		float right_t_b[] = {
			     1, 0, 0, 0,
			     0, 0.5f, 0, 0.5f, 
			     0, 0, 1, 0,
			     0, 0, 0, 1,
		};		
		float left_s_b_s[] = {
			     1, 0, 0, -0.25f,
			     0, 1, 0, 0, 
			     0, 0, 1, 0,
			     0, 0, 0, 1,
		};
		float right_s_b_s[] = {
			     1, 0, 0, 0.25f,
			     0, 1, 0, 0, 
			     0, 0, 1, 0,
			     0, 0, 0, 1,
		};
		
		GLES20.glUniformMatrix4fv(leftTopBottomLocation, 1, false, left_t_b, 0);
		GLES20.glUniformMatrix4fv(rightTopBottomLocation, 1, false, right_t_b, 0);
		GLES20.glUniformMatrix4fv(leftSideBySideLocation, 1, false, left_s_b_s, 0);
		GLES20.glUniformMatrix4fv(rightSideBySideLocation, 1, false, right_s_b_s, 0);
	}

	/**
	 * Leaves this program bound as a side effect.
	 */
	public void setForce1gan(boolean force) {
		useProgram();
		if (force)
			GLES20.glUniform1i(force1ganLocation, 1);
		else
			GLES20.glUniform1i(force1ganLocation, 0);
	}
	
	/**
	 * Does nothing when the model has no vertex buffer. The caller must bind the program
	 * beforehand, since this method never calls useProgram.
	 */
	public void drawModel(boolean isStereo, float[] mViewProjection, GLModelBase3D modelBase3d) {
		
		if (modelBase3d.getVertexBuffer() == null)
			return;

		Utils.checkGlError("drawModel3d start");

		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(textureCoordLocation);

		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT,
				false, 0, modelBase3d.getVertexBuffer());
		GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT,
				false, 0, modelBase3d.getTextureBuffer());

		Utils.checkGlError("drawModel3d attrbpointer");
		
		GLES20.glUniformMatrix4fv(vpMatrixLocation, 1, false, mViewProjection, 0);
		GLES20.glUniformMatrix4fv(wMatrixLocation, 1, false, modelBase3d.getModelMatrix(), 0);

		Utils.checkGlError("drawModel3d unimat");

		// In stereo, the same model is drawn twice: once with eye 1 in the left half of the
		// screen, then, at the shared draw below, with eye 2 in the right half. A 1920-pixel-wide
		// screen gives two 960-pixel viewports.
		if (isStereo){
			GLES20.glUniform1i(eyeLocation, 1);
			GLES20.glViewport(0, 0, screenWidth / 2, screenHeight);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, modelBase3d.getVertexCount());
			GLES20.glUniform1i(eyeLocation, 2);
			GLES20.glViewport(screenWidth / 2, 0, screenWidth / 2, screenHeight);
		}else{
			GLES20.glUniform1i(eyeLocation, 1);
			GLES20.glViewport(0, 0, screenWidth, screenHeight);
		}
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, modelBase3d.getVertexCount());

		Utils.checkGlError("drawModel3d draw array");

		// Unbinds texture 2D on the active unit after drawing.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glDisableVertexAttribArray(textureCoordLocation);

		Utils.checkGlError("drawModel3d unbind");
	}

	public void setInvertTexture(boolean doInvert) {
		useProgram();
		GLES20.glUniform1i(invertTextureLocation, doInvert?1:0);
	}

}
