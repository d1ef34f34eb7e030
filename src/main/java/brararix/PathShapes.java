/*
 * Static helpers that append short, fixed runs of Compose vector path commands to a PathBuilder,
 * each mixing absolute points with offsets from the current point. The append methods extend a
 * builder the caller already holds, the new methods create one that begins with a move, and the
 * close methods end the subpath with close and hand back the builder's node list. State lives in
 * the builder, so each helper's result depends on the current point and subpath start left by
 * earlier calls. Several helpers open with close followed by a move, which ends one subpath and
 * starts the next in a single call.
 */
package brararix;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

/**
 * Each helper appends nodes in the order called.
 */
public final class PathShapes {
    public static void appendCloseMoveLine(PathBuilder pathBuilder, float x1, float y1,
                                           float x2, float y2) {
        // Closing before the move finishes the previous subpath back at its start; without it the
        // move would leave that outline open.
        pathBuilder.close();
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
    }

    public static void appendCloseMoveRelativeLine(PathBuilder pathBuilder, float x, float y,
                                                   float dx, float dy) {
        pathBuilder.close();
        pathBuilder.moveTo(x, y);
        // The offset is taken from the new start, so the line ends at (x + dx, y + dy).
        pathBuilder.lineToRelative(dx, dy);
    }

    /**
     * x1 is the absolute x of the horizontal line; the new subpath is left open for the
     * caller.
     */
    public static void appendHorizontalCloseMove(PathBuilder pathBuilder, float x1, float x2,
                                                 float y) {
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.close();
        pathBuilder.moveTo(x2, y);
    }

