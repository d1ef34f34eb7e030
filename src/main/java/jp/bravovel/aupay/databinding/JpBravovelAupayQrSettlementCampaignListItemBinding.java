/*
 * Binds the views of one campaign list item whose root is a LinearLayout: six TextViews, an
 * ImageView and a plain View. inflate builds the hierarchy and hands it to bind. bind looks up all
 * eight ids in order and either returns a fully populated instance or throws, naming the first id
 * it could not find.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

/**
 * Every public field is final and set once by the private constructor, so an instance keeps
 * pointing at the views it was bound to.
 */
public final class JpBravovelAupayQrSettlementCampaignListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignComment;

  @NonNull
  public final TextView grantedPointComment;

  @NonNull
  public final TextView grantedPointLink;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View pointDetailButtonTopLine;

  @NonNull
  public final ImageView pointImageView;

  @NonNull
  public final TextView pointLabelView;

  @NonNull
  public final TextView pointTextView;

  @NonNull
  public final TextView pointView;

  /**
   * Only bind calls this, after every lookup returned non-null.
   */
  private JpBravovelAupayQrSettlementCampaignListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignComment, @NonNull TextView grantedPointComment,
      @NonNull TextView grantedPointLink, @NonNull View pointDetailButtonTopLine,
      @NonNull ImageView pointImageView, @NonNull TextView pointLabelView,
      @NonNull TextView pointTextView, @NonNull TextView pointView) {
    this.rootView = rootView;
    this.campaignComment = campaignComment;
    this.grantedPointComment = grantedPointComment;
    this.grantedPointLink = grantedPointLink;
    this.pointDetailButtonTopLine = pointDetailButtonTopLine;
    this.pointImageView = pointImageView;
    this.pointLabelView = pointLabelView;
    this.pointTextView = pointTextView;
    this.pointView = pointView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the item root itself, which is what
    // bind needs. parent only supplies LayoutParams, and when attaching is requested addView does
    // it.
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_settlement_campaign_list_item, parent, false);
    // If attachToParent is true and parent is null, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the error. If pointImageView and pointView are both missing, the
      // message names pointImageView because it is checked first.
      id = R.id.campaignComment;
      TextView campaignComment = ViewBindings.findChildViewById(rootView, id);
      if (campaignComment == null) {
        break missingId;
      }

      id = R.id.grantedPointComment;
      TextView grantedPointComment = ViewBindings.findChildViewById(rootView, id);
      if (grantedPointComment == null) {
        break missingId;
      }

      id = R.id.grantedPointLink;
      TextView grantedPointLink = ViewBindings.findChildViewById(rootView, id);
      if (grantedPointLink == null) {
        break missingId;
      }

      id = R.id.pointDetailButtonTopLine;
      View pointDetailButtonTopLine = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailButtonTopLine == null) {
        break missingId;
      }

      id = R.id.pointImageView;
      ImageView pointImageView = ViewBindings.findChildViewById(rootView, id);
      if (pointImageView == null) {
        break missingId;
      }

      id = R.id.pointLabelView;
      TextView pointLabelView = ViewBindings.findChildViewById(rootView, id);
      if (pointLabelView == null) {
        break missingId;
      }

      id = R.id.pointTextView;
      TextView pointTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointTextView == null) {
        break missingId;
      }

      id = R.id.pointView;
      TextView pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the item root is not a LinearLayout.
      return new JpBravovelAupayQrSettlementCampaignListItemBinding((LinearLayout) rootView,
          campaignComment, grantedPointComment, grantedPointLink, pointDetailButtonTopLine,
          pointImageView, pointLabelView, pointTextView, pointView);
    }
    // Converts the id of the failed lookup into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
