package com.lanretix.android.klop;

/** Whether the accelerometer saw the device move. */
interface MoveCheckAccelerometerListener {
    void onResult(boolean isMoveSensor);
}
