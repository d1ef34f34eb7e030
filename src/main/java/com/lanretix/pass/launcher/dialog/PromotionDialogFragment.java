/*
 * Shows a full-screen promotion that cannot be cancelled: an image from PromotionUtil.a, an
 * optional link button and two close controls. newInstance stores the promotion's link, id,
 * selected image id and the current time in the arguments, and every later step reads them back
 * from there. The image and buttons are resized by the ratio of a target width to the
 * promotion_dialog_width dimen. This happens once at creation, and again on configuration changes
 * when SmapassApplication.a() is true. All three controls end in dismissPromotion, which hands the
 * id and stored time to PreferenceUtil.a before dismissing; the link button first notifies a
 * Listener.
 */
package com.lanretix.pass.launcher.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.PromotionUtil;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

/**
 * プロモーション表示
 */
public class PromotionDialogFragment extends DialogFragment {
	
	// リンク押下を呼び出し元へ通知するためのリスナー
	public interface Listener {
		/**
		 * Receives the link, id and image id from the arguments; the target fragment is preferred
		 * over the activity.
		 */
		void onPromotionClick(String url, String id, String imgId);
	}

	public static PromotionDialogFragment newInstance(VersionResponse.Promotion promotion) {
		PromotionDialogFragment dialog = new PromotionDialogFragment();

		// 追加情報をbundleに詰める.
		Bundle args = new Bundle();
		args.putString("link", promotion.mLink);
		args.putString("id", promotion.mId);
		args.putString("img_id", promotion.mSelectedImgId);
		// Records when this instance was created, not when it was shown; dismissPromotion skips
		// recording when the value is 0.
		args.putLong("time", System.currentTimeMillis());
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_promotion);
		// windowの背景を透明化.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// プロモーション画像
		ImageView imageView = (ImageView) dialog.findViewById(R.id.image_promotion);
		imageView.setImageBitmap(PromotionUtil.a(getActivity()));

		applyDialogLayout(dialog, getResources().getConfiguration().orientation);

		// A null or empty link hides the button and leaves it without a listener.
		if (TextUtils.isEmpty(getArguments().getString("link"))) {
			dialog.findViewById(R.id.button_link).setVisibility(View.GONE);

		} else {
			dialog.findViewById(R.id.button_link).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = getArguments().getString("link");
					String id = getArguments().getString("id");
					String imgId = getArguments().getString("img_id");
					if (getTargetFragment() instanceof Listener) {
						((Listener) getTargetFragment()).onPromotionClick(url, id, imgId);

					} else if (getActivity() instanceof Listener) {
						((Listener) getActivity()).onPromotionClick(url, id, imgId);
					}

					// Called whether or not a Listener was found.
					dismissPromotion();
				}
			});
		}

		// ダイアログ閉じるコントロール
		dialog.findViewById(R.id.button_promotion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing does not notify the Listener; it only records and dismisses, as the ×
				// button below does too.
				dismissPromotion();
			}
		});
		// ダイアログ閉じるコントロール
		dialog.findViewById(R.id.button_promotion_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPromotion();
			}
		});

		// 背面をタップして閉じないように禁止
		setCancelable(false);
        return dialog;
	}

	/**
	 * The base width is the promotion_dialog_width dimen in pixels. The target width comes from
	 * orientation-specific dimens when SmapassApplication.a() is true, otherwise it is 90% of the
	 * screen width. For example, a 1080 px wide screen gives round(972.0) = 972, and with a 600 px
	 * base every sized dimen is multiplied by 972/600 = 1.62.
	 */
	private void applyDialogLayout(Dialog dialog, int orientation) {
		// getDialog() in onConfigurationChanged may pass null; in that case nothing is resized.
		if(dialog != null) {
			int basePromotionDialogWidth = getResources().getDimensionPixelSize(R.dimen.promotion_dialog_width);
			int newPromotionDialogWidth;
			if (SmapassApplication.a()) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					newPromotionDialogWidth = getResources().getDimensionPixelSize(R.dimen.promotion_dialog_width_tb_portrait);
				} else {
					newPromotionDialogWidth = getResources().getDimensionPixelSize(R.dimen.promotion_dialog_width_tb_landscape);
				}
			} else {
				newPromotionDialogWidth = Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
			}

			// プロモーション画像
			ImageView imageView = (ImageView)dialog.findViewById(R.id.image_promotion);
			ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
			// Scaling the base dimen by itself gives exactly the target width: 600 * 972 / 600 =
			// 972.
			imageParams.width = scaleDimension(R.dimen.promotion_dialog_width, basePromotionDialogWidth, newPromotionDialogWidth);
			imageParams.height = scaleDimension(R.dimen.promotion_dialog_height, basePromotionDialogWidth, newPromotionDialogWidth);
			imageView.setLayoutParams(imageParams);

			// [CLOSEボタン]
			Button buttonPromotion = (Button)dialog.findViewById(R.id.button_promotion);
			ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams)buttonPromotion.getLayoutParams();
			buttonParams.height = scaleDimension(R.dimen.promotion_close_button_height, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonPromotion.setLayoutParams(buttonParams);
			// [リンクボタン]
			Button buttonLink = (Button)dialog.findViewById(R.id.button_link);
			ViewGroup.MarginLayoutParams buttonLinkParams = (ViewGroup.MarginLayoutParams)buttonLink.getLayoutParams();
			buttonLinkParams.bottomMargin = scaleDimension(R.dimen.promotion_link_bottom_margin, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonLinkParams.width = scaleDimension(R.dimen.promotion_link_button_width, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonLinkParams.height = scaleDimension(R.dimen.promotion_link_button_height, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonLink.setLayoutParams(buttonLinkParams);

			// [×ボタン]
			Button buttonPromotionClose = (Button)dialog.findViewById(R.id.button_promotion_close);
			ViewGroup.MarginLayoutParams buttonCloseParams = (ViewGroup.MarginLayoutParams)buttonPromotionClose.getLayoutParams();
			buttonCloseParams.width = scaleDimension(R.dimen.promotion_close_icon_size, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonCloseParams.height = scaleDimension(R.dimen.promotion_close_icon_size, basePromotionDialogWidth, newPromotionDialogWidth);
			buttonPromotionClose.setLayoutParams(buttonCloseParams);
		}
	}

	private int scaleDimension(@DimenRes int dimenResId, int basePxSize, int newPxSize) {
		// The float cast keeps the fraction until rounding: a 40 px dimen scaled from 600 to 972
		// gives 64.8, rounded to 65. A zero base gives Infinity or NaN, which Math.round maps to
		// Integer.MAX_VALUE or 0.
		return Math.round((float) getResources().getDimensionPixelSize(dimenResId) * newPxSize / basePxSize);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On other devices the sizes set in onCreateDialog stay as they are after a configuration
		// change.
		if (SmapassApplication.a()) {
			applyDialogLayout(getDialog(), newConfig.orientation);
		}
	}

	private void dismissPromotion() {
		// With no dialog, neither recording nor dismissal happens.
		if (getDialog() != null) {

			String id = getArguments().getString("id");
			// A missing time reads as 0. A missing id or a zero time skips the PreferenceUtil.a
			// call, but the dialog is still dismissed.
			long time = getArguments().getLong("time", 0);

			// 表示日時を記録
			if (id != null && time != 0) {
				PreferenceUtil.a(getActivity(), id, time);
			}

			dismiss();
		}
	}
}
