/*
 * Inflates the capture screen's layout and binds its five required children under a LinearLayout
 * root: a CompoundBarcodeView, an included toolbar layout and three TextViews. bind looks each
 * child up in field order and wraps the toolbar view in its own binding. It stops at the first
 * missing child and throws with that view's resource name. The inflate overloads only create the
 * view tree and hand it to bind.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.CompoundBarcodeView;

public final class JpBravovelAupayActivityPosaCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  /**
   * Holds the included toolbar's binding, built from the view with id containerTab, rather than
   * that view itself.
   */
  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final TextView posaTextView;

  @NonNull
  public final TextView textViewGuide;

  @NonNull
  public final TextView textViewInput;

  private JpBravovelAupayActivityPosaCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundBarcodeView barcodeView, @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull TextView posaTextView, @NonNull TextView textViewGuide,
      @NonNull TextView textViewInput) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.containerTab = containerTab;
    this.posaTextView = posaTextView;
    this.textViewGuide = textViewGuide;
    this.textViewInput = textViewInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent supplies layout params without the view
    // being added; addView attaches only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_activity_posa_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayActivityPosaCaptureBinding bind(@NonNull View rootView) {
    // Each lookup sets id so the failure message names the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so if barcodeView and textViewGuide are both absent, the
      // exception names barcodeView.
      id = R.id.barcodeView;
      CompoundBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.containerTab;
      View containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }
      // The child binding is created as soon as its view is found, before the remaining three
      // lookups run.
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.posa_text_view;
      TextView posaTextView = ViewBindings.findChildViewById(rootView, id);
      if (posaTextView == null) {
        break missingId;
      }

      id = R.id.textViewGuide;
      TextView textViewGuide = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuide == null) {
        break missingId;
      }

      id = R.id.textViewInput;
      TextView textViewInput = ViewBindings.findChildViewById(rootView, id);
      if (textViewInput == null) {
        break missingId;
      }

      // Root is cast to LinearLayout to match the rootView field; a different root type gives
      // ClassCastException.
      return new JpBravovelAupayActivityPosaCaptureBinding((LinearLayout) rootView, barcodeView,
          binding_containerTab, posaTextView, textViewGuide, textViewInput);
    }
    // id holds the last id assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
