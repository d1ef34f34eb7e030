/*
 * Returns the ordinals of five more android.graphics.BlendMode constants, one per static method
 * and with no state, the same way BlendModeOrdinals does for the rest.
 */
package androidx.compose.ui.graphics;

public final class a_2 {
    public static int clear() {
        return android.graphics.BlendMode.CLEAR.ordinal();
    }

    public static int modulate() {
        return android.graphics.BlendMode.MODULATE.ordinal();
    }

    public static int screen() {
        return android.graphics.BlendMode.SCREEN.ordinal();
    }

    public static int darken() {
        return android.graphics.BlendMode.DARKEN.ordinal();
    }

    public static int overlay() {
        return android.graphics.BlendMode.OVERLAY.ordinal();
    }
}
