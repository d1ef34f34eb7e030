package com.telvinex.OSMPPlayerImpl;

import android.content.Context;
import android.hardware.SensorManager;

import com.telvinex.OSMPPlayer.VOOSMPSphericalVideoView;
import com.telvinex.OSMPSensor.Matrix3x3d;
import com.telvinex.OSMPSensor.Vector3d;
import com.telvinex.OSMPSensor.voSphericalVideoViewImpl;
import com.telvinex.OSMPUtils.voLog;

/**
 * Builds the render rotation from the tracked head pose, the touch pitch and heading, and an
 * optional limit on how far the heading may turn. With no voSphericalVideoViewImpl, the tracking
 * calls only log and getRotation returns null.
 */
public class VOOSMPSphericalVideoViewImpl implements VOOSMPSphericalVideoView {
    public static final String TAG = "@@@@VOOSMPSphericalVideoViewImpl";
    private float mTouchPitch;
    private float mTouchRoll;
    private float mTouchHeading;
    private float mCompensateHeading;
    private float mFOV;

    /**
     * setFOV does not clamp to these limits.
     */
    public static final float minFOV = 1;
    public static final float maxFOV = 65;

    // -1: start to outside range
    // 0: start or activate in range
    // 1: start to beyond bound
    private int mHeadingBounded;

    // (0, 360]
    private float mHeadingAngleConstraint;

    // [-180, 360]
    private float mHeadingAngleLeftbound;
    /**
     * Both bounds at 180 mean no dead area; computeNearestBound ignores the bounds whenever the
     * constraint is 360.
     */
    private float mHeadingAngleRightbound;

    // Range: [0, 180]
    private float mPitchTopBound;
    private float mPitchBottomBound;

    // this is the angle around Y(up down) axe, range is [-180,180]
    private float mSensorAngleY;

    private Context mContext;
    private voSphericalVideoViewImpl mSphericalImpl;
    private float aspectRatio;

    public VOOSMPSphericalVideoViewImpl(Context context) {
        mTouchPitch = 0;
        mTouchRoll = 0;
        mTouchHeading = 0;
        mCompensateHeading = 0;
        mFOV = 65;
        mHeadingBounded = 0;
        mHeadingAngleConstraint = 360;
        mHeadingAngleLeftbound = 180;
        mHeadingAngleRightbound = 180;
        // With the initial FOV of 65 these are 32.5 and 147.5.
        mPitchTopBound = mFOV / 2;
        mPitchBottomBound = 180 - mFOV / 2;
        mSensorAngleY = 0;
        aspectRatio = (float)16 / 9;

        mContext = null;
        mSphericalImpl = null;

        if (context != null) {
            mContext = context;
            mSphericalImpl = voSphericalVideoViewImpl.createFromContext(mContext);
        }

        if (mSphericalImpl == null && voLog.enablePrintLog()) {
            voLog.i(TAG, "failed to create instance of voSphericalVideoViewImpl");
        }

    }

    /**
     * reset to initial state, do not reset aspect ratio
     */
    public void reset() {
        mTouchPitch = 0;
        mTouchRoll = 0;
        mTouchHeading = 0;
        mFOV = 65;
        mSensorAngleY = 0;
        // Bounds are not recomputed here, since they go unused while the constraint is 360.
        mCompensateHeading = 0;
        mHeadingBounded = 0;
        mHeadingAngleConstraint = 360;
    }

    /**
     * Clamps to (0, 360], and zero or negative means unrestricted. With FOV 65, 16:9 and a
     * constraint of 180, half the horizontal view is atan(tan 32.5° × 1.778) ≈ 48.6°. The left
     * bound becomes 318.6 and the right 41.4, keeping the visible edge within ±90°.
     */
    private void setHeadingAngleConstraint(float angle) {
        angle = Math.min(360, angle);
        angle = (angle <= 0) ? 360 : angle;//ensure negative angle is viable;

        mHeadingAngleConstraint = angle;

        // Bounds depend on mFOV and aspectRatio. setAspectRatio recomputes them, setFOV does not.
        if (mHeadingAngleConstraint != 360) {
            // half of the horizontal view angle for the current FOV and aspect ratio
            double tan = Math.tan(Math.toRadians(mFOV / 2));
            float capDegree = (float) Math.toDegrees(Math.atan(tan * aspectRatio));

            mHeadingAngleLeftbound = 360 - mHeadingAngleConstraint / 2 + capDegree;
            mHeadingAngleRightbound = mHeadingAngleConstraint / 2 - capDegree;
        }
        else {
            mHeadingAngleLeftbound = 180;
            mHeadingAngleRightbound = 180;
        }
    }

