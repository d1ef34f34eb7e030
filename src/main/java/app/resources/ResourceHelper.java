/*
 * Forwards the resource id and fallback unchanged to a_2.c and returns its result.
 */
package app.resources;

public abstract class ResourceHelper {
    public static String getString(int resId, String fallback) {
        return androidx.constraintlayout.widget.a_2.c(resId, fallback);
    }
}
