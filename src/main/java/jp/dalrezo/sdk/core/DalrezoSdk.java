/*
 * Hosts the panorama renderer as a FrameLayout and gives apps one place to add models, read the
 * camera and change the view mode. Static getters and setters reach the GL view through the shared
 * instance reference, so they only act while a view is constructed or attached. Adding movie data
 * chooses one of two paths. Types 4 to 6 build a scene: a background sphere plus one movie
 * surface. Any other type builds a single movie model at the origin. On detach, every movie player
 * is cleared and static calls stop reaching this view.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.common.MoviePlayerManager;

/**
 * Static calls go to the most recently constructed or attached view. That reference is cleared on
 * detach.
 */
public class DalrezoSdk extends FrameLayout {
	private GLView glView;
	private static DalrezoSdk instance;
	private boolean pceMode = false;
	/**
	 * Static so that getFPS can keep returning the last value it read after the instance reference
	 * is cleared.
	 */
	public static float fps;
	/**
	 * Nothing in this class writes this field, so getSavedCameraAngle returns zeros unless
	 * subclass code sets it.
	 */
	protected float[] savedCameraAngle;
	private Context context;

	/**
	 * The type argument does not change the result: the same drawable is decoded for every call.
	 */
	private Bitmap loadBackground(int type) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off inScaled keeps the bitmap at its pixel size instead of scaling it to the
		// screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sphere_bg_14, options);
		return bitmap;
	}

	public DalrezoSdk(Context _context) {
		super(_context);
		context = _context;

		// Later constructions replace this reference, so static calls reach the newest view.
		instance = this;

		glView = new GLView(_context);
	}

	/**
	 * Refreshes the cached value from the renderer only while an instance exists. Otherwise it
	 * returns the last value read, which starts at 0.
	 */
	public static float getFPS() {
		if (instance != null) {
			fps = instance.glView.renderer.fps;
		}
		return fps;
	}

	/**
	 * Returns -1 for both values when no view exists. The vertical value is the horizontal one
	 * divided by the aspect ratio, so 90 at 16:9 (about 1.778) gives about 50.6.
	 */
	public static float[] getFov() {
		float[] rtn = new float[2];

		if (instance == null) {
			rtn[0] = -1;
			rtn[1] = -1;
		} else {
			rtn[0] = instance.glView.getFov();
			rtn[1] = rtn[0] / instance.glView.getRatio();
		}
		return rtn;
	}

	public static float[] getViewInfo() {
		float[] rtn = new float[3];

		// Any null along the instance-to-view chain is caught here, so the result is three zeros
		// rather than an exception.
		try {
			rtn[0] = instance.glView.getTheta();
			rtn[1] = instance.glView.getPhi();
			rtn[2] = instance.glView.getAlfa();
		} catch (NullPointerException nullExc) {
			rtn[0] = 0;
			rtn[1] = 0;
			rtn[2] = 0;
		}
		return rtn;
	}

	public static void setFov(float _fov) {
		if (instance != null) {
			instance.glView.setFov(_fov);
		}
	}

	/**
	 * For non-scene types the model is still added even when it is not a GLModelMovie; the caller
	 * only gets null back in that case.
	 */
	public GLModelBase3D addModel(MoviePlayerData moviePlayerData) {
		if (moviePlayerData.type == 4
				|| moviePlayerData.type == 5
				|| moviePlayerData.type == 6)
			return createSceneModel(moviePlayerData);

		// This clears any offset the caller set before the model is created.
		moviePlayerData.offset = new float[] { 0, 0, 0 };

		GLModelBase3D model = GLModelMovie.createModel(context,
				moviePlayerData);

		addModel(model);

		if (model instanceof GLModelMovie) {
			GLModelMovie modelMovie = (GLModelMovie) model;
			return modelMovie;
		}

		return null;

	}

	public void addModel(GLModelBase3D _modelBase3d) {
		// Any PCE movie switches the view into PCE mode, and nothing in this class switches it
		// back.
		if (_modelBase3d instanceof GLModelMoviePCE) {
			pceMode = true;
		}

		glView.setModel(_modelBase3d);
	}

	public void setForce1gan(boolean _force1gan) {
		glView.setForce1gan(_force1gan);
	}

	public boolean isReady() {
		return glView.isReady();
	}

	/**
	 * x selects the sphere offset. Because default sits above case 0, an unknown x gets the case 0
	 * offset.
	 */
	public GLModelBase3D createSceneModel(MoviePlayerData moviePlayerData) {

		float[] sphereOffset;

		switch (moviePlayerData.x) {
		default:
		case 0:
			sphereOffset = new float[] { 0, 200, -1000 };
			break;
		case 1:
			sphereOffset = new float[] { 0, 200, -1600 };
			break;
		case 2:
			sphereOffset = new float[] { 0, 200, -2200 };
			break;
		case 3:
			sphereOffset = new float[] { -55, 560, -2700 };
			break;
		case 4:
			sphereOffset = new float[] { -55, 350, -1200 };
			break;
		case 5:
			sphereOffset = new float[] { -40, 400, -1750 };
			break;
		}
		// Types 5 and 6 below replace this offset with their own before their models are created.
		moviePlayerData.offset = sphereOffset;

		// The sphere is added before the movie surface, and it stays added even when the type
		// matches no case and null is returned.
		GLModelSphere sphere = new GLModelSphere(context, new float[] { 0, 0, 0 }, 5000,
				loadBackground(moviePlayerData.index), 1,
				0.0f);
		addModel(sphere);

		GLModelSylinderMovie sylinder;
		GLModelTrapezoidMovie trapezoid;
		GLModelRectMovie rect;

		GLModelBase3D moviePCE = null;

		switch (moviePlayerData.type) {

		case 4:
			rect = GLModelRectMovie.create(context, moviePlayerData,
					0xFF000000, 1920.0f, 1080f);
			rect.setVisible2(false);
			rect.setPosition(0.0f, 0.0f, 0.0f);

			moviePCE = rect;
			break;

		case 5:
			float[] TREm = new float[] { 0, 200, -1200 };
			moviePlayerData.offset = TREm;

			trapezoid = GLModelTrapezoidMovie.create(context, moviePlayerData,
					1920.0f, 1080f, 120.0f);

			moviePCE = trapezoid;
			break;

		case 6:
			float[] ONm = new float[] { 0, 200, -100 };
			moviePlayerData.offset = ONm;

			// With an arc length of 5760 over 150 degrees, mA*2π equals the angle in radians
			// (about 2.618), so the radius comes out to about 2200.
			float mEyePosToSphereCenter = 5760.0f; // 厳密な画角指定では 16:9 で

			double radian = Math.toRadians(150);
			double mA = radian / Math.PI / 2.0;
			float mGlobalRadius = (float) (mEyePosToSphereCenter / (mA * (2.0 * Math.PI)));
			sylinder = GLModelSylinderMovie.create(context, moviePlayerData,
					mGlobalRadius, 150.0f, 1080.0f);

			moviePCE = sylinder;
			break;
		}

		if (moviePCE == null)
			return null;

		addModel(moviePCE);

		return moviePCE;
	}

	public float[] getCameraPos() {
		return glView.getCameraPos();
	}

	public int getEyeMode() {
		return glView.getEyeMode();
	}

	/**
	 * Returns the stored array itself when one is set, so changes the caller makes affect this
	 * field.
	 */
	public float[] getSavedCameraAngle() {
		if (savedCameraAngle != null) {
			return savedCameraAngle;
		}

		return new float[] { 0, 0, 0 };
	}

	/**
	 * The GL view is set up and added only on the first attach. A transparent RelativeLayout is
	 * placed above it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Reassigned on every attach, so a view that was detached and attached again becomes the
		// static target once more.
		instance = this;

		// If the GL view already has a parent, this is a reattach. Skipping here stops init2, and
		// with it setRenderer, from running a second time, which GLSurfaceView does not allow.
		if (glView.getParent() != null) {
			return;
		}

		glView.init2();

		addView(glView);

		RelativeLayout rl = new RelativeLayout(context);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rl.setBackgroundColor(Color.parseColor("#00000000"));
		addView(rl);

		// Keeps the transparent layer above the GL view in drawing order.
		bringChildToFront(rl);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Every movie player is cleared, not only this view's.
		MoviePlayerManager.clearAll();

		instance = null;
	}

	public void setEyeMode(int _eyeMode) {
		glView.setEyeMode(_eyeMode);
	}
	
	/**
	 * The listener is not set on the frame. GLView calls it for each event after its own gesture
	 * detectors have run.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		glView.setTouchListener(l);
	}
	
	/**
	 * VRモードの設定
	 * @param flag true : VRモード false : 通常モード
	 */
	public void setVrmode(boolean flag){
		if(glView != null){
			glView.setVrmode(flag);
		}
	}
}
