/*
 * A mutable point of three public float coordinates; the constructor assigns them through set.
 */
package jp.dalrezo.sdk.util;

/**
 * A point in model space.
 */
public class Point3dF {
    public float x, y, z;

    public Point3dF(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
