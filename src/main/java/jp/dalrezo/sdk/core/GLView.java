/*
 * GLSurfaceView that owns the renderer and turns touch input into camera changes. A pinch scales
 * the field of view, a drag shifts yaw and pitch offsets, and a single tap sends its coordinates
 * to the renderer. init2 must run before the view is attached; it creates the detectors, registers
 * the gyro and sets the renderer. Most public getters and setters pass straight through to the
 * renderer. Detaching unregisters the gyro and pauses, then stops, the movies.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.common.GyroHandler;

public class GLView extends GLSurfaceView implements View.OnTouchListener {
	GLRenderer renderer;
	private GyroHandler gyroHandler;
	private Context context;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;
	private TranslationGestureDetector translationDetector;
	private GestureDetector gestureDetector;
	private OnTouchListener touchListener;
	/**
	 * Cleared when a pinch begins, and set again only when the drag gesture ends. This keeps a
	 * pinch from also rotating the view.
	 */
	private boolean translationEnabled = true;

	protected ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			translationEnabled = false;
			return super.onScaleBegin(detector);
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Spreading the fingers gives a factor above 1, which narrows the view. 90 with a
			// factor of 1.25 becomes 72 and is applied. 35 with 1.25 becomes 28, falls outside the
			// open range from 30 to 150, and is dropped, so the field of view stays as it was.
			float fov = GLView.this.renderer.getFov() * 1.0f / detector.getScaleFactor();

			if (fov > 30 && fov < 150) {
				GLView.this.renderer.setFov(fov);
			}
			
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	};
	
	protected TranslationGestureListener translationListener = new TranslationGestureListener() {
		
		@Override
		public void onGestureMove(TranslationGestureDetector detector) {
			if(translationEnabled == false)return;
			float deltaX = detector.getTouchX() - GLView.this.lastX;
			float deltaY = detector.getTouchY() - GLView.this.lastY;
			
			// Dragging is ignored in mode 3 and while the gyro is disabled. A 60-pixel drag to the
			// right lowers the yaw offset by 10; a drag downward raises the pitch offset.
			if (GLView.this.renderer.getMode() != 3 && !GLView.this.renderer.isGyroDisabled()){
				GLView.this.renderer.setYawOffset(GLView.this.renderer
						.getYawOffset() - deltaX / 6.0f);
				GLView.this.renderer.setPitchOffset(GLView.this.renderer
						.getPitchOffset() + deltaY / 6.0f);
			}
			
			// The last position is updated even when the offsets were not changed, so each delta
			// is measured from the previous event.
			GLView.this.lastX = detector.getTouchX();
			GLView.this.lastY = detector.getTouchY();
		}
		
		@Override
		public void onGestureEnd(TranslationGestureDetector detector) {
			translationEnabled = true;
		}
		
		@Override
		public void onGestureBegin(TranslationGestureDetector detector) {
			lastX = detector.getTouchX();
			lastY = detector.getTouchY();
		}
	};
	
	GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Logger.debug("onSingleTapUp");
			GLView.this.renderer.onTouchDrag(e.getX(),e.getY());
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
	
	public GLView(Context _context) {
		super(_context);
		this.context = _context;
		
		renderer = new GLRenderer(_context);
	}

	public void init2() {
		Logger.debug("GLView init()");
		
		// スケールイベント
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		
		translationDetector = new TranslationGestureDetector(translationListener);
		
		gestureDetector = new GestureDetector(context, gestureListener);

		// Setting this view as its own touch listener routes events into onTouch.
		setOnTouchListener(this);
		
		gyroHandler = GyroHandler.getInstance(context, "PanoView");
		gyroHandler.register();
		// The client version must be set before setRenderer, and setRenderer may be called only
		// once per GLSurfaceView.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	public void setModel(GLModelBase3D _modelBase3d) {
		renderer.addModel(_modelBase3d);
	}

	/**
	 * Forwards the flag to the renderer's resetOffsets.
	 */
	public void setForce1gan(boolean _force) {
		renderer.resetOffsets(_force);
	}

	/**
	 * Reports the same renderer flag that setVrmode writes.
	 */
	public boolean isReady() {
		return renderer.isFixedAspect();
	}

	public float getAlfa() {
		return renderer.getRollDegrees();
	}

	public float[] getCameraPos() {
		return renderer.getPosition();
	}

	public int getEyeMode() {
		return renderer.getMode();
	}

	public float getFov() {
		return renderer.getFov();
	}

	public float getPhi() {
		return renderer.getPitchDegrees();
	}

	public float getRatio() {
		return renderer.aspect;
	}

	public float getTheta() {
		return renderer.getYawDegrees();
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.debug("GLView onDetachedFromWindow:");

		gyroHandler.unregister();
		renderer.pauseMovies();
		GLModelBase3D.resetCounter();

		renderer.stopMovies();

		super.onDetachedFromWindow();
	}

	/**
	 * Every event goes to all three detectors, then to the external listener; that listener's
	 * return value is ignored. Returning true claims the whole gesture stream for this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ScaleGestureDetectorにイベントを処理させる
		scaleDetector.onTouchEvent(event);
		translationDetector.onTouch(v, event);
		gestureDetector.onTouchEvent(event);
		if(touchListener != null){
		touchListener.onTouch(v, event);
		}
		return true;
	}
	
	public void setEyeMode(int mode){
		renderer.setMode(mode);
	}
	
	public void setFov(float fov) {
		renderer.setFov(fov);
	}
	
	public void setVrmode(boolean vrMode){
		renderer.setFixedAspect(vrMode);		
	}
	
	public void setTouchListener(OnTouchListener l) {
		touchListener = l;
	}
}
