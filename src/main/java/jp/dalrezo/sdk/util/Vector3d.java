/*
 * Mutable three-component float vector with in-place operations; the static helpers write their
 * result into the first argument.
 */
package jp.dalrezo.sdk.util;

import jp.dalrezo.sdk.player.Utils;

public class Vector3d {
    public float x, y, z;

    public Vector3d() {
    }

    public Vector3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static float dot(Vector3d vector1, Vector3d vector2) {
        return vector1.x * vector2.x + vector1.y * vector2.y + vector1.z
                * vector2.z;
    }

    /**
     * Divides each component by the current length, so a zero vector gives NaN components.
     */
    public void normalize() {
        double vMag = length();
        x = (float) (x / vMag);
        y = (float) (y / vMag);
        z = (float) (z / vMag);
    }

    /**
     * Stores p2 minus p1, the vector pointing from p1 to p2.
     */
    public static void setFromPoints(Vector3d vec, Point3dF p1, Point3dF p2) {
        vec.set(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
    }

    public static void scale(Vector3d vec1, Vector3d vec2, float s) {
        vec1.set(vec2.x * s, vec2.y * s, vec2.z * s);
    }

    /**
     * All three sums are computed before set assigns them, so the result vector may be one of the
     * inputs; the same holds for subtract, scale and cross.
     */
    public static void add(Vector3d vec1, Vector3d vec2, Vector3d vec3) {
        vec1.set(vec2.x + vec3.x, vec2.y + vec3.y, vec2.z + vec3.z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float length() {
        return (float) Math.pow((x * x + y * y + z * z), 0.5);
    }

    public static void subtract(Vector3d vec1, Vector3d vec2, Vector3d vec3) {
        vec1.set(vec2.x - vec3.x, vec2.y - vec3.y, vec2.z - vec3.z);
    }

    /**
     * True only when all three component pairs are equal after each value passes through
     * Utils.truncateToThousandth.
     */
    public static boolean isSameRounded(Vector3d d1, Vector3d d2) {
        return Utils.truncateToThousandth(d1.x) == Utils.truncateToThousandth(d2.x) && Utils.truncateToThousandth(d1.y) == Utils.truncateToThousandth(d2.y) && Utils.truncateToThousandth(d1.z) == Utils.truncateToThousandth(d2.z);
    }

    public static void cross(Vector3d vec1, Vector3d vec2, Vector3d vec3) {
        vec1.set(vec2.y * vec3.z - vec2.z * vec3.y, vec2.z * vec3.x - vec2.x * vec3.z, vec2.x * vec3.y - vec2.y * vec3.x);
    }
}
