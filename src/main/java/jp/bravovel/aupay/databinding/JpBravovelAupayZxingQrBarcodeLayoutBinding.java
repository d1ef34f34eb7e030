/*
 * Binds the QR scanning layout's three children into one object: the scanner library's
 * BarcodeView, a status TextView and a QrViewFinderView. inflate adds the layout's views to the
 * given parent and passes that parent to bind, so the parent becomes the root. bind looks up each
 * child by id and throws if one is absent; otherwise it builds the binding with every field set
 * once.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.home.QrViewFinderView;

/**
 * View binding for the zxing QR-code layout.
 */
public final class JpBravovelAupayZxingQrBarcodeLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BarcodeView zxingQrBarcodeSurface;

    @NonNull
    public final TextView zxingQrStatusView;

    @NonNull
    public final QrViewFinderView zxingQrViewfinderView;

    private JpBravovelAupayZxingQrBarcodeLayoutBinding(@NonNull View rootView,
            @NonNull BarcodeView zxingQrBarcodeSurface,
            @NonNull TextView zxingQrStatusView,
            @NonNull QrViewFinderView zxingQrViewfinderView) {
        this.rootView = rootView;
        this.zxingQrBarcodeSurface = zxingQrBarcodeSurface;
        this.zxingQrStatusView = zxingQrStatusView;
        this.zxingQrViewfinderView = zxingQrViewfinderView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JpBravovelAupayZxingQrBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The views are attached to parent rather than returned as a separate root, so the
        // children are looked up under parent next.
        inflater.inflate(R.layout.jp_bravovel_aupay_zxing_qr_barcode_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static JpBravovelAupayZxingQrBarcodeLayoutBinding bind(@NonNull View rootView) {
        // Each missing child leaves its id in "id" for the error message below.
        int id;
        // The checks go surface, status, viewfinder and stop at the first gap. If both the surface
        // and the status view are absent, only R.id.zxingQrBarcodeSurface is named, because id was
        // set to it before the first break.
        missingId: {
            id = R.id.zxingQrBarcodeSurface;
            BarcodeView zxingQrBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrBarcodeSurface == null) {
                break missingId;
            }

            id = R.id.zxingQrStatusView;
            TextView zxingQrStatusView = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrStatusView == null) {
                break missingId;
            }

            id = R.id.zxingQrViewfinderView;
            QrViewFinderView zxingQrViewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (zxingQrViewfinderView == null) {
                break missingId;
            }

            return new JpBravovelAupayZxingQrBarcodeLayoutBinding(rootView, zxingQrBarcodeSurface,
                    zxingQrStatusView, zxingQrViewfinderView);
        }
        // Only a break lands here. The id set just before that break is resolved to its full
        // resource name, which getResourceName returns in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
