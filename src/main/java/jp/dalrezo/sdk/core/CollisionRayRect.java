/*
 * Decides whether a ray hits a quad given by four corners. transformCorners moves the corners by
 * the model-view matrix, computeNormal takes the plane's unit normal, and hitTest intersects a
 * segment along the ray with that plane, then checks that the hit point lies inside all four
 * edges. Every intermediate vector is a static field, so each call overwrites the previous call's
 * values and calls must not overlap.
 */
package jp.dalrezo.sdk.core;

import android.opengl.Matrix;

import jp.dalrezo.sdk.util.Point3dF;
import jp.dalrezo.sdk.util.Vector3d;

/**
 * 視線と四角形の衝突判定を行います。
 */

class CollisionRayRect {
    /**
     * Corner positions after transformation, read by computeNormal and copied into cornerDirs by
     * hitTest.
     */
    static Point3dF[] corners = new Point3dF[4];
    static Vector3d[] cornerDirs = new Vector3d[4];

    /**
     * Receives the x, y, z, w result of one multiplyMV; only x, y and z are copied into corners.
     */
    static float[] clipCorners = new float[4];
    static Vector3d edge01 = new Vector3d(0, 0, 0);
    static Vector3d edge02 = new Vector3d(0, 0, 0);
    static Vector3d normal = new Vector3d(0, 0, 0);
    static Vector3d ray = new Vector3d(0, 0, 0);

    static Vector3d rayStart = new Vector3d(0, 0, 0);
    static Vector3d rayEnd = new Vector3d(0, 0, 0);
    static Vector3d startToCorner0 = new Vector3d(0, 0, 0);
    static Vector3d endToCorner0 = new Vector3d(0, 0, 0);
    static Vector3d weightedStart = new Vector3d(0, 0, 0);
    static Vector3d weightedEnd = new Vector3d(0, 0, 0);
    static Vector3d hitPoint = new Vector3d(0, 0, 0);
    static Vector3d edgeA = new Vector3d(0, 0, 0);
    static Vector3d edgeB = new Vector3d(0, 0, 0);
    static Vector3d edgeC = new Vector3d(0, 0, 0);
    static Vector3d edgeD = new Vector3d(0, 0, 0);
    static Vector3d hitToCorner1 = new Vector3d(0, 0, 0);
    static Vector3d hitToCorner3 = new Vector3d(0, 0, 0);
    static Vector3d hitToCorner2 = new Vector3d(0, 0, 0);
    static Vector3d hitToCorner0 = new Vector3d(0, 0, 0);
    static Vector3d crossA = new Vector3d(0, 0, 0);
    static Vector3d crossB = new Vector3d(0, 0, 0);
    static Vector3d crossC = new Vector3d(0, 0, 0);
    static Vector3d crossD = new Vector3d(0, 0, 0);

    static {
        corners[0] = new Point3dF(0, 0, 0);
        corners[1] = new Point3dF(0, 0, 0);
        corners[2] = new Point3dF(0, 0, 0);
        corners[3] = new Point3dF(0, 0, 0);
        cornerDirs[0] = new Vector3d(0, 0, 0);
        cornerDirs[1] = new Vector3d(0, 0, 0);
        cornerDirs[2] = new Vector3d(0, 0, 0);
        cornerDirs[3] = new Vector3d(0, 0, 0);
    }

    /**
     * Sets normal to the unit vector perpendicular to the plane through corners 0, 1 and 2, from
     * the cross product of edges 0→1 and 0→2. Swapping the two edges would flip its sign, and so
     * would flip the side test at the end of hitTest.
     */
    private static void computeNormal() {
        Vector3d.setFromPoints(edge01, corners[0], corners[1]);
        Vector3d.setFromPoints(edge02, corners[0], corners[2]);
        Vector3d.cross(normal, edge01, edge02);
        normal.normalize();
    }

    private static void transformCorners(float[] vertices, float[] modelViewMatrix) {
        // vertices holds x, y, z triples, and each gets w = 1 so the matrix's translation applies.
        // Only four corner slots exist, so more than 12 floats would index past them, while fewer
        // leave corners from an earlier call.
        float[][] vertexArray = new float[vertices.length / 3][4];
        for (int i = 0; i < vertexArray.length; i++) {
            vertexArray[i][0] = vertices[i * 3];
            vertexArray[i][1] = vertices[i * 3 + 1];
            vertexArray[i][2] = vertices[i * 3 + 2];
            vertexArray[i][3] = 1.0f;
        }

        for (int i = 0, l = vertexArray.length; i < l; i++) {
            Matrix.multiplyMV(clipCorners, 0, modelViewMatrix, 0, vertexArray[i], 0);
            corners[i].set(clipCorners[0], clipCorners[1], clipCorners[2]);
        }
    }

