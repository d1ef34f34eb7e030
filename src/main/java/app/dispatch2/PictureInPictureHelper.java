/*
 * Static pass-throughs for Android picture-in-picture setup. A caller creates one builder, then
 * sets the source rect hint, aspect ratio and actions on that same builder; RemoteAction instances
 * for the action list come from createRemoteAction. Each method only forwards its arguments to the
 * platform call and adds no checks of its own.
 */
package app.dispatch2;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.util.Rational;

import java.util.ArrayList;

public final class PictureInPictureHelper {
    public static PictureInPictureParams.Builder createPictureInPictureBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void applySourceRectHint(PictureInPictureParams.Builder builder, Rect rect) {
        builder.setSourceRectHint(rect);
    }

    public static void applyAspectRatio(PictureInPictureParams.Builder builder, Rational rational) {
        builder.setAspectRatio(rational);
    }

    public static void applyActions(PictureInPictureParams.Builder builder, ArrayList<RemoteAction> arrayList) {
        builder.setActions(arrayList);
    }

    public static RemoteAction createRemoteAction(Icon icon, String title, String contentDescription, PendingIntent pendingIntent) {
        return new RemoteAction(icon, title, contentDescription, pendingIntent);
    }

    // Only checks that the object is a RemoteAction.
    public static void ignoreAction(Object obj) {
        RemoteAction action = (RemoteAction) obj;
    }

    /**
     * Changes the given Configuration in place by writing its public colorMode field.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    /**
     * Has an empty body and changes no state.
     */
    public static void reset() {
    }
}
