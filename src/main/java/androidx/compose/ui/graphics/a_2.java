package androidx.compose.ui.graphics;

/**
 * Ordinals follow the platform enum's declaration order, so compare against these calls, never
 * against literal numbers.
 */
public final class a_2 {
    public static int d() {
        return android.graphics.BlendMode.CLEAR.ordinal();
    }

    public static int a() {
        return android.graphics.BlendMode.MODULATE.ordinal();
    }

    public static int p() {
        return android.graphics.BlendMode.SCREEN.ordinal();
    }

    public static int x() {
        return android.graphics.BlendMode.DARKEN.ordinal();
    }

    public static int v() {
        return android.graphics.BlendMode.OVERLAY.ordinal();
    }
}