    /**
     * After a move to (5, 0), dx of 3 reaches x 8 here but x 3 in the absolute variant below.
     */
    public static void appendVerticalCloseMoveRelativeHorizontal(PathBuilder pathBuilder, float y1, float x,
                                                                 float y2, float dx) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.close();
        pathBuilder.moveTo(x, y2);
        pathBuilder.horizontalLineToRelative(dx);
    }

    public static void appendVerticalCloseMoveAbsoluteHorizontal(PathBuilder pathBuilder, float y1, float x1,
                                                                 float y2, float x2) {
        // Both x values are absolute, so the horizontal line spans x2 - x1 whatever came before.
        pathBuilder.verticalLineTo(y1);
        pathBuilder.close();
        pathBuilder.moveTo(x1, y2);
        pathBuilder.horizontalLineTo(x2);
    }

    /**
     * x and y are the absolute end of the line; the two offsets trace two sides
     * before close returns to the subpath start.
     */
    public static void appendLineRelativeHorizontalVerticalClose(PathBuilder pathBuilder, float x, float y,
                                                                 float dx, float dy) {
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
    }

    /**
     * Unlike the method above, this leaves the subpath open; x2 is an absolute x and
     * dy a y offset.
     */
    public static void appendLineHorizontalVertical(PathBuilder pathBuilder, float x1, float y,
                                                    float x2, float dy) {
        pathBuilder.lineTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineToRelative(dy);
    }

    public static void appendRelativeRectAbsoluteVerticalClose(PathBuilder pathBuilder, float dy, float dx,
                                                               float y) {
        // From a subpath starting at (0, 0), (5, 3, 0) visits (0, 5), (3, 5), (3, 0), and close
        // returns to (0, 0).
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
    }

    /**
     * dy1 and dy2 are y offsets, while x1 and x2 are absolute x values.
     */
    public static void appendVerticalRelativeHorizontalMix(PathBuilder pathBuilder, float dy1, float x1,
                                                           float dy2, float x2) {
        pathBuilder.verticalLineToRelative(dy1);
        pathBuilder.horizontalLineTo(x1);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.horizontalLineTo(x2);
    }

    public static void appendVerticalHorizontalVerticalClose(PathBuilder pathBuilder, float y1, float x,
                                                             float y2) {
        // Every value is absolute, so the current point affects only where the first side begins.
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.close();
    }

    public static void appendRelativeRectAbsoluteVertical(PathBuilder pathBuilder, float dy, float dx1,
                                                          float y, float dx2) {
        // The absolute y fixes the row of the last side whatever dy was; from (0, 0), (2, 4, 6,
        // -4) visits (0, 2), (4, 2), (4, 6), (0, 6).
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineToRelative(dx2);
    }

    public static void appendRelativeVerticalHorizontal(PathBuilder pathBuilder, float x1, float y,
                                                        float x2, float dy) {
        // This begins a new subpath with a move instead of drawing from the current point, and any
        // earlier subpath is left open.
        pathBuilder.moveTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineToRelative(dy);
    }

    public static void appendMoveRelativeHorizontalVertical(PathBuilder pathBuilder, float x, float y,
                                                            float dx, float dy) {
        // Both sides are offsets from the new start, ending at (x + dx, y + dy).
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
    }

    /**
     * The builder is returned open after three sides, so a later close can supply the fourth; (0,
     * 0, 4, 3, -4) visits (4, 0), (4, 3), (0, 3).
     */
    public static PathBuilder newRelativeRectPath(float x, float y, float dx1, float dy, float dx2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineToRelative(dx1);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx2);
        return pathBuilder;
    }

    /**
     * x2 is an absolute x here, so (2, 0, 10, 5, -8) visits (10, 0), (10, 5), (2, 5).
     */
    public static PathBuilder newRelativeHorizontalRectPath(float x1, float y, float x2, float dy, float dx) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        return pathBuilder;
    }

    /**
     * The returned builder holds one line ending at (x + dx, y + dy).
     */
    public static PathBuilder newRelativeLinePath(float x, float y, float dx, float dy) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.lineToRelative(dx, dy);
        return pathBuilder;
    }

    /**
     * dx and dy are the x and y offsets of the last line.
     */
    public static PathBuilder newHorizontalRelativeLinePath(float x1, float y, float x2, float dx, float dy) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.lineToRelative(dx, dy);
        return pathBuilder;
    }

    public static PathBuilder newHorizontalPath(float x1, float y, float x2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        return pathBuilder;
    }

    /**
     * The first two sides are absolute and the last is an offset; (1, 1, 6, 4, -5) visits (6, 1),
     * (6, 4), (1, 4), ending on the start column.
     */
    public static PathBuilder newHorizontalVerticalPath(float x1, float y1, float x2, float y2, float dx) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y1);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineToRelative(dx);
        return pathBuilder;
    }

    public static List closeRelativeHorizontalVerticalPath(PathBuilder pathBuilder, float dx, float y) {
        // dx is an offset and y absolute; close then draws the third side back to the subpath
        // start.
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The offsets chain, so the second line starts where the first ended; close then joins that
     * end to the subpath start.
     */
    public static List closeRelativeLinePath(PathBuilder pathBuilder, float dx1, float dy1, float dx2, float dy2) {
        pathBuilder.lineToRelative(dx1, dy1);
        pathBuilder.lineToRelative(dx2, dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeLineVerticalPath(PathBuilder pathBuilder, float dx, float dy, float y) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Both y offsets add: from (0, 0), (3, 1, 2) reaches (3, 1), then (3, 3), before close.
     */
    public static List closeRelativeLineRelativeVerticalPath(PathBuilder pathBuilder, float dx, float dy1, float dy2) {
        pathBuilder.lineToRelative(dx, dy1);
        pathBuilder.verticalLineToRelative(dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The absolute point ignores the first line's offset; from (0, 0), (2, 2, 4, 0) goes to (2, 2)
     * and then (4, 0).
     */
    public static List closeRelativeLineAbsoluteLinePath(PathBuilder pathBuilder, float dx, float dy, float x, float y) {
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.lineTo(x, y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * These are the same sides as the open appendLineHorizontalVertical, with close added and the
     * node list returned.
     */
    public static List closeLineHorizontalPath(PathBuilder pathBuilder, float x1, float y, float x2, float dy) {
        pathBuilder.lineTo(x1, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * These are the same sides as appendLineRelativeHorizontalVerticalClose, but this one also
     * returns the node list.
     */
    public static List closeLineRelativeVerticalPath(PathBuilder pathBuilder, float x, float y, float dx, float dy) {
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * The offset is measured from (x, y), so the second line ends at (x + dx, y + dy).
     */
    public static List closeLineAndRelativeLinePath(PathBuilder pathBuilder, float x, float y, float dx, float dy) {
        pathBuilder.lineTo(x, y);
        pathBuilder.lineToRelative(dx, dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * x is the absolute x of the last side; close supplies the line back to the subpath
     * start.
     */
    public static List closeHorizontalPath(PathBuilder pathBuilder, float x) {
        pathBuilder.horizontalLineTo(x);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeRelativeHorizontalPath(PathBuilder pathBuilder, float dx, float dy) {
        // Both values are offsets; from (0, 0), (4, 3) visits (4, 0), (4, 3), and close draws the
        // diagonal back to the subpath start.
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List closeHorizontalVerticalPath(PathBuilder pathBuilder, float x, float y) {
        // Both values are absolute, so the corner sits at x on the current row.
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineTo(y);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

}
