// Stand-in for the Cardboard SDK's HeadTracker (com.google.vrtoolkit, not served): follows the
// device's rotation-vector sensor and gives the head orientation as a 4x4 view matrix.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

public class HeadTracker {

    private final SensorManager sensorManager;
    private final float[] headView = new float[16];
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (headView) {
                SensorManager.getRotationMatrixFromVector(headView, event.values);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private boolean tracking;

    private HeadTracker(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        Matrix.setIdentityM(headView, 0);
    }

    public static HeadTracker createFromContext(Context context) {
        return new HeadTracker((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Starts following the sensor; a device without one keeps the identity (straight ahead).
     */
    public void startTracking() {
        if (tracking || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            tracking = true;
        }
    }

    public void stopTracking() {
        if (tracking) {
            sensorManager.unregisterListener(listener);
            tracking = false;
        }
    }

    /**
     * Copies the latest head orientation into headView at offset.
     */
    public void getLastHeadView(float[] headView, int offset) {
        synchronized (this.headView) {
            System.arraycopy(this.headView, 0, headView, offset, 16);
        }
    }
}
