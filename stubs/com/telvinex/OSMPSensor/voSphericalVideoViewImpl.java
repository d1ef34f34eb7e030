// Stand-in for the OSMP player engine's head tracker (com.telvinex, not available): follows the
// rotation-vector sensor and gives the head orientation as a 4x4 matrix and a compass heading.
package com.telvinex.OSMPSensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

public class voSphericalVideoViewImpl {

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
    private boolean paused;

    private voSphericalVideoViewImpl(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        Matrix.setIdentityM(headView, 0);
    }

    /** Null when the device has no sensor service. */
    public static voSphericalVideoViewImpl createFromContext(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager == null ? null : new voSphericalVideoViewImpl(manager);
    }

    public void startTracking() {
        tracking = true;
        paused = false;
        register();
    }

    public void stopTracking() {
        tracking = false;
        sensorManager.unregisterListener(listener);
        synchronized (headView) {
            Matrix.setIdentityM(headView, 0);
        }
    }

    /** Stops reading the sensor but keeps the last orientation. */
    public void pauseTracking() {
        if (tracking) {
            paused = true;
            sensorManager.unregisterListener(listener);
        }
    }

    public void resumeTracking() {
        if (tracking && paused) {
            paused = false;
            register();
        }
    }

    public float[] getLastHeadView() {
        float[] copy = new float[16];
        synchronized (headView) {
            System.arraycopy(headView, 0, copy, 0, 16);
        }
        return copy;
    }

    /** The azimuth of the device, 0 to 360 degrees. */
    public float getHeadingDegrees() {
        float[] orientation = new float[3];
        synchronized (headView) {
            SensorManager.getOrientation(headView, orientation);
        }
        float degrees = (float) Math.toDegrees(orientation[0]);
        return degrees < 0 ? degrees + 360 : degrees;
    }

    private void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
