/*
 * Holds typed references to the fragment_atm_capture layout: a CompoundBarcodeView, an ImageButton
 * and two included layouts. Each included layout is wrapped in its own binding class. inflate
 * creates the layout, optionally adds it to a parent, and passes the root to bind. bind finds each
 * child by id in order, binding an include as soon as it is found. If any id is absent, it throws
 * NullPointerException naming that id.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;
import jp.bravovel.aupay.ui.view.CompoundBarcodeView;

public final class FragmentAtmCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  @NonNull
  public final JpBravovelAupayToolBarLayoutBinding containerTab;

  @NonNull
  public final ImageButton displayAtmChargeExplanation;

  @NonNull
  public final JpBravovelAupayIncludeProgressBinding includeProgress;

  /**
   * Private, so instances come only from bind, which supplies the two included layouts already
   * wrapped in their own bindings.
   */
  private FragmentAtmCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull CompoundBarcodeView barcodeView,
      @NonNull JpBravovelAupayToolBarLayoutBinding containerTab,
      @NonNull ImageButton displayAtmChargeExplanation,
      @NonNull JpBravovelAupayIncludeProgressBinding includeProgress) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.containerTab = containerTab;
    this.displayAtmChargeExplanation = displayAtmChargeExplanation;
    this.includeProgress = includeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAtmCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAtmCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives bind the layout root rather than the parent.
    // Attaching happens afterward, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_atm_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAtmCaptureBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves the missing view's id for the error
    // message.
    missingId: {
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
      // The included toolbar view is found as a plain View and turned into its own binding here.
      // This happens before the remaining lookups run.
      JpBravovelAupayToolBarLayoutBinding binding_containerTab = JpBravovelAupayToolBarLayoutBinding.bind(containerTab);

      id = R.id.displayAtmChargeExplanation;
      ImageButton displayAtmChargeExplanation = ViewBindings.findChildViewById(rootView, id);
      if (displayAtmChargeExplanation == null) {
        break missingId;
      }

      // The resource id is include_progress, with an underscore, while the field is named
      // includeProgress; a rename must keep both in step.
      id = R.id.include_progress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      JpBravovelAupayIncludeProgressBinding binding_includeProgress = JpBravovelAupayIncludeProgressBinding.bind(includeProgress);

      // The cast requires the root to be a LinearLayout; any other root throws ClassCastException.
      return new FragmentAtmCaptureBinding((LinearLayout) rootView, barcodeView,
          binding_containerTab, displayAtmChargeExplanation, binding_includeProgress);
    }
    // getResourceName returns the full "package:type/entry" name, so the message points at the
    // exact id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
