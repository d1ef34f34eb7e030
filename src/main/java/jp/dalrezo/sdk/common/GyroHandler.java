/*
 * Shares one head tracker across keyed handlers and turns its head-view matrix into smoothed
 * angles or a smoothed matrix each frame. getInstance returns the handler stored for a key, or a
 * new one. register stores that handler and starts tracking when the map holds one entry;
 * unregister removes it and stops tracking when the map becomes empty. getAngles converts the
 * latest matrix to three angles and blends them with the previous values.
 */
package jp.dalrezo.sdk.common;

import android.content.Context;

import com.google.vrtoolkit.cardboard.sensors.HeadTracker;

import java.util.HashMap;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.player.Utils;

/**
 * GyroHandlerクラスは各プレイヤーおよびデモ画面のセンサー状態をヘルパーします。<br>
 * 各プレイヤーでGyroHandlerのインスタンスをインスタンス変数に保持し、描画ループの都度現在のマトリックス、角度を取得していきます。
 *
 */
public class GyroHandler {
    private String key;

    /**
     * Filled only by register; getInstance does not store what it creates, so two calls for one
     * key before register return different objects.
     */
    private static HashMap<String, GyroHandler> instances;

	/**
	 * Created from the first context passed in and then shared by all handlers.
	 */
	private static HeadTracker headTracker;

    private float smoothedX = 0.0f;
    private float smoothedY = 0.0f;
    private float smoothedZ = 0.0f;
    /**
     * Counts the first five getAngles calls after creation or unregister, during which no
     * smoothing is applied.
     */
    private int frameCount = 0;

    float[] smoothedMatrix = new float[16];
    float[] rawMatrix = new float[16];

    final float[] angles = new float[3];

	private GyroHandler(Context context, String key) {
		if(GyroHandler.headTracker == null) {
			GyroHandler.headTracker = HeadTracker.createFromContext(context);
		}
		this.key = key;
	}

	/**
	 * インスタンスを取得します。
	 * @param context 指定画面のコンテキスト
	 * @param key GyroHandlerを出力対象に識別させるためのキー
	 * @return GyroHandlerのインスタンス
	 */
	public static GyroHandler getInstance(Context context, String key) {
        if (GyroHandler.instances == null) {
            GyroHandler.instances = new HashMap<String, GyroHandler>();
        }
        GyroHandler rst = GyroHandler.instances.get(key);
        if(rst == null) {
        	rst = new GyroHandler(context, key);
        }

        return rst;
	}

	/**
	 * Pitch comes from element 6 of the matrix. When its cosine is at least 0.01, roll and yaw
	 * come from elements 2, 10, 4 and 5. Near ±90° pitch those become unreliable, so roll is set
	 * to 0 and yaw is taken from elements 1 and 0.
	 */
	private void matrixToAngles(float[] matrix, float[] angles) {
		float pitch = (float)Math.asin(matrix[6]);
		float roll;
		float yaw;

		if (Math.sqrt(1.0f - matrix[6] * matrix[6]) >= 0.01f) {
			roll = (float)Math.atan2(-matrix[2], matrix[10]);
			yaw = (float)Math.atan2(-matrix[4], matrix[5]);
		} else {
			roll = 0;
			yaw = (float)Math.atan2(matrix[1], matrix[0]);
		}

		// 他角度に関連付けてみる(デフォルトは横向きなので標準時は 0 , 0 , 0 )
		angles[0] = -pitch;
		angles[1] = -roll;
		angles[2] = -yaw;
	}

    /**
     * センサーを自身に登録します。
     */
    public void register() {
        GyroHandler test = GyroHandler.instances.get(key);
        if(test == null) {
            GyroHandler.instances.put(key, this);
        }
        // Tracking starts when the map holds exactly one entry; getInstance must run first because
        // it creates the map.
        if(GyroHandler.instances.size() == 1) {
            GyroHandler.headTracker.startTracking();
        }
    }

    /**
     * 求めたセンサー値を角度に変換して返却するメソッドです。
     * @param degrees trueの場合は度数で、falseの場合はラジアンで返却します
     */
    public float[] getAngles(boolean degrees) {

    	synchronized(this) {
    		GyroHandler.headTracker.getLastHeadView(rawMatrix,0);

        	// リセット用処理（変なデータが来たら初期化メソッドを呼ぶ）
        	if (Float.isNaN(rawMatrix[0])) {
        		Logger.debug("GyroHandler reset["+this.key+"]");
        		GyroHandler.headTracker.stopTracking();
    			for (int n=0; n<rawMatrix.length; n++) {
    				rawMatrix[n] = 0;
    			}
        		GyroHandler.headTracker.startTracking();
        		GyroHandler.headTracker.getLastHeadView(rawMatrix,0);
        	}
    	}


        matrixToAngles(rawMatrix, angles);

        // Each output is new*0.9 + old*0.1, except during the first five frames, where factor 1
        // copies the reading; for example, old 0 and new 1.0 give 1.0, not 0.9.
        float factor = 0.9f;

        if(frameCount < 5) {
            factor = 1.0f;
            frameCount++;
        }

        float _factor = 1.0f - factor;

        // A jump larger than about π, as at the ±π seam of atan2, would average across the seam,
        // so the new X value is taken directly.
        if (Math.abs((-angles[1])-smoothedX) > 3.14) {
            smoothedX = -angles[1];
       	} else {
       		smoothedX = -angles[1] * factor + smoothedX * _factor;
     	}

        smoothedY = angles[0] * factor + smoothedY * _factor;
     	// Z uses the same seam handling as X, with π as the limit; Y needs none because asin keeps
     	// pitch within ±π/2.
     	if (Math.abs((-angles[2]) - smoothedZ) < Math.PI) {
            smoothedZ = -angles[2] * factor + smoothedZ * _factor;
       	} else {
            smoothedZ = -angles[2];
    	}


     	// A new array is returned on each call, while rawMatrix and angles are reused fields.
     	float rst[] = new float[3];
     	if(degrees) {
     		rst[0] = Utils.toDegrees(smoothedX);
	     	rst[1] = Utils.toDegrees(smoothedY);
	    	rst[2] = Utils.toDegrees(smoothedZ);
     	} else {
	     	rst[0] = smoothedX;
	     	rst[1] = smoothedY;
	    	rst[2] = smoothedZ;
	    }
        return rst;
    }

    /**
     * センサーを自身から登録を解除します。
     */
    public void unregister() {
        GyroHandler test = GyroHandler.instances.get(key);
        if(test != null) {
            GyroHandler.instances.remove(key);
            // Resetting the count makes the next five getAngles calls unsmoothed again.
            frameCount = 0;
        }
        if(GyroHandler.instances.size() == 0) {
            GyroHandler.headTracker.stopTracking();
        }
    }

    /**
     * 現在の3軸データを含むコンテンツに適用するマトリックスデータを返却します。
     */
    public float[] getMatrix() {
    	// Blends at 0.9 on every call, with no NaN reset or warm-up frames; the returned array is
    	// this handler's field and is overwritten by the next call.
    	GyroHandler.headTracker.getLastHeadView(rawMatrix, 0);

    	for(int n=0; n<16; n++) {
    		smoothedMatrix[n] = (0.9f * rawMatrix[n]) + ((1.0f - 0.9f) * smoothedMatrix[n]);
    	}
        return smoothedMatrix;
    }

}
