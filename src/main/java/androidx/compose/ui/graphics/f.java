/*
 * Adapts two ColorSpaceVerificationHelper functions to DoubleFunction, and the int fixed at
 * construction picks which one each invoke applies to the stored color space.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class f implements DoubleFunction {
    public final int d;
    public final ColorSpace e;

    public f(int i, ColorSpace colorSpace) {
        this.d = i;
        this.e = colorSpace;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double d) {
        // Only 0 selects c; every other code, negative ones included, falls to d.
        switch (this.d) {
            case 0:
                double c;
                c = ColorSpaceVerificationHelper.c(this.e, d);
                return c;
            default:
                double d2 = ColorSpaceVerificationHelper.d(this.e, d);
                return d2;
        }
    }
}
