/*
 * Forwards each observed value, cast to Boolean, to the static
 * AuPayFragment.onSuccessManipulationResultEvent handler; the observer holds no state.
 */
package jp.bravovel.aupay.ui.home;

import androidx.lifecycle.Observer;

public final class AuPayBooleanObserver implements Observer {
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        AuPayFragment.onSuccessManipulationResultEvent((Boolean) value);
    }
}
