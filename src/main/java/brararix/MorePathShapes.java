package brararix;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Each helper appends nodes in the order called; parameter names do not tell an x from a y.
 */
public final class MorePathShapes {
    /**
     * All segments are offsets: from (0, 0) with (3, 4, -3, -4) the points are (0, 3), (4, 3), (4,
     * 0), (0, 0), and the subpath stays open.
     */
    public static void appendVerticalRelativeRectAll(PathBuilder pathBuilder, float vertical, float horizontal,
                                                     float moveVertical, float end_y) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    /**
     * close draws the fourth side, so no return offset has to be computed.
     */
    public static void appendVerticalRelativeRectClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                       float moveVertical) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.close();
    }

    /**
     * horizontal and moveVertical are the x and y offsets of the diagonal.
     */
    public static void appendVerticalRelativeLineClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                       float moveVertical) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.lineToRelative(horizontal, moveVertical);
        pathBuilder.close();
    }

    /**
     * Only the first segment is absolute; the remaining offsets count from the y it reaches.
     */
    public static void appendVerticalHorizontalRelativeRect(PathBuilder pathBuilder, float vertical, float horizontal,
                                                            float moveVertical, float end_y) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    public static void appendVerticalLineHorizontalVertical(PathBuilder pathBuilder, float vertical, float horizontal,
                                                            float moveVertical) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineTo(moveVertical);
    }

    public static void appendVerticalCloseMove(PathBuilder pathBuilder, float vertical, float horizontal,
                                               float moveHorizontal) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveHorizontal);
    }

    public static void appendMoveVerticalHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                    float moveVertical, float end_y) {
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineTo(end_y);
    }

    public static void appendLineVerticalRelativeHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                            float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    /**
     * Both lines end at absolute points; close adds a side back to the subpath start.
     */
    public static void appendLineLineClose(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical,
                                           float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.lineTo(moveVertical, end_y);
        pathBuilder.close();
    }

    public static void appendLineVerticalHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                    float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.horizontalLineTo(end_y);
    }

    public static void appendLineHorizontalVerticalAbsolute(PathBuilder pathBuilder, float vertical, float horizontal,
                                                            float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineTo(end_y);
    }

    public static void appendLineHorizontalRelative(PathBuilder pathBuilder, float vertical, float horizontal,
                                                    float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    /**
     * close must come before moveTo; swapped, the old subpath would stay open and the empty new
     * one would be closed.
     */
    public static void appendHorizontalRelativeVerticalCloseMove(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                 float moveVertical, float end_y) {
        pathBuilder.horizontalLineToRelative(vertical);
        pathBuilder.verticalLineToRelative(horizontal);
        pathBuilder.close();
        pathBuilder.moveTo(moveVertical, end_y);
    }

    public static void appendHorizontalRelativeRect(PathBuilder pathBuilder, float vertical, float horizontal,
                                                    float moveVertical, float end_y) {
        pathBuilder.horizontalLineTo(vertical);
        pathBuilder.verticalLineToRelative(horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    /**
     * horizontal and moveVertical are the absolute x and y of the line between the two x offsets.
     */
    public static void appendHorizontalRelativeLineHorizontalClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                   float moveVertical, float end_y) {
        pathBuilder.horizontalLineToRelative(vertical);
        pathBuilder.lineTo(horizontal, moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
        pathBuilder.close();
    }

    /**
     * The new subpath at (vertical, horizontal) takes both offsets, so the earlier one is closed
     * first.
     */
    public static void appendCloseMoveRelativeHorizontalVertical(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                 float moveVertical, float end_y) {
        pathBuilder.close();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    public static void appendRelativeVerticalHorizontal2(PathBuilder pathBuilder, float vertical, float horizontal,
                                                         float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    public static void appendRelativeLineVerticalRelativeHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                    float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    public static void appendRelativeLineVerticalClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                       float moveVertical) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.close();
    }

    public static void appendRelativeLinesClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.lineToRelative(moveVertical, end_y);
        pathBuilder.close();
    }

    /**
     * moveVertical and end_y become the absolute start of the next subpath.
     */
    public static void appendRelativeLineCloseMove(PathBuilder pathBuilder, float vertical, float horizontal,
                                                   float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.close();
        pathBuilder.moveTo(moveVertical, end_y);
    }

    public static PathBuilder newVerticalRelativeHorizontalPath(float vertical, float horizontal, float moveVertical, float end_y) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
        return pathBuilder;
    }

    /**
     * Holds only a start point, so nothing is drawn until segments are appended.
     */
    public static PathBuilder newMovePath(float vertical, float horizontal) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        return pathBuilder;
    }

    /**
     * close adds the fourth side: (0, 0, 8, 4, -8) yields a closed 8 by 4 rectangle.
     */
    public static PathBuilder newRelativeRectClosePath(float vertical, float horizontal, float moveVertical, float end_y, float moveVertical1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.horizontalLineToRelative(moveVertical1);
        pathBuilder.close();
        return pathBuilder;
    }

    public static List closeVerticalPath(PathBuilder pathBuilder, float vertical) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLine(PathBuilder pathBuilder, float vertical, float horizontal) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeVerticalRelativeLinePath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.lineToRelative(horizontal, moveVertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The final x is absolute, so an end_y equal to the starting x puts the last side on the start
     * column before close.
     */
    public static List closeVerticalHorizontalRectPath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineTo(end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeVerticalAbsolutePath(PathBuilder pathBuilder, float vertical) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The first control point mirrors the previous curve's second one about the current point, or
     * is the current point after a non-curve; (vertical, horizontal) is the second control point
     * and (moveVertical, end_y) the end, both offsets.
     */
    public static List closeReflectiveCurvePath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.reflectiveCurveToRelative(vertical, horizontal, moveVertical, end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }
}