    @Override
    public void enableViewAngleRestriction(boolean enabled) {
        // Enabled limits the heading to a 180° span; disabled removes the limit.
        if (enabled)
            setHeadingAngleConstraint(180);
        else
            setHeadingAngleConstraint(360);
    }

    @Override
    public float[] getRotation() {
        if (mSphericalImpl == null) {
            if (voLog.enablePrintLog()) {
                voLog.i(TAG, "mSphericalImpl is null");
            }
            return null;
        }

        float[] rotation = mSphericalImpl.getLastHeadView();
        // Saved before clamping; the limits below compare against this copy and write back to the
        // field.
        float touchPitch = mTouchPitch;
        // Wraps by one step only: 370 becomes 10 and 0 becomes 360, but 800 is still above 360
        // after this call.
        if (mTouchHeading > 360)
            mTouchHeading -= 360;
        else if (mTouchHeading <= 0.0f)
            mTouchHeading += 360;

        //
        // this is the sensor matrix, when phone is place vertical stand, no
        // rotation at all.
        // 1 0 0 0
        // 0 1 0 0
        // 0 0 1 0
        // 0 0 0 1

        // but actually the matrix is saved in a 1*16 format float array
        // 1.0,0.0,0.0,0.0,
        // 0.0,1.0,0.0,0.0,
        // 0.0,0.0,1.0,0.0,
        // 0.0,0.0,0.0,1.0,

        // so in order to get the axes of the matrix, the corresponding array
        // position is rotation[0], rotation[4], rotation[8], rotation[12]

        // x axes is the direction of your phone horizontally, left is negative
        // value, right is positive value
        // so get the x axes, it is rotation[0], rotation[4],
        // rotation[8],rotation[12], which is (1.0, 0.0, 0.0)

        // y axes is the direction of your phone up and down, up is positive
        // value, down is negative value
        // so get the y axes, it is rotation[1], rotation[5],
        // rotation[9],rotation[13], which is (0.0, 1.0, 0.0)

        // z axes is the direction of your phone from your head to your feet,
        // top is positive value, bottom is negative value
        // so get the z axes, it is rotation[2], rotation[6],
        // rotation[10],rotation[14], which is (0.0, 0.0, 1.0)

        // so, z value should be limited in some region, when you turn your head
        // up/down too much, it is time to pay attention.
        Matrix3x3d deviceMat = new Matrix3x3d(rotation[0], rotation[1], rotation[2],
                rotation[4], rotation[5], rotation[6], rotation[8], rotation[9],
                rotation[10]);


        //here we consider the head direction vertical to the phone screen
        // convert the device to matrix to standard matrix
        Vector3d deviceVerticalAxe = new Vector3d(rotation[0], rotation[4],
                rotation[8]); // get x device axis in the standard matrix

        //this is vector from standard matrices origin to device origin
        Vector3d deviceAxieInStandard = new Vector3d(0, 0, 1); // input (0,0,1)

        //this is the (0, 0,1)
        Vector3d backupZ = new Vector3d(0, 0, 1);

        //up is standard (0,1,0)
        Vector3d standardUp = new Vector3d(0, 1, 0);

        //find the perpendicular vector to the (0,0,1) and standardup
        Vector3d tempStandardY2 = new Vector3d(1, 0, 0);


        //here we find the rotated (0,0,1)
        Matrix3x3d.mult(deviceMat, deviceAxieInStandard, deviceAxieInStandard); // Rotated_Dev
        //the rotated device axie is same with (0,0,1), this happens when user looks to the SKY or GROUND
        if (!deviceAxieInStandard.sameValues(backupZ)) {
            //Z cross Rotated_Dev to find the Y to the standard matrix to find the angle
            Vector3d.cross(deviceAxieInStandard, backupZ, tempStandardY2);
        } else {
            //standardUp cross dev Z(0,0,1) to find the perpendicular vector for the standard matrix
            Vector3d.cross(standardUp, deviceAxieInStandard, tempStandardY2);
        }
        // Must be unit length, because this vector is also the axis of the pitch rotation built
        // below.
        tempStandardY2.normalize();

        // when you hold your phone vertical stand, the angle between dev X and
        // standard X axe is the y axis angle. if you turn your head leftward,
        // the angle is minus.
        // the range is [-180 ,180]
        // Angle between Rotated_V and Y
        double x = 0;
        // A zero length would divide by zero, so the raw dot product is used instead.
        double xx = deviceVerticalAxe.length() * tempStandardY2.length();
        if (xx != 0) {
            x = Vector3d.dot(deviceVerticalAxe, tempStandardY2) / xx;
        } else {
            x = Vector3d.dot(deviceVerticalAxe, tempStandardY2);
        }

        // acos yields 0 to 180; the side test below supplies the sign.
        mSensorAngleY = (float) Math.toDegrees(Math.acos(x));

        // Rotated_V CrossProduct Rotated_Dev [1]
        Vector3d.cross(tempStandardY2, deviceVerticalAxe, deviceVerticalAxe); // Device Right Dir.
        // Angle between the device right direction and Rotated_Dev, if this angle
        // is more than 90, then the sensor angle is negative.
        double sensorAngle_Y_Side = Math
                .toDegrees(Math.acos(Vector3d.dot(deviceVerticalAxe, deviceAxieInStandard)));
        if (sensorAngle_Y_Side > 90) {
            mSensorAngleY = -mSensorAngleY;
        }

        // the touch pitch rotates around the normalized horizontal axis
        Vector3d rotationAxis = tempStandardY2;
        // Upper limit for touch pitch: the angle from the rotated Z to +Z, less a margin of about
        // 0.1°. For a level device (z = 0) this is 89.9, and the lower limit below is -89.9.
        double rotateAngle = Math.toDegrees(Math.acos(deviceAxieInStandard.z))
                - 0.10000000149011612;

        double rotateAngle2 = Math.toDegrees(-Math.acos(-deviceAxieInStandard.z));

        rotateAngle2 = rotateAngle2 + 0.10000000149011612;
        // Writing the clamped value back keeps the accumulated touch pitch within the limits on
        // later calls.
        if (touchPitch > rotateAngle) {
            mTouchPitch = (float) rotateAngle;
        } else if (touchPitch < rotateAngle2) {
            mTouchPitch = (float) rotateAngle2;
        }

        // A heading of 0 skips the bound compensation below.
        float heading = mSphericalImpl.getHeadingDegrees();

        // Get the angles in radians
        float averageAgularRotation[] = new float[3];
        // The orientation is only converted and logged; nothing later reads it.
        SensorManager.getOrientation(rotation, averageAgularRotation);
        if (voLog.enablePrintLog()) {
            StringBuilder builder = new StringBuilder();
            builder.append("angle is: ");
            for (int i = 0; i < averageAgularRotation.length; ++i) {
                averageAgularRotation[i] = (float) Math
                        .toDegrees(averageAgularRotation[i]);
                builder.append(averageAgularRotation[i] + ", ");
            }

            voLog.i(TAG, builder.toString());
        }

        // Wrapped by one step into [0, 360), so -30 becomes 330.
        float azimuth = mTouchHeading + heading + mCompensateHeading;
        if (azimuth < 0) {
            azimuth += 360;
        }
        if (azimuth >= 360) {
            azimuth -= 360;
        }

        rotation = deviceMat.getArrayF();
        //calculate the horizontal rotation angle
        double directionRadian = Math.atan2(rotation[6], rotation[7]);
        // Maps atan2's (-180, 180] onto [0, 360), so -90 becomes 270.
        float viewDirection = (float) ((360.0 + Math.toDegrees(directionRadian)) % 360);

        // apply bounds to pushback deviation due to sensor azimuth error
        if (heading != 0) {
            // Accumulates, so each push back toward the nearest bound persists across later calls.
            mCompensateHeading += computeNearestBound(azimuth, viewDirection);
        }

        double sinPitch = Math.sin(Math.toRadians(mTouchPitch)); // useTouch
        double cosPitch = Math.cos(Math.toRadians(mTouchPitch)); // useTouch
        double sinHead = Math.sin(Math.toRadians(mTouchHeading + mCompensateHeading));
        double cosHead = Math.cos(Math.toRadians(mTouchHeading + mCompensateHeading));

        // Axis-angle rotation by mTouchPitch about rotationAxis. The axis must be normalised, or
        // the matrix scales as well as rotates.
        Matrix3x3d headdingPitchMat = new Matrix3x3d(rotationAxis.x * rotationAxis.x
                + (1.0 - rotationAxis.x * rotationAxis.x) * cosPitch, rotationAxis.x
                * rotationAxis.y * (1.0 - cosPitch) - rotationAxis.z * sinPitch,
                rotationAxis.x * rotationAxis.z * (1.0 - cosPitch) + rotationAxis.y
                        * sinPitch, rotationAxis.x * rotationAxis.y
                * (1.0 - cosPitch) + rotationAxis.z * sinPitch, rotationAxis.y * rotationAxis.y
                + (1.0 - rotationAxis.y * rotationAxis.y) * cosPitch,
                rotationAxis.y * rotationAxis.z * (1.0 - cosPitch) - rotationAxis.x
                        * sinPitch, rotationAxis.x * rotationAxis.z
                * (1.0 - cosPitch) - rotationAxis.y * sinPitch, rotationAxis.y
                * rotationAxis.z * (1.0 - cosPitch) + rotationAxis.x * sinPitch,
                rotationAxis.z * rotationAxis.z + (1.0 - rotationAxis.z * rotationAxis.z) * cosPitch);

        // Rotation about Z by the touch heading plus the compensation.
        Matrix3x3d headdingMat = new Matrix3x3d(cosHead, -sinHead, 0, sinHead, cosHead, 0, 0,
                0, 1);

        Matrix3x3d headMat = new Matrix3x3d();
        headMat.setIdentity();

        // Order is heading × pitch × device. Rotations do not commute, so swapping factors changes
        // the view.
        Matrix3x3d.mult(headdingMat, headdingPitchMat, headMat); // Render ==>
        // Head_ROT
        // *
        // Pitch_Mat
        //
        Matrix3x3d.mult(headMat, deviceMat, headMat);

        return headMat.getArrayF();

    }

