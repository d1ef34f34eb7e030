/*
 * Packs thirty saver-related functions into one Kotlin Function1 class. The int stored at
 * construction picks which static function in SaversKt or Savers_androidKt receives the single
 * argument, and that function's result is returned unchanged.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class c implements Function1 {
    /**
     * The selector is the only state and never changes, so a given instance always calls the same
     * target.
     */
    public final int d;

    public c(int i) {
        this.d = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Codes 0 to 27 go to SaversKt, 28 goes to Savers_androidKt.f, and every other code goes
        // to Savers_androidKt.b; for example, both new c(29) and new c(-1) reach b.
        switch (this.d) {
            case 0:
                // The argument is passed on without a cast, so any type check is left to the
                // function that is called.
                return SaversKt.j0(obj);
            case 1:
                return SaversKt.D(obj);
            case 2:
                return SaversKt.B(obj);
            case 3:
                return SaversKt.c0(obj);
            case 4:
                return SaversKt.w(obj);
            case 5:
                return SaversKt.L(obj);
            case 6:
                return SaversKt.h(obj);
            case 7:
                return SaversKt.J(obj);
            case 8:
                return SaversKt.b0(obj);
            case 9:
                return SaversKt.I(obj);
            case 10:
                return SaversKt.f0(obj);
            case 11:
                return SaversKt.b(obj);
            case 12:
                return SaversKt.d(obj);
            case 13:
                return SaversKt.S(obj);
            case 14:
                return SaversKt.T(obj);
            case 15:
                return SaversKt.q(obj);
            case 16:
                return SaversKt.o(obj);
            case 17:
                return SaversKt.f(obj);
            case 18:
                return SaversKt.i0(obj);
            case 19:
                return SaversKt.z(obj);
            case 20:
                return SaversKt.F(obj);
            case 21:
                return SaversKt.P(obj);
            case 22:
                return SaversKt.A(obj);
            case 23:
                return SaversKt.E(obj);
            case 24:
                return SaversKt.a(obj);
            case 25:
                return SaversKt.y(obj);
            case 26:
                return SaversKt.d0(obj);
            case 27:
                return SaversKt.U(obj);
            case 28:
                return Savers_androidKt.f(obj);
            default:
                return Savers_androidKt.b(obj);
        }
    }
}
