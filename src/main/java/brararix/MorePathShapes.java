/*
 * Static helpers that push fixed runs of Compose vector path commands into a PathBuilder, mixing
 * absolute moves and lines with offsets measured from wherever the previous command ended. The
 * append methods add to a builder the caller already holds and return nothing. The new methods
 * create a builder whose first node is a move, which gives later offsets a start point. The close
 * methods end the current subpath and return the builder's node list. The builder carries the
 * current point and subpath start from call to call, so one helper draws different shapes
 * depending on what was appended before it.
 */
package brararix;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Each helper appends nodes in the order called.
 */
public final class MorePathShapes {
    /**
     * All four sides are offsets and no close is added, so the outline returns to its start only
     * when the offsets cancel; from (0, 0), (5, 3, -5, -3) visits (0, 5), (3, 5), (3, 0) and ends
     * back at (0, 0).
     */
    public static void appendVerticalRelativeRectAll(PathBuilder pathBuilder, float dy1, float dx1,
                                                     float dy2, float dx2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.horizontalLineToRelative(dx2);
    }

    /**
     * Only three sides are given and close draws the fourth back to the subpath start, so from (0,
     * 0), (4, 2, -4) visits (0, 4), (2, 4), (2, 0) and closes to (0, 0).
     */
    public static void appendVerticalRelativeRectClose(PathBuilder pathBuilder, float dy1, float dx,
                                                       float dy2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.close();
    }

    /**
     * dx and dy2 are the x and y offsets of the diagonal.
     */
    public static void appendVerticalRelativeLineClose(PathBuilder pathBuilder, float dy1, float dx,
                                                       float dy2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.lineToRelative(dx, dy2);
        // close draws the third side from the diagonal's end back to the subpath start.
        pathBuilder.close();
    }

