/*
 * Samples the accelerometer for five seconds and decides whether the device is moving, then
 * reports true or false to a listener. start() takes a shared partial wake lock, resets the
 * counters and registers this object as the sensor listener. onSensorChanged() removes gravity
 * with a low-pass filter and adds up how sharply the summed acceleration changes from sample to
 * sample. A delayed Runnable then unregisters, classifies the mean change against the walking and
 * train thresholds, calls the listener and releases the wake lock. A non-null mSensorManager marks
 * a session in progress, so a second start() is ignored until the timer or cancel() ends the
 * first.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

//-------------------------------------------------------------
// 加速度センサー処理
//-------------------------------------------------------------
class MoveCheckAccelerometer implements SensorEventListener
{
    private static final String TAG = "MoveCheckAccelerometer";
 
    /**
     * Thresholds on the mean swing amplitude from sensorMoveCheck(): above 1.00 counts as walking,
     * above 0.43 as train travel, anything else as still; the comparisons are strict, so exactly
     * 0.43 is still.
     */
    private static final float SENSOR_BORDER_TRAIN = 0.43f;
    private static final float SENSOR_BORDER_WALK  = 1.00f;
    
    /**
     * Shared formatter used only for log output, fixed to three decimals by the static block, so
     * 0.6 prints as 0.600.
     */
    private static NumberFormat  numberFormat = NumberFormat.getInstance();

    private SensorManager mSensorManager;
    private Handler  mHandler  = null;
    private Runnable mTimer = null;
    /**
     * Sampling rate passed to registerListener(); it defaults to SENSOR_DELAY_NORMAL and only
     * affects sessions started after setSensorDelay().
     */
    private int mSensorDelay;
    private float mAccelerometerValues[] = new float[3];
    private float mX;
    private float mY;
    private float mZ;
    /**
     * Static, so every instance shares one partial wake lock, created lazily by
     * getWakeLockSensor().
     */
    private static PowerManager.WakeLock sLockSensor = null;

    private static final String WALE_LOCK_TAG_SENSOR = "klop-sensor";
    
    /**
     * Gravity estimate per axis; reset only in stopSensor(), so each session starts filtering from
     * zero.
     */
    private float mLowPassX = 0;
    private float mLowPassY = 0;
    private float mLowPassZ = 0;
    private double mAx = 0;
    private double mAy = 0;
    private double mAz = 0;
    private boolean mCountStart = false;
    private int mSensorCountTotal = 0;
    private int mSensorCountMove = 0;    
    private double mPile = 0;
    /**
     * Previous summed acceleration and previous difference; a value of 0 means there is no
     * previous sample, so an exact zero also restarts the chain.
     */
    private double mAaPrev = 0;
    private double mSaPrev = 0;
    private int mSaCountTotal = 0;
    /**
     * Running sum of absolute second differences and the count of first differences, divided in
     * sensorMoveCheck() to get the mean swing.
     */
    private double mSasaAbsPile = 0;
    /**
     * Set in startSensor() before the sensor manager is looked up and cleared in stopSensor(), so
     * it shows that a session was requested rather than that registration succeeded.
     */
    private boolean mIsActive = false;

    static{
	numberFormat.setMaximumFractionDigits(3);
	numberFormat.setMinimumFractionDigits(3);	
    }
       
    MoveCheckAccelerometer() {
	super();
	mSensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
    }

    void start(final Context context, final MoveCheckAccelerometerListener listener){
	Log.v(TAG, "start()");
	// A non-null manager means a session is still running, so the request is dropped instead of
	// posting a second timer.
	if(mSensorManager != null){
	    Log.d(TAG, "想定外の開始要求なので無視");
	    return;
	}

	//スリープしないようにする
        Util.setWakeLock(getWakeLockSensor(context), true, WALE_LOCK_TAG_SENSOR);
	
	//加速度センサー開始
	clearSensorData();
	startSensor(context);
       
	mHandler = new Handler();
	// After five seconds the Runnable ends the session; it is kept in mTimer so cancel() can
	// remove it.
	mHandler.postDelayed (
	    mTimer = new Runnable() {			
		    @Override
		    public void run() {	
			Log.d(TAG, "run() 加速度センサーデータ集計終わり");			
			// Guards against a run after the session was already stopped; in that case the
			// listener is not called.
			if(mSensorManager == null){
			    Log.d(TAG, "想定外のタイムアウトなので無視");
			    return;
			}
			// Stopping first nulls mSensorManager, so any event delivered after this point is
			// ignored and the sums are final.
			stopSensor(context);

			//動いてるかチェック
			boolean result = sensorMoveCheck("5秒後 ");
			if(result){
			    Log.d(TAG, "加速度センサーで移動したと判断");
			}else {
			    Log.d(TAG, "加速度センサーでは移動してると判断できない");
			}
			
			if(listener != null){
			    listener.onResult(result);
			}
			//スリープを戻す
			Util.setWakeLock(getWakeLockSensor(context), false, WALE_LOCK_TAG_SENSOR);
		    }
		}, 5 * 1000
	    );
    }

    /**
     * Ends a session early without notifying the listener. When idle, mSensorManager is null, so
     * unregisterListener throws a NullPointerException that stopSensor() catches as a
     * RuntimeException.
     */
    void cancel(final Context context) {
	Log.v(TAG, "cancel()");
	if(mHandler != null){
	    Log.d(TAG, "加速度センサーキャンセル");
	    mHandler.removeCallbacks(mTimer);
	}
	stopSensor(context);
        Util.setWakeLock(getWakeLockSensor(context), false, WALE_LOCK_TAG_SENSOR);
    }
    
    @Override
    protected void finalize() throws Throwable {
	Log.v(TAG, "finalize() MoveCheckAccelerometer終了");	
	super.finalize();
    }

    void setSensorDelay(int val){
	Log.v(TAG, "setSensorDelay() val=" + val);
	mSensorDelay = val;
    }
	    
    /**
     * Creates the shared wake lock on first use. Returns null when the context is null or no
     * PowerManager is available, and a later call with a valid context can still create it.
     */
    private static PowerManager.WakeLock getWakeLockSensor(Context context){
   
	if(context == null){
	    Log.d(TAG, "ContextがNULL");
	    return null;
	}
	if(sLockSensor == null){
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    if(pm != null){
		sLockSensor = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WALE_LOCK_TAG_SENSOR);
	    }
	}
	return sLockSensor;
    }

    /**
     * Resets only the accumulators; the low-pass state and mX..mZ are reset in stopSensor().
     */
    private void clearSensorData(){
	mCountStart = false;
	mSensorCountTotal = 0;
	mSensorCountMove  = 0;    
	mPile = 0;
	mAaPrev = 0;
	mSaPrev = 0;
	mSaCountTotal = 0;
	mSasaAbsPile = 0;
    }

    boolean isActive() {
	return mIsActive;
    }

    private void startSensor(final Context context){
	Log.v(TAG, "StartSensor()");

	if(context == null){
	    Log.d(TAG, "ContextがNULL");
	    return ;
	}

	Log.v(TAG, "閾値 徒歩=" + numberFormat.format(SENSOR_BORDER_WALK) + " 電車=" + numberFormat.format(SENSOR_BORDER_TRAIN));

	mIsActive = true;
	
	// The manager assigned here is what later marks the session as running.
	mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	if(mSensorManager == null){
	    Log.d(TAG, "mSensorManager == null");
	    return;
	}

	List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	if(sensors == null){
	    Log.d(TAG, "sensors == null");
	    return;
	}
	// Registers with each sensor in the accelerometer list; a RuntimeException from
	// registerListener() ends the loop early.
	for (Sensor sensor : sensors){
	    //センサーの種類が加速度センサーかどうかチェック 

	    if(sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		//リスナーの登録
		try {
		    mSensorManager.registerListener(this, sensor, mSensorDelay);
		} catch (java.lang.RuntimeException e){
		    Log.d(TAG, "加速度センサーが動作中なのに重複登録しようとした");
		    return;
		}
		// Reset again after a successful registration so the sums start from the first delivered
		// sample.
		clearSensorData();
		if (mSensorDelay == SensorManager.SENSOR_DELAY_GAME){
		    Log.v(TAG, "加速度センサー開始 間隔 20ms");
		}
		else {
		    Log.v(TAG, "加速度センサー開始 間隔 200ms");
		}
	    } else {
		Log.d(TAG, "センサー種類が加速度センサーではないので次 type="+sensor.getType());
	    }
	}
    }
    private void stopSensor(final Context context){
	Log.v(TAG, "StopSensor()");
	// Cleared before the context check, so the flag drops even when unregistering is skipped.
	mIsActive = false;
	if(context == null){
	    Log.d(TAG, "ContextがNULL");
	    return ;
	}
	mX=0;
	mY=0;
	mZ=0;
	mLowPassX = 0;
	mLowPassY = 0;
	mLowPassZ = 0;
	try {
	    mSensorManager.unregisterListener(this);
	} catch (java.lang.RuntimeException e){
	    Log.d(TAG, "加速度センサーが動作中ではないのに止めようとした");
	} finally {
	    // Nulled in finally so onSensorChanged() ignores queued events and start() can run again
	    // even when unregistering failed.
	    mSensorManager = null;
	}

    }
    /**
     * Classifies the finished session: walking and train both return true, still returns false,
     * and rate and pileAve only feed the log lines.
     */
    private boolean sensorMoveCheck(String arg){	
	double amp = 0;
	double pileAve = 0;
	double rate = 0;
	// Prevents division by zero when no sample was counted; rate and pileAve then stay 0.
	if(mSensorCountTotal != 0){
	    rate = mSensorCountMove / (double)mSensorCountTotal;
	    pileAve = mPile / (double)mSensorCountTotal;
	}
	if(mSaCountTotal > 3){
	    // Mean swing amplitude. For example, mSaCountTotal 13 and mSasaAbsPile 6.0 give 6.0 / 10 =
	    // 0.6, which is above 0.43 but not above 1.00, so the result is "train" and true. With three
	    // or fewer difference samples, amp stays 0 and the result is "still".
	    amp = mSasaAbsPile / (double)( mSaCountTotal - 2 - 1 );
	}
	// For example, amp 1.2 exceeds 1.00 and logs walking; the log text differs per branch, but
	// callers only see the boolean.
	if(amp > SENSOR_BORDER_WALK){//移動あり　徒歩
	    Log.v(TAG, arg + "加速度センサー移動あり 徒歩" + "	"
		  + " 移動判定率=" + "	" + numberFormat.format(rate) + "	"
		  + " 平均=" + "	" + numberFormat.format(pileAve) + "	"
		  + " サンプル数=" + "	" + mSensorCountTotal + "	"
		  + " ○振幅平均=" + "	" + numberFormat.format(amp)
		  );
	    return true;
	}else if(amp > SENSOR_BORDER_TRAIN){//移動あり　電車
	    Log.v(TAG, arg + "加速度センサー移動あり 電車" + "	"
		  + " 移動判定率=" + "	" + numberFormat.format(rate) + "	"
		  + " 平均=" + "	" + numberFormat.format(pileAve) + "	"
		  + " サンプル数=" + "	" + mSensorCountTotal + "	"
		  + " ○振幅平均=" + "	" + numberFormat.format(amp)
		  );
	    
	    return true;
	}else{ //移動なし　静止状態
	    Log.v(TAG, arg + "加速度センサー移動なし 静止" + "	"
		  + " 移動判定率=" + "	" + numberFormat.format(rate) + "	"
		  + " 平均=" + "	" + numberFormat.format(pileAve) + "	"
		  + " サンプル数=" + "	" + mSensorCountTotal + "	"
		  + " ○振幅平均=" + "	" + numberFormat.format(amp )
		  );
	}
	return false;
    }	
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
	if(mSensorManager == null){
	    Log.d(TAG, "既にセンサー停止済みなのでonSensorChanged()を無視");
	    return;
	}
	
	// The values are copied because the platform may reuse the event's array.
	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	    mAccelerometerValues = event.values.clone();
	}

	if (null != mAccelerometerValues) {
	    // Exponential low-pass with weight 0.1 tracks gravity, and subtracting it leaves the quick
	    // part of the motion. From a zero start, a steady z of 9.8 gives a filter value of 0.98
	    // and mZ 8.82 on the first sample, so early samples still carry most of gravity.
	    final double FILTERING_VALUE = 0.10d;
	    mLowPassX = (float) ((mAccelerometerValues[0] * FILTERING_VALUE)+mLowPassX * (1.0 - FILTERING_VALUE));
	    mLowPassY = (float) ((mAccelerometerValues[1] * FILTERING_VALUE)+mLowPassY  *(1.0 - FILTERING_VALUE));
	    mLowPassZ = (float) ((mAccelerometerValues[2] * FILTERING_VALUE)+mLowPassZ*(1.0 - FILTERING_VALUE));

	    mX = mAccelerometerValues[0] - mLowPassX;
	    mY = mAccelerometerValues[1] - mLowPassY;
	    mZ = mAccelerometerValues[2] - mLowPassZ;

	    mAx = mX;
	    mAy = mY;
	    mAz = mZ;
	    
	    // Rounds each axis to two decimals, half up, through its decimal string, so 0.125 becomes
	    // 0.13 and tiny jitter collapses onto the same value.
	    BigDecimal bdX = new BigDecimal(String.valueOf(mAx));
	    BigDecimal bdY = new BigDecimal(String.valueOf(mAy));
	    BigDecimal bdZ = new BigDecimal(String.valueOf(mAz));
	    mAx = bdX.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	    mAy = bdY.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	    mAz = bdZ.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	    
	    // aa sums the absolute axis values, sa is its change from the previous sample and sasaAbs
	    // is the absolute change of that change: aa 1.0, 1.5, 1.2 gives sa 0.5 then -0.3, and
	    // sasaAbs 0.8.
	    double aa = Math.abs(mAx)+Math.abs(mAy)+Math.abs(mAz); 
	    double sa = 0;
	    double sasaAbs = 0;
	    if(mAaPrev == 0){
		mAaPrev = aa;
	    }else{
		sa = aa - mAaPrev;
		mSaCountTotal++;
		if(mSaPrev == 0){
		    mSaPrev = sa;
		}else{
		    sasaAbs = Math.abs(sa - mSaPrev);
		    if(mSaCountTotal > 1){
			mSasaAbsPile += sasaAbs;
		    }
		    mSaPrev = sa;
		}
		mAaPrev = aa;
	    }
	    
	    Log.v(TAG, "xyz加速度の和=" + "	" + numberFormat.format(aa) + "	" + " 差=" + "	" + numberFormat.format(sa) + "	" + " 振幅=" + "	" + numberFormat.format(sasaAbs)); 
	    if(mCountStart){
		mSensorCountTotal++;
		mPile += aa;
	    }	        
	    if( aa > 1.0 && mCountStart){
		mSensorCountMove++;
	    }
	}
    }

}
