/*
 * Drives the GLSurfaceView frame loop, the model list and the camera. Models queued by addModel
 * are promoted on the GL thread, at most one per frame, where they are initialised, sized and
 * ordered. Each frame then rebuilds projection and view from fov, surface size, gyro angles, yaw
 * and pitch offsets and position, and calls draw then render on every enabled model. In mode 2 the
 * gyro matrix is left out of the view and only the offsets steer it; setMode rewrites the offsets
 * so the view direction carries over a switch. The surface size is static, so every instance
 * shares it.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.common.GyroHandler;
import jp.dalrezo.sdk.player.MoviePlayerPCE;
import jp.dalrezo.sdk.player.Utils;

class GLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Vertical field of view in degrees, fed to perspectiveM and passed to each model's draw.
	 */
	protected float fov = 65.0F;
	protected float aspect = 1.0F;

	private Context context;
	private float yawOffset = 0F;
	private float pitchOffset = 0F;
	private float gyroYaw = 0F;
	private float gyroPitch = 0F;
	private float gyroRoll = 0F;
	/**
	 * Camera translation, applied after the rotations in updateMatrices and passed to scope and
	 * focus-bar models for their inverse transforms.
	 */
	float[] position = { 0.0F, 0.0F, 0.0F };

	GLModelMovie movieModel = null;
	boolean useGyroMatrix = false;

	long frameCount = 0L;
	long lastFrameTime = System.nanoTime();
	long fpsStartTime = lastFrameTime;

	float fps;

	/**
	 * Drawn in list order each frame, so list order is draw order: farther z first and scope
	 * models last. pendingModels holds models queued by addModel until processPendingModels moves
	 * them here.
	 */
	protected ArrayList<GLModelBase3D> models;
	protected ArrayList<GLModelBase3D> pendingModels;

	/**
	 * Written by onSurfaceChanged and zeroed by the constructor; being static, constructing a new
	 * renderer resets the size seen by any other instance.
	 */
	private static int viewWidth;
	private static int viewHeight;

	private boolean fixedAspect = false;
	/**
	 * Mode 2 drops the gyro matrix from the view; any other value includes it.
	 */
	private int mode = 1;
	private boolean movieActive = false;

	private float cachedValue = -999.9F;

	private float[] viewProjection = new float[16];
	private float[] viewProjectionAlt = new float[16];
	private float[] projection = new float[16];
	private float[] viewMatrix = new float[16];
	private float[] viewMatrixAlt = new float[16];

	float[] yawRotation = new float[16];
	float[] pitchRotation = new float[16];
	float[] rollRotation = new float[16];

	float[] yawRotationAlt = new float[16];
	float[] pitchRotationAlt = new float[16];
	float[] rollRotationAlt = new float[16];

	private boolean gyroDisabled = false;

	GLRenderer(Context context) {
		this.context = context;
		this.fov = 65.0F;
		this.aspect = 1.0F;
		viewWidth = 0;
		viewHeight = 0;
		this.models = new ArrayList();
		this.pendingModels = new ArrayList();
	}

	/**
	 * Counts frames and, once at least a second has passed since the window began, sets fps to
	 * frames per second over that window, logs it and starts a new window. Example: 61 frames over
	 * 1.02e9 ns gives 61e9 / 1.02e9 ≈ 59.8.
	 */
	private void updateFps() {
		long frameTime = TimeUnit.SECONDS.toNanos(1L);
		double targetFps = Math.floor((frameTime / 60.0));
		this.lastFrameTime = System.nanoTime();
		this.frameCount += 1L;
		long deltaNanos = this.lastFrameTime - this.fpsStartTime;
		if (deltaNanos >= TimeUnit.SECONDS.toNanos(1L)) {
			this.fps = ((float) ((double) TimeUnit.SECONDS.toNanos(this.frameCount) / (double) deltaNanos));
			this.fpsStartTime = this.lastFrameTime;
			this.frameCount = 0L;
			Logger.info("refresh rate = " + this.fps);
		}
	}

	/**
	 * Promotes at most one pending model per frame, calling init and resize on the GL thread with
	 * the current surface size before it joins models. Scopes are appended and given the live
	 * models list; other models go to the front.
	 */
	private void processPendingModels() {
		int initialPendingCount = this.pendingModels.size();
		if (this.pendingModels.size() > 0) {
			GLModelBase3D model = (GLModelBase3D) this.pendingModels.get(0);
			model.init();
			model.resize(viewWidth, viewHeight);
			if ((model instanceof GLModelScope)) {
				((GLModelScope) model).setModels(this.models);
				this.models.add(model);
			} else {
				this.models.add(0, model);
			}

			this.pendingModels.remove(0);
		}

		// The sort runs only on the frame where exactly one model was pending, that is once the
		// queue drains. Collections.sort is stable, so models with equal z keep their order.
		if (initialPendingCount == 1) {
			// Farthest models (largest z) first
			Collections.sort(this.models, new Comparator() {
				@Override
				public int compare(Object leftObj, Object rightObj) {
					GLModelBase3D objA = (GLModelBase3D) leftObj;
					GLModelBase3D objB = (GLModelBase3D) rightObj;
					if (objA.translation[2] > objB.translation[2]) {
						return -1;
					}
					return objA.translation[2] == objB.translation[2] ? 0 : 1;

				}
			});
		}

		// Scope models are moved to the end so they are drawn last
		for (int i = 0, n = this.models.size(); i < n; ++i) {
			GLModelBase3D model = (GLModelBase3D) this.models.get(i);
			if (model instanceof GLModelScope) {
				this.models.remove(i);
				this.models.add(model);
				// After a move, i and n step back so the element that slid into slot i is checked
				// and the moved scope is not revisited. Example: [S, A, B] becomes [A, B, S], and
				// the loop then checks only A and B.
				--i;
				--n;
			}
		}
	}

	/**
	 * Relies on onSurfaceChanged having set a non-zero size; with height 0 the float division
	 * gives an infinite or NaN aspect rather than an exception. With fixedAspect the aspect uses
	 * half the width and the fov is divided by it: 1920x1080 gives 960/1080 ≈ 0.889 and 65/0.889 ≈
	 * 73.1 degrees. Otherwise the aspect is 1920/1080 ≈ 1.78 with fov 65.
	 */
	protected void updateMatrices() {
		float effectiveFov = this.fov;
		if (fixedAspect) {
			float halfWidth = viewWidth / 2.0F;
			aspect = halfWidth / viewHeight;
			effectiveFov /= aspect;
		} else {
			aspect = viewWidth / (float) viewHeight;
		}
		Matrix.perspectiveM(this.projection, 0, effectiveFov, aspect, 1.0F, 11000.0F);

		// Gyro angles are cached here so getYaw, getPitch, setMode and resetOffsets see this
		// frame's values.
		if (!gyroDisabled) {
			float[] angles = GyroHandler.getInstance(this.context, "PanoView").getAngles(true);
			gyroYaw = angles[0];
			gyroPitch = angles[1];
			gyroRoll = angles[2];

		}

		// movieActive ends up reflecting the last GLModelMovie in the list: true only if its movie
		// type is 3.
		for (GLModelBase3D model : models) {

			if (model instanceof GLModelMoviePCE) {
				MoviePlayerPCE player = (MoviePlayerPCE) ((GLModelMoviePCE) model).getPlayer();
				player.updateViewAngles(DalrezoSdk.getViewInfo(), DalrezoSdk.getFov());
			}

			if (model instanceof GLModelMovie) {
				if (((GLModelMovie) model).getMovieType() == 3) {
					movieActive = true;
				} else {
					movieActive = false;
				}
			}
		}

		Matrix.setIdentityM(this.viewMatrix, 0);
		Matrix.setIdentityM(this.viewMatrixAlt, 0);
		if (this.useGyroMatrix) {
			Matrix.setRotateM(this.yawRotation, 0, 0.0F, 0.0F, -1.0F, 0.0F);
			Matrix.setRotateM(this.pitchRotation, 0, 0.0F, 1.0F, 0.0F, 0.0F);
			Matrix.setRotateM(this.rollRotation, 0, 0.0F, 0.0F, 0.0F, -1.0F);
			Matrix.multiplyMM(this.viewMatrix, 0, this.rollRotation, 0, this.viewMatrix, 0);
			Matrix.multiplyMM(this.viewMatrix, 0, this.pitchRotation, 0, this.viewMatrix, 0);
			Matrix.multiplyMM(this.viewMatrix, 0, this.yawRotation, 0, this.viewMatrix, 0);
		} else {
			// The offset rotations are inverted, which equals rotating by their negatives. The
			// result is view = inverse pitch × gyro matrix (skipped in mode 2) × inverse yaw, so
			// the yaw offset turns world points first and the pitch offset last.
			Matrix.setRotateM(this.yawRotation, 0, getYawOffset(), 0.0F, -1.0F, 0.0F);
			Matrix.setRotateM(this.pitchRotation, 0, getPitchOffset(), 1.0F, 0.0F, 0.0F);
			Matrix.invertM(this.yawRotation, 0, this.yawRotation, 0);
			Matrix.invertM(this.pitchRotation, 0, this.pitchRotation, 0);
			if (this.mode != 2) {
				Matrix.multiplyMM(this.viewMatrix, 0, GyroHandler.getInstance(this.context, "PanoView").getMatrix(), 0,
						this.viewMatrix, 0);
			}

			Matrix.multiplyMM(this.viewMatrix, 0, this.pitchRotation, 0, this.viewMatrix, 0);
			Matrix.multiplyMM(this.viewMatrix, 0, this.viewMatrix, 0, this.yawRotation, 0);
		}

		// All three angles are zero, so these rotations are identities and viewProjectionAlt ends
		// up equal to projection.
		Matrix.setRotateM(yawRotationAlt, 0, 0.0F, 0.0F, -1.0F, 0.0F);
		Matrix.setRotateM(pitchRotationAlt, 0, 0.0F, 1.0F, 0.0F, 0.0F);
		Matrix.setRotateM(rollRotationAlt, 0, 0.0F, 0.0F, 0.0F, -1.0F);
		Matrix.multiplyMM(this.viewMatrixAlt, 0, rollRotationAlt, 0, this.viewMatrixAlt, 0);
		Matrix.multiplyMM(this.viewMatrixAlt, 0, pitchRotationAlt, 0, this.viewMatrixAlt, 0);
		Matrix.multiplyMM(this.viewMatrixAlt, 0, yawRotationAlt, 0, this.viewMatrixAlt, 0);

		// Translation is multiplied on the left, so position shifts points after the rotations, in
		// view space.
		float[] translationMatrix = new float[16];
		Matrix.setIdentityM(translationMatrix, 0);
		Matrix.translateM(translationMatrix, 0, this.position[0], this.position[1], this.position[2]);
		Matrix.multiplyMM(this.viewMatrix, 0, translationMatrix, 0, this.viewMatrix, 0);
		Matrix.invertM(this.viewMatrixAlt, 0, this.viewMatrixAlt, 0);

		// This viewProjection is what every model's render and each focus bar receive this frame.
		Matrix.multiplyMM(this.viewProjection, 0, this.projection, 0, this.viewMatrix, 0);
		Matrix.multiplyMM(this.viewProjectionAlt, 0, this.projection, 0, this.viewMatrixAlt, 0);
	}

	/**
	 * Values outside the range, including exactly 30 or 180, are ignored without error.
	 */
	public void setFov(float fov) {
		if ((30.0F < fov) && (fov < 180.0F)) {
			this.fov = fov;
		}
	}

	/**
	 * Ignored in fixed-aspect mode. Pixel coordinates map to -1..1, so x 0 gives -1 and x
	 * viewWidth gives 1. y is negated before use because screen y grows downward, so a tap at the
	 * top (y 0) arrives as 1. Only GLModelExtraMulti models receive the tap.
	 */
	void onTouchDrag(final float x, final float y) {
		if (this.fixedAspect) {
			return;
		}
		float normalizedX = 1.0F * x / viewWidth * 2.0F - 1.0F;
		float normalizedY = 1.0F * y / viewHeight * 2.0F - 1.0F;

		for (GLModelBase3D model : models) {
			if (model instanceof GLModelExtraMulti) {
				((GLModelExtraMulti) model).tapCollision(normalizedX, -normalizedY);
			}
		}
	}

	/**
	 * Keeps the view direction continuous across a switch. Entering mode 2 stores the current
	 * gyro+offset total as the offset, since the view then ignores the gyro; leaving it subtracts
	 * the current gyro so the total stays put. Example: offset 10 and gyro 30 give 40 on entering;
	 * with gyro 35 on leaving, the offset becomes 5 and the total is still 40.
	 */
	public void setMode(int mode) {
		if (this.mode == mode) {
			return;
		}
		if (this.mode == 2) {
			Logger.debug("aaaa:" + yawOffset + " " + gyroYaw);
			yawOffset -= gyroYaw;
			pitchOffset -= gyroPitch;
		} else if (mode == 2) {
			yawOffset = getYawDegrees();
			pitchOffset = getPitchDegrees();
		}
		this.mode = mode;
	}

	/**
	 * Only queues the model; init and resize happen later on the GL thread in onDrawFrame, one
	 * model per frame.
	 */
	void addModel(GLModelBase3D model) {
		this.pendingModels.add(model);
	}

	/**
	 * Stores the size for later frames and for the shaders. Models already in the list are not
	 * resized here; only those promoted afterwards get resize with the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.debug("GLRenderer onSurfaceChanged" + " w[" + width + "]" + " h[" + height + "]");
		viewWidth = width;
		viewHeight = height;

		GLShaderHelperBase.setScreenSize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	/**
	 * Recentres the view. In mode 2 the offsets alone steer it, so they are zeroed; otherwise they
	 * are set to the negated gyro angles so gyro plus offset is 0. Pitch is reset only when the
	 * flag is true, and roll has no offset to reset.
	 */
	void resetOffsets(boolean resetPitchAndRoll) {
		if (this.mode == 2) {
			yawOffset = 0F;
			if (resetPitchAndRoll) {
				pitchOffset = 0F;
			}

		} else {
			yawOffset = -gyroYaw;
			if (resetPitchAndRoll) {
				pitchOffset = -gyroPitch;
			}
		}
	}

	/**
	 * Returns gyro yaw plus the yaw offset, in degrees unless the flag asks for radians; despite
	 * the local name, the sum itself is in degrees.
	 */
	protected float getYaw(boolean optFloat) {
		float yawRadians = getGyroYaw() + getYawOffset();
		if (optFloat)
			return Utils.toRadians(yawRadians);
		else {
			return yawRadians;
		}
	}

	/**
	 * Gives each movie model's player stop2, the same call stopMovies makes.
	 */
	void pauseMovies() {
		for (GLModelBase3D model : models) {
			if (model instanceof GLModelMovie) {
				GLModelMovie movie = (GLModelMovie) model;
				movie.getPlayer().stop2();
			}
		}

	}

	public void setYawOffset(float yawOffset) {
		this.yawOffset = yawOffset;
	}

	protected float getYawDegrees() {
		return getYaw(false);
	}

	protected float getPitch(boolean optFloat) {
		float pitchRadians = getPitchOffset() + getGyroPitch();
		if (optFloat) {
			return Utils.toRadians(pitchRadians);
		} else {
			return pitchRadians;
		}

	}

	public void setPitchOffset(float pitchOffset) {
		this.pitchOffset = pitchOffset;
	}

	protected float getPitchDegrees() {
		return getPitch(false);
	}

	/**
	 * Roll comes from the gyro only; there is no roll offset.
	 */
	protected float getRoll(boolean optFloat) {
		float rollRadians = getGyroRoll();
		if (optFloat) {
			return Utils.toRadians(rollRadians);
		} else {
			return rollRadians;
		}

	}

	protected float getRollDegrees() {
		return getRoll(false);
	}

	public void setFixedAspect(boolean fixedAspect) {
		this.fixedAspect = fixedAspect;
	}

	public float getFov() {
		return this.fov;
	}

	public float getGyroYaw() {
		return this.gyroYaw;
	}

	public float getGyroPitch() {
		return this.gyroPitch;
	}

	public float getGyroRoll() {
		return this.gyroRoll;
	}

	public float getYawOffset() {
		return this.yawOffset;
	}

	public float getPitchOffset() {
		return this.pitchOffset;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isGyroDisabled() {
		return this.gyroDisabled;
	}

	public boolean isFixedAspect() {
		return this.fixedAspect;
	}

	public float[] getPosition() {
		return this.position;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		processPendingModels();
		Utils.checkGlError("onDrawFrame start");
		// glClearColor is set after glClear, so the colour takes effect from the next frame's
		// clear onward.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glClearColor(0.1F, 0.1F, 0.1F, 1.0F);
		// Source-alpha blending lets translucent models show whatever was drawn before them, which
		// is why farther models come first in the list.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		Utils.checkGlError("onDrawFrame clear");

		updateMatrices();
		for (GLModelBase3D model : this.models) {
			if (!model.isEnabled())
				continue;
			// draw is the per-model frame update (the movie model latches its newest video frame
			// there), and render below does the actual drawing.
			model.draw(getYawDegrees(), getPitchDegrees(), this.fov, this.aspect, this.fixedAspect, viewWidth,
					viewHeight);

			// Culling is reset for each model: front faces are culled normally, and back faces for
			// depth-ignored models.
			GLES20.glEnable(GLES20.GL_CULL_FACE);
			GLES20.glCullFace(GLES20.GL_FRONT);
			if (model.isDepthIgnored())
				GLES20.glCullFace(GLES20.GL_BACK);
			// Scopes are repositioned from the inverse camera transform so they follow the view,
			// and their focus is updated before they render.
			if ((model instanceof GLModelScope) && (!this.useGyroMatrix)) {
				((GLModelRect) model).applyInverseTransform(this.position, this.viewMatrix);
				((GLModelScope) model).updateFocus();
			}

			// A focusable model's progress bar is placed the same way and rendered before the
			// model itself.
			if ((model instanceof Focusable)) {
				Focusable focusable = (Focusable) model;
				if (focusable.isFocusable()) {
					GLModelProgressBar focusBar = focusable.getFocusBar();
					focusBar.applyInverseTransform(this.position, this.viewMatrix);
					focusBar.render(this.fixedAspect, this.viewProjection);
				}
			}
			if ((model instanceof GLModelRect)) {
				GLModelRect rectModel = (GLModelRect) model;
				if (rectModel.isVisible2()) {
					rectModel.computeViewAngles(this.position);
				}
			}

			model.render(this.fixedAspect, this.viewProjection);
		}
		// Measured after all models have rendered, so fps counts completed frames.
		updateFps();
	}

	void stopMovies() {
		for (GLModelBase3D model : models) {
			if (model instanceof GLModelMovie) {
				GLModelMovie movie = (GLModelMovie) model;
				if (movie == null)
					continue;
				movie.getPlayer().stop2();
			}
		}
	}
}
