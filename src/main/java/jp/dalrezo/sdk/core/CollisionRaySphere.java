/*
 * Tests whether the line through the origin and the point that modelView writes into ray passes
 * within sphere.radius of the sphere's translation.
 */
package jp.dalrezo.sdk.core;

import jp.dalrezo.sdk.util.Point3dF;
import jp.dalrezo.sdk.util.Vector3d;

/**
 * 視線と球の衝突判定を行います。
 */
class CollisionRaySphere {
    /** 視点の位置情報 */
    static Vector3d ray = new Vector3d(0, 0, 0);
    static Vector3d rayEnd = new Vector3d(0, 0, 0);
    static Vector3d sphereCenter = new Vector3d(0, 0, 0);
    static Vector3d rayToCenter = new Vector3d(0, 0, 0);
    /**
     * 視線と球の中心との距離を算出し、半径以内であれば衝突とします。
     *
     * @param modelView
     * @param sphere 球モデル
     * @return 衝突情報
     */
    public static boolean hitTest(GLModelScope modelView, GLModelSphere sphere) {
        modelView.transformPosition(ray);
        Vector3d.scale(rayEnd, ray, 10000f);

        Vector3d.setFromPoints(sphereCenter, new Point3dF(sphere.translation[0], sphere.translation[1], sphere.translation[2]), new Point3dF(0,0,0));

        Vector3d.cross(rayToCenter, rayEnd, sphereCenter);
        // |rayEnd × c| / |rayEnd| is the perpendicular distance from the center to that line. For
        // example, a ray along z and a center at (3, 0, 5) give 3.
        float distance = rayToCenter.length() / rayEnd.length();
        return distance <= sphere.radius;
    }
}
