/*
 * Hosts the QR code flow. It starts with QrCodePermitFragment in the main content area and passes
 * along whether the screen was opened from a mini app.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanretix.android.smartpass.R;

public class QrCodeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);

		// Runs only on first creation, since the fragment manager restores the fragments after
		// recreation.
		if (savedInstanceState == null) {
			// result data
			final Intent resultIntent = new Intent();
			resultIntent.putExtra("extra_from_mini_app", isOpenedFromMiniApp());
			setResult(RESULT_CANCELED, resultIntent);

			QrCodePermitFragment fragment = new QrCodePermitFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("extra_from_mini_app", isOpenedFromMiniApp());
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().addToBackStack(null)
					.replace(R.id.main_content, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		boolean isScanner = getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof QrCodeReaderFragment;
		// The first fragment sits alone on the back stack, so popping it would leave an empty
		// screen. With it or with the reader shown, back closes the activity instead.
		if (isScanner || getSupportFragmentManager().getBackStackEntryCount() == 1)
			finish();
		else
			super.onBackPressed();
	}

	private boolean isOpenedFromMiniApp() {
		return getIntent() != null && getIntent().getBooleanExtra("extra_from_mini_app", false);
	}

	@Override
	protected boolean isTitleBarShown() {
		return false;
	}
}
