/*
 * Binds the three child views of the barcode scanning layout into one object. inflate attaches the
 * layout's views to a given parent and hands that parent to bind. bind looks up the barcode
 * surface, the status text and the viewfinder by id, and throws as soon as one is absent. The
 * fields are set once, and getRoot returns whatever view bind received.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.BarcodeView;
import jp.bravovel.aupay.ui.view.ViewFinderView;

/**
 * View binding for the zxing barcode layout.
 */
public final class JpBravovelAupayZxingBarcodeLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BarcodeView zxingBarcodeSurface;

    @NonNull
    public final TextView zxingStatusView;

    @NonNull
    public final ViewFinderView zxingViewfinderView;

    private JpBravovelAupayZxingBarcodeLayoutBinding(@NonNull View rootView,
            @NonNull BarcodeView zxingBarcodeSurface,
            @NonNull TextView zxingStatusView,
            @NonNull ViewFinderView zxingViewfinderView) {
        this.rootView = rootView;
        this.zxingBarcodeSurface = zxingBarcodeSurface;
        this.zxingStatusView = zxingStatusView;
        this.zxingViewfinderView = zxingViewfinderView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static JpBravovelAupayZxingBarcodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected with a NullPointerException whose message is "parent", before
        // anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Passing a non-null root to this overload attaches the inflated views to parent, so bind
        // then searches parent itself for the three children.
        inflater.inflate(R.layout.jp_bravovel_aupay_zxing_barcode_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static JpBravovelAupayZxingBarcodeLayoutBinding bind(@NonNull View rootView) {
        // Each missing child leaves its id in "id" for the error message below.
        int id;
        // Lookups run in the order surface, status, viewfinder, so only the first missing view is
        // reported. For example, with no status view, id holds R.id.zxing_status_view when the
        // break leaves the block.
        missingId: {
            id = R.id.zxing_barcode_surface;
            BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
            if (zxingBarcodeSurface == null) {
                break missingId;
            }

            id = R.id.zxing_status_view;
            TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (zxingStatusView == null) {
                break missingId;
            }

            id = R.id.zxing_viewfinder_view;
            ViewFinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (zxingViewfinderView == null) {
                break missingId;
            }

            return new JpBravovelAupayZxingBarcodeLayoutBinding(rootView, zxingBarcodeSurface,
                    zxingStatusView, zxingViewfinderView);
        }
        // This line is reached only through a break. It turns the id recorded just before that
        // break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
