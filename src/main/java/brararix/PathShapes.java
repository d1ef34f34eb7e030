package brararix;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Each helper appends nodes in the order called; parameter names do not tell an x from a y.
 */
public final class PathShapes {
    /**
     * close ends the current subpath before moveTo opens the next, so the line runs between two
     * absolute points.
     */
    public static void appendCloseMoveLine(PathBuilder pathBuilder, float horizontal, float moveVertical,
                                           float moveHorizontal, float end_x) {
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveVertical);
        pathBuilder.lineTo(moveHorizontal, end_x);
    }

    /**
     * Here the final line is an offset: a move to (2, 3) with offsets (4, -1) ends at (6, 2).
     */
    public static void appendCloseMoveRelativeLine(PathBuilder pathBuilder, float horizontal, float moveVertical,
                                                   float moveHorizontal, float end_x) {
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveVertical);
        pathBuilder.lineToRelative(moveHorizontal, end_x);
    }

    /**
     * vertical is the absolute x of the horizontal line; the new subpath is left open for the
     * caller.
     */
    public static void appendHorizontalCloseMove(PathBuilder pathBuilder, float vertical, float horizontal,
                                                 float moveHorizontal) {
        pathBuilder.horizontalLineTo(vertical);
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveHorizontal);
    }

    /**
     * After a move to (5, 0), end_x of 3 reaches x 8 here but x 3 in the absolute variant below.
     */
    public static void appendVerticalCloseMoveRelativeHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                 float moveHorizontal, float end_x) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveHorizontal);
        pathBuilder.horizontalLineToRelative(end_x);
    }

    public static void appendVerticalCloseMoveAbsoluteHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                 float moveHorizontal, float end_x) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.close();
        pathBuilder.moveTo(horizontal, moveHorizontal);
        pathBuilder.horizontalLineTo(end_x);
    }

    /**
     * vertical and horizontal are the absolute end of the line; the two offsets trace two sides
     * before close returns to the subpath start.
     */
    public static void appendLineRelativeHorizontalVerticalClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                                 float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.close();
    }

    /**
     * Unlike the method above, this leaves the subpath open; moveVertical is an absolute x and
     * end_y a y offset.
     */
    public static void appendLineHorizontalVertical(PathBuilder pathBuilder, float vertical, float horizontal,
                                                    float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    /**
     * From (1, 1) with (4, 6, 1): down to (1, 5), right to (7, 5), up to absolute y 1 at (7, 1),
     * then close.
     */
    public static void appendRelativeRectAbsoluteVerticalClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                               float moveVertical) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.close();
    }

    /**
     * vertical and moveVertical are y offsets, while horizontal and end_y are absolute x values.
     */
    public static void appendVerticalRelativeHorizontalMix(PathBuilder pathBuilder, float vertical, float horizontal,
                                                           float moveVertical, float end_y) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineTo(horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.horizontalLineTo(end_y);
    }

    /**
     * All three values are absolute, y then x then y, and close draws the fourth side.
     */
    public static void appendVerticalHorizontalVerticalClose(PathBuilder pathBuilder, float vertical, float horizontal,
                                                             float moveVertical) {
        pathBuilder.verticalLineTo(vertical);
        pathBuilder.horizontalLineTo(horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.close();
    }

    public static void appendRelativeRectAbsoluteVertical(PathBuilder pathBuilder, float vertical, float horizontal,
                                                          float moveVertical, float end_y) {
        pathBuilder.verticalLineToRelative(vertical);
        pathBuilder.horizontalLineToRelative(horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.horizontalLineToRelative(end_y);
    }

    /**
     * Starts a new subpath without closing any earlier one.
     */
    public static void appendRelativeVerticalHorizontal(PathBuilder pathBuilder, float vertical, float horizontal,
                                                        float moveVertical, float end_y) {
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    public static void appendMoveRelativeHorizontalVertical(PathBuilder pathBuilder, float vertical, float horizontal,
                                                            float moveVertical, float end_y) {
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
    }

    /**
     * Returns an open three-sided outline: (0, 0, 10, 5, -10) visits (0, 0), (10, 0), (10, 5), (0,
     * 5).
     */
    public static PathBuilder newRelativeRectPath(float vertical, float horizontal, float moveVertical, float end_y, float moveVertical1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.horizontalLineToRelative(moveVertical1);
        return pathBuilder;
    }

    /**
     * moveVertical is an absolute x here, so (2, 0, 10, 5, -8) visits (10, 0), (10, 5), (2, 5).
     */
    public static PathBuilder newRelativeHorizontalRectPath(float vertical, float horizontal, float moveVertical, float end_y, float moveVertical1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.horizontalLineToRelative(moveVertical1);
        return pathBuilder;
    }

    public static PathBuilder newRelativeLinePath(float vertical, float horizontal, float moveVertical, float end_y) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.lineToRelative(moveVertical, end_y);
        return pathBuilder;
    }

    /**
     * end_y and moveVertical1 are the x and y offsets of the last line, in that order.
     */
    public static PathBuilder newHorizontalRelativeLinePath(float vertical, float horizontal, float moveVertical, float end_y, float moveVertical1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.lineToRelative(end_y, moveVertical1);
        return pathBuilder;
    }

    public static PathBuilder newHorizontalPath(float vertical, float horizontal, float moveVertical) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        return pathBuilder;
    }

    public static PathBuilder newHorizontalVerticalPath(float vertical, float horizontal, float moveVertical, float end_y, float moveVertical1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineTo(end_y);
        pathBuilder.horizontalLineToRelative(moveVertical1);
        return pathBuilder;
    }

    /**
     * The close* methods finish with close and return the node list, and the caller's builder
     * keeps the appended nodes.
     */
    public static List closeRelativeHorizontalVerticalPath(PathBuilder pathBuilder, float vertical, float horizontal) {
        pathBuilder.horizontalLineToRelative(vertical);
        pathBuilder.verticalLineTo(horizontal);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLinePath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.lineToRelative(moveVertical, end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLineVerticalPath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.verticalLineTo(moveVertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLineRelativeVerticalPath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.verticalLineToRelative(moveVertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLineAbsoluteLinePath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.lineToRelative(vertical, horizontal);
        pathBuilder.lineTo(moveVertical, end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeLineHorizontalPath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineTo(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeLineRelativeVerticalPath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.horizontalLineToRelative(moveVertical);
        pathBuilder.verticalLineToRelative(end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeLineAndRelativeLinePath(PathBuilder pathBuilder, float vertical, float horizontal, float moveVertical, float end_y) {
        pathBuilder.lineTo(vertical, horizontal);
        pathBuilder.lineToRelative(moveVertical, end_y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * vertical is the absolute x of the last side; close supplies the line back to the subpath
     * start.
     */
    public static List closeHorizontalPath(PathBuilder pathBuilder, float vertical) {
        pathBuilder.horizontalLineTo(vertical);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeHorizontalPath(PathBuilder pathBuilder, float vertical, float horizontal) {
        pathBuilder.horizontalLineToRelative(vertical);
        pathBuilder.verticalLineToRelative(horizontal);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeHorizontalVerticalPath(PathBuilder pathBuilder, float vertical, float horizontal) {
        pathBuilder.horizontalLineTo(vertical);
        pathBuilder.verticalLineTo(horizontal);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

}