    /**
     * y is absolute and the rest are offsets; from (2, 9), (4, 3, 5, -3) visits (2, 4), (5, 4),
     * (5, 9), (2, 9).
     */
    public static void appendVerticalHorizontalRelativeRect(PathBuilder pathBuilder, float y, float dx1,
                                                            float dy, float dx2) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx2);
    }

    /**
     * Both y values are absolute and only dx is an offset; from (1, 0), (5, 3, 0) visits (1, 5),
     * (4, 5), (4, 0).
     */
    public static void appendVerticalLineHorizontalVertical(PathBuilder pathBuilder, float y1, float dx,
                                                            float y2) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y2);
    }

    /**
     * The move after close starts a fresh subpath, so offsets appended next are measured from (x,
     * y) and a later close returns there.
     */
    public static void appendVerticalCloseMove(PathBuilder pathBuilder, float dy, float x,
                                               float y) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
    }

    public static void appendMoveVerticalHorizontal(PathBuilder pathBuilder, float x1, float y,
                                                    float dy, float x2) {
        // No close comes before this move, so any earlier subpath is left open; x2 is absolute, so
        // with x1 of 2 and x2 of 6 the last side spans 4.
        pathBuilder.moveTo(x1, y);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(x2);
    }

    public static void appendLineVerticalRelativeHorizontal(PathBuilder pathBuilder, float x, float y1,
                                                            float y2, float dx) {
        // The vertical line keeps x, so this ends at (x + dx, y2).
        pathBuilder.lineTo(x, y1);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineToRelative(dx);
    }

    /**
     * close joins (x2, y2) to the start of the subpath, which is the point the first line leaves
     * from only when nothing was drawn since the last move.
     */
    public static void appendLineLineClose(PathBuilder pathBuilder, float x1, float y1, float x2,
                                           float y2) {
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.close();
    }

    /**
     * Vertical first, then horizontal, so from (x1, y1) the corner is at (x1, y2); the next method
     * takes the same points the other way round and turns at (x2, y1).
     */
    public static void appendLineVerticalHorizontal(PathBuilder pathBuilder, float x1, float y1,
                                                    float y2, float x2) {
        pathBuilder.lineTo(x1, y1);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineTo(x2);
    }

    public static void appendLineHorizontalVerticalAbsolute(PathBuilder pathBuilder, float x1, float y1,
                                                            float x2, float y2) {
        pathBuilder.lineTo(x1, y1);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineTo(y2);
    }

    public static void appendLineHorizontalRelative(PathBuilder pathBuilder, float x, float y,
                                                    float dx, float dy) {
        // Only the line end is absolute; from (1, 1), (4, 2, 3, 5) visits (4, 2), (7, 2), (7, 7).
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
    }

    public static void appendHorizontalRelativeVerticalCloseMove(PathBuilder pathBuilder, float dx, float dy,
                                                                 float x, float y) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        // close ends the two-sided run at the subpath start before the move opens the next subpath
        // at (x, y).
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
    }

    public static void appendHorizontalRelativeRect(PathBuilder pathBuilder, float x, float dy1,
                                                    float dx, float dy2) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy2);
    }

    /**
     * x and y are the absolute end of the line between the two x offsets.
     */
    public static void appendHorizontalRelativeLineHorizontalClose(PathBuilder pathBuilder, float dx1, float x,
                                                                   float y, float dx2) {
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx2);
        pathBuilder.close();
    }

    /**
     * The new subpath at (x, y) takes both offsets, so the earlier one is closed
     * first.
     */
    public static void appendCloseMoveRelativeHorizontalVertical(PathBuilder pathBuilder, float x, float y,
                                                                 float dx, float dy) {
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
    }

    public static void appendRelativeVerticalHorizontal2(PathBuilder pathBuilder, float dx1, float dy1,
                                                         float dy2, float dx2) {
        // The first step moves diagonally by both offsets, so dy1 and dy2 add up: from (0, 0), (2,
        // 1, 3, -2) visits (2, 1), (2, 4), (0, 4).
        pathBuilder.lineToRelative(dx1, dy1);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.horizontalLineToRelative(dx2);
    }

    public static void appendRelativeLineVerticalRelativeHorizontal(PathBuilder pathBuilder, float dx1, float dy,
                                                                    float y, float dx2) {
        pathBuilder.lineToRelative(dx1, dy);
        // y is absolute, so the vertical shift from dy does not affect the row this side ends on.
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx2);
    }

    public static void appendRelativeLineVerticalClose(PathBuilder pathBuilder, float dx, float dy,
                                                       float y) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
    }

    public static void appendRelativeLinesClose(PathBuilder pathBuilder, float dx1, float dy1,
                                                float dx2, float dy2) {
        pathBuilder.lineToRelative(dx1, dy1);
        pathBuilder.lineToRelative(dx2, dy2);
        pathBuilder.close();
    }

    /**
     * x and y become the absolute start of the next subpath.
     */
    public static void appendRelativeLineCloseMove(PathBuilder pathBuilder, float dx, float dy,
                                                   float x, float y) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
    }

    /**
     * The returned builder is left open with the current point at (x + dx, y + dy), ready for
     * append calls.
     */
    public static PathBuilder newVerticalRelativeHorizontalPath(float x, float y, float dy, float dx) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        return pathBuilder;
    }

    public static PathBuilder newMovePath(float x, float y) {
        PathBuilder pathBuilder = new PathBuilder();
        // The builder holds only this move, so every offset appended next is measured from (x, y).
        pathBuilder.moveTo(x, y);
        return pathBuilder;
    }

    public static PathBuilder newRelativeRectClosePath(float x, float y, float dx1, float dy, float dx2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx2);
        // After close the current point is back at (x, y), so offsets appended to the returned
        // builder start from the corner the path began at.
        pathBuilder.close();
        return pathBuilder;
    }

    public static List closeVerticalPath(PathBuilder pathBuilder, float dy) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        // The builder itself is unchanged, so the list holds every node it received since it was
        // created, not only the two added here.
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLine(PathBuilder pathBuilder, float dx, float dy) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeVerticalRelativeLinePath(PathBuilder pathBuilder, float dy1, float dx, float dy2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.lineToRelative(dx, dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The final x is absolute, so an x equal to the starting x puts the last side on the start
     * column before close.
     */
    public static List closeVerticalHorizontalRectPath(PathBuilder pathBuilder, float dy1, float dx, float dy2, float x) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeVerticalAbsolutePath(PathBuilder pathBuilder, float y) {
        // y is absolute, so only the end row is fixed and the length of this side depends on the
        // current point.
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The first control point mirrors the previous curve's second one about the current point, or
     * is the current point after a non-curve; (dx1, dy1) is the second control point
     * and (dx2, dy2) the end, both offsets.
     */
    public static List closeReflectiveCurvePath(PathBuilder pathBuilder, float dx1, float dy1, float dx2, float dy2) {
        pathBuilder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }
}