    /**
     * 視線ベクトルと四角形の四頂点から衝突を判定します。
     * 視線が平面に向かっていない場合は衝突なしとなります。
     *
     * @param modelView
     * @param vertices  四角形の頂点位置
     * @param modelViewMatrix 行列
     * @return 衝突情報
     */
    public static boolean hitTest(GLModelScope modelView, float[] vertices, float[] modelViewMatrix) {
        transformCorners(vertices, modelViewMatrix);
        computeNormal();

        // 視線ベクトル（開始位置）
        modelView.transformPosition(ray);

        cornerDirs[0].set(corners[0].x, corners[0].y, corners[0].z);
        cornerDirs[1].set(corners[1].x, corners[1].y, corners[1].z);
        cornerDirs[2].set(corners[2].x, corners[2].y, corners[2].z);
        cornerDirs[3].set(corners[3].x, corners[3].y, corners[3].z);

        // rayStart = ベクトルの視点位置
        // rayEnd = ベクトルの終点位置（rayStartの10000倍）
        rayStart = ray;
        // rayEnd lies 10000 times farther along the same line through the origin, so the segment
        // runs from rayStart away from the origin.
        Vector3d.scale(rayEnd, rayStart, 10000f);


        // この式は平面上にある場合、結果は0に成ります。
        // これは最終的に分数の分母の値が0になるので、Infintyになります。
        float denominator = Vector3d.dot(rayEnd, normal) - Vector3d.dot(rayStart, normal);
        // With s = rayStart, e = rayEnd, c = corner 0 and n = normal, distance is (s·n − c·n) /
        // ((e − s)·n). This is the negated t at which s + t(e − s) reaches the plane, so a value
        // of 0 or more means the plane is at or behind the start.
        float numerator = Vector3d.dot(rayStart, normal) - Vector3d.dot(cornerDirs[0], normal);
        float distance = numerator / denominator;

        // 平面に向かっていない可能性
        // 0以上の場合は後ろを向いていることを表す
        if (distance >= 0) return false;
        // ベクトル算出
        Vector3d.subtract(startToCorner0, cornerDirs[0], rayStart);
        Vector3d.subtract(endToCorner0, cornerDirs[0], rayEnd);
        // Weightを算出
        float startToPlaneDist = Math.abs(Vector3d.dot(normal, startToCorner0));
        float endToPlaneDist = Math.abs(Vector3d.dot(normal, endToCorner0));
        // Fraction of the segment that lies before the plane. With the start 1 unit from the plane
        // and the end 3 units away, weight is 0.25 and hitPoint lies a quarter of the way to
        // rayEnd.
        float weight = startToPlaneDist / (startToPlaneDist + endToPlaneDist);
        // 点を抽出
        Vector3d.scale(weightedStart, rayStart, 1f - weight);
        Vector3d.scale(weightedEnd, rayEnd, weight);
        Vector3d.add(hitPoint, weightedStart, weightedEnd);
        // エッジのベクトルを求める
        Vector3d.subtract(edgeA, cornerDirs[1], cornerDirs[0]);
        Vector3d.subtract(edgeB, cornerDirs[3], cornerDirs[1]);
        Vector3d.subtract(edgeC, cornerDirs[2], cornerDirs[3]);
        Vector3d.subtract(edgeD, cornerDirs[0], cornerDirs[2]);
        // 衝突点とコーナー点のベクトルを求める
        Vector3d.subtract(hitToCorner1, hitPoint, cornerDirs[1]);
        Vector3d.subtract(hitToCorner3, hitPoint, cornerDirs[3]);
        Vector3d.subtract(hitToCorner2, hitPoint, cornerDirs[2]);
        Vector3d.subtract(hitToCorner0, hitPoint, cornerDirs[0]);
        // 外積ベクトルを求める
        Vector3d.cross(crossA, edgeA, hitToCorner1);
        crossA.normalize();
        Vector3d.cross(crossB, edgeB, hitToCorner3);
        crossB.normalize();
        Vector3d.cross(crossC, edgeC, hitToCorner2);
        crossC.normalize();
        Vector3d.cross(crossD, edgeD, hitToCorner0);
        crossD.normalize();
        // normalと一致した場合は衝突


        boolean result = Vector3d.isSameRounded(normal, crossA) &&
                Vector3d.isSameRounded(normal, crossB) &&
                Vector3d.isSameRounded(normal, crossC) &&
                Vector3d.isSameRounded(normal, crossD);



        // True only when all four cross products match normal after rounding, which holds for a
        // point inside a convex quad whose winding agrees with normal.
        return result;
    }
}
