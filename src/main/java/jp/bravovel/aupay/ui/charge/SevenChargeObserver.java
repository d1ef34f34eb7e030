/*
 * Delivers LiveData values for SevenChargeCaptureFragment to five handlers, chosen by type. The
 * values are a Unit retry signal, a Boolean logout request, the SevenChargeModel for
 * onFinishReadQrCodeEvent, an Integer error code and a Boolean for the QR read dialog. The stored
 * fragment is passed along with each value.
 */
package jp.bravovel.aupay.ui.charge;

import androidx.lifecycle.Observer;

import jp.bravovel.aupay.data.model.SevenChargeModel;

import kotlin.Unit;

public final class SevenChargeObserver implements Observer {
    public final int type;
    public final SevenChargeCaptureFragment fragment;

    public SevenChargeObserver(SevenChargeCaptureFragment sevenChargeCaptureFragment, int i) {
        this.type = i;
        this.fragment = sevenChargeCaptureFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                SevenChargeCaptureFragment.onRetryInfoEvent(this.fragment, (Unit) obj);
                return;
            case 1:
                boolean requestLogout = (boolean) ((Boolean) obj);
                SevenChargeCaptureFragment.forwardRequestLogout(this.fragment, requestLogout);
                return;
            case 2:
                SevenChargeCaptureFragment.onFinishReadQrCodeEvent(this.fragment, (SevenChargeModel) obj);
                return;
            case 3:
                // Unboxing means a null Integer here throws NullPointerException before the
                // handler runs. Types 1 and 4 behave the same way for a null Boolean.
                int errorCode = (int) ((Integer) obj);
                SevenChargeCaptureFragment.onShowErrorEvent(this.fragment, errorCode);
                return;
            default:
                boolean showQrReadDialog = (boolean) ((Boolean) obj);
                SevenChargeCaptureFragment.onShowQrReadDialogChanged(this.fragment, showQrReadDialog);
                return;
        }
    }
}