    /**
     * Returns the offset to add to mCompensateHeading. It returns 0 and resets the state when
     * unrestricted or when az lies outside the dead area between the bounds. Inside, the chosen
     * bound sticks: state 1 keeps the left bound and -1 the right. From state 0, az above 180
     * picks the left bound unless dir is exactly 90 or 270. With bounds 318.6 and 41.4, az 200
     * returns 118.6 and az 100 returns -58.6.
     */
    private float computeNearestBound(float az, float dir) {
        if (!(mHeadingAngleConstraint < 360
                && az < mHeadingAngleLeftbound && az > mHeadingAngleRightbound)) {

            mHeadingBounded = 0;
            //don't need offset
            return 0;
        } else {//in dead area

            //to avoid shaking at boundary, it has stickness when overrotating
            if (mHeadingBounded == 1//previous bound is after start,if user keeps rotating to the end boundary, don't turn back
                    || (mHeadingBounded == 0 && az > 180 && dir > 90 && dir < 270)//user rotate forward in dead angle then point to outside and won't move
                    || (mHeadingBounded == 0 && az > 180 && (dir < 90 || dir > 270))//user rotate backward in dead angle
                    ) {

                mHeadingBounded = 1;
                return mHeadingAngleLeftbound - az;
            }
            else {

                mHeadingBounded = -1;
                return mHeadingAngleRightbound - az;
            }
        }
    }

