/*
 * Wraps four AnnotatedStringKt functions as one Kotlin Function3. The int fixed at construction
 * chooses among them, and the stored LocaleList is passed along with the text and range.
 */
package androidx.compose.ui.text;

import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;

public final class a_2 implements Function3 {
    public final int d;
    public final LocaleList e;

    public a_2(int i, LocaleList localeList) {
        this.d = i;
        this.e = localeList;
    }

    @Override
    public final Object invoke(Object text, Object start, Object end) {
        // Both indices are unboxed before the switch, so whatever the selector, a non-Integer
        // argument throws ClassCastException and a null one throws NullPointerException.
        int startIndex = ((Integer) start).intValue();
        int endIndex = ((Integer) end).intValue();
        // 0 maps to d, 1 to a, 2 to b, and any other value, such as 3 or -1, to c.
        switch (this.d) {
            case 0:
                return AnnotatedStringKt.d(this.e, (String) text, startIndex, endIndex);
            case 1:
                return AnnotatedStringKt.a(this.e, (String) text, startIndex, endIndex);
            case 2:
                return AnnotatedStringKt.b(this.e, (String) text, startIndex, endIndex);
            default:
                return AnnotatedStringKt.c(this.e, (String) text, startIndex, endIndex);
        }
    }
}
