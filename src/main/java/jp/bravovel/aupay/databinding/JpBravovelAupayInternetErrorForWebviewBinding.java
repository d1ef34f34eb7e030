/*
 * View binding over a FrameLayout root containing an error icon, an error RelativeLayout and an
 * error text. inflate builds the tree detached, adds it to the parent if asked, then calls bind.
 * bind looks up the icon, then the layout, then the text, and throws naming the first one that is
 * missing. The root is exposed twice, as rootView and internetErrorWebviewLayout.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayInternetErrorForWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final FrameLayout internetErrorWebviewLayout;

  private JpBravovelAupayInternetErrorForWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView errorIcon, @NonNull RelativeLayout errorLayout,
      @NonNull TextView errorTxt, @NonNull FrameLayout internetErrorWebviewLayout) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorTxt = errorTxt;
    this.internetErrorWebviewLayout = internetErrorWebviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the layout root is returned. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_internet_error_for_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayInternetErrorForWebviewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception naming its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both the icon and the text are missing,
      // the message names error_icon.
      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorTxt;
      TextView errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      // The root itself serves as internetErrorWebviewLayout; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      FrameLayout internetErrorWebviewLayout = (FrameLayout) rootView;

      return new JpBravovelAupayInternetErrorForWebviewBinding((FrameLayout) rootView, errorIcon,
          errorLayout, errorTxt, internetErrorWebviewLayout);
    }
    // getResourceName turns the numeric id into its full name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