    @Override
    public float getFOV() {
        return mFOV;
    }

    /**
     * Only logs when no tracking implementation exists.
     */
    public void start() {
        if (mSphericalImpl == null) {
            if (voLog.enablePrintLog()) {
                voLog.i(TAG, "mSphericalImpl is null");
            }
            return;
        }

        if (voLog.enablePrintLog()) {
            voLog.i(TAG, "sensor start");
        }

        mSphericalImpl.startTracking();
    }

    public void stop() {
        if (mSphericalImpl == null) {
            if (voLog.enablePrintLog()) {
                voLog.i(TAG, "mSphericalImpl is null");
            }
            return;
        }

        if (voLog.enablePrintLog()) {
            voLog.i(TAG, "sensor stop");
        }

        mSphericalImpl.stopTracking();
    }

    public void pause() {
        if (mSphericalImpl == null) {
            if (voLog.enablePrintLog()) {
                voLog.i(TAG, "mSphericalImpl is null");
            }
            return;
        }

        if (voLog.enablePrintLog()) {
            voLog.i(TAG, "sensor pause");
        }

        mSphericalImpl.pauseTracking();
    }

    public void resume() {
        if (mSphericalImpl == null) {
            if (voLog.enablePrintLog()) {
                voLog.i(TAG, "mSphericalImpl is null");
            }
            return;
        }

        if (voLog.enablePrintLog()) {
            voLog.i(TAG, "sensor resume");
        }

        mSphericalImpl.resumeTracking();
    }

    /**
     * Adds a delta in degrees instead of replacing the value; getRotation clamps the sum.
     */
    public void setTouchPitch(float pitch) {
        mTouchPitch += pitch;
    }

    @Deprecated
    public void setTouchRoll(float roll) {
        mTouchRoll = roll;
    }

    /**
     * Also accumulates; getRotation wraps the sum into (0, 360].
     */
    public void setTouchHeading(float heading) {
        mTouchHeading += heading;
    }

    public void setFOV(float fov) {
        mFOV = fov;
    }

    /**
     * The value from the last getRotation call, in [-180, 180].
     */
    public float getSensorRoll() {
        return mSensorAngleY;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Recomputed because the heading bounds depend on the aspect ratio.
        setHeadingAngleConstraint(mHeadingAngleConstraint);
    }

}
