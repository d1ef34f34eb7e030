/*
 * Asks for camera and storage access before the QR reader is shown, then replaces itself with
 * QrCodeReaderFragment. Every resume calls checkPermissions, which switches to the reader when
 * both are granted or, if allowed, requests the first missing one. Once a permission was refused
 * without a rationale, the next request opens the app's system settings page instead.
 * canRequestPermissions gates automatic requests: it is true only on the first visit ever, after
 * tapping the permit button, or after camera access is granted.
 */
package com.lanretix.pass.launcher.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QrCodePermitFragment extends BaseFragment {

	private static final int PERMIT_CAMERA_START = 100;
	private static final int PERMIT_CAMERA_APP = 101;

	@BindView
	ImageView mImageType;

	@BindView
	TextView mTextPermit;

	@BindView
	TextView mTextPermitMessage;

	private Unbinder unbinder;
	/**
	 * Permissions refused while shouldShowRequestPermissionRationale returned false. Asking for
	 * one of these again goes to the settings page instead.
	 */
	private HashSet<String> deniedPermissions = new HashSet<>();
	private boolean canRequestPermissions = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read and then cleared, so only the very first fragment ever created requests permissions
		// on its own. Later visits wait for the permit button.
		canRequestPermissions = PreferenceUtil.isFirstQrPermissionRequest(requireContext());
		PreferenceUtil.setFirstQrPermissionRequest(requireContext(), false);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_qr_code_permit, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		updatePermissionContent();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null)
			unbinder.unbind();
	}

	/**
	 * With camera granted, the remaining step is storage, so the folder image and texts are shown;
	 * otherwise the camera ones are.
	 */
	private void updatePermissionContent() {
		boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);

		if (hasCameraPermission) {
			mImageType.setImageResource(R.drawable.qr_folder_image);
			mTextPermit.setText(R.string.qr_permit_folder);
			mTextPermitMessage.setText(R.string.qr_permit_folder_message);
		} else {
			mImageType.setImageResource(R.drawable.qr_camera_image);
			mTextPermit.setText(R.string.qr_permit_camera);
			mTextPermitMessage.setText(R.string.qr_permit_camera_message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkPermissions();
	}

	private void checkPermissions() {
		boolean isCameraPermitted = hasPermission(Manifest.permission.CAMERA);
		boolean isStoragePermitted = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

		if (isCameraPermitted && isStoragePermitted) {
			QrCodeReaderFragment fragment = new QrCodeReaderFragment();
			// Arguments, including the mini-app flag, are handed on unchanged.
			fragment.setArguments(getArguments());
			requireFragmentManager().beginTransaction().addToBackStack(null)
					.replace(R.id.main_content, fragment).commit();
		} else {
			if (canRequestPermissions) {
				// Cleared before asking, so the resume that follows the permission dialog does not
				// ask again in a loop.
				canRequestPermissions = false;
				ArrayList<String> permissionList = new ArrayList<>();
				// Only one permission is asked per round: camera first, then storage once camera
				// is granted.
				if (!isCameraPermitted) {
					permissionList.add(Manifest.permission.CAMERA);
				} else {
					permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
				requestMissingPermissions(permissionList);
			}
		}
	}

	private void requestMissingPermissions(List<String> permissionList) {
		for (String permission : permissionList) {
			if (deniedPermissions.contains(permission)) {
				// The system will not show the dialog for such a permission, so the settings page
				// for this package is opened instead.
				final Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:com.lanretix.android.smartpass"));
				startActivityForResult(appSettings, PERMIT_CAMERA_APP);
				return;
			}
		}
		requestPermissions(permissionList.toArray(new String[0]), PERMIT_CAMERA_START);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMIT_CAMERA_START) {
			LogUtil.d("QrCodePermitFragment", "onRequestPermissionsResult: permissions=" + Arrays.toString(permissions));
			LogUtil.d("QrCodePermitFragment", "onRequestPermissionsResult: grantResults=" + Arrays.toString(grantResults));
			boolean isCameraPermitted = false;
			// For example, if camera is granted and nothing else is, isCameraPermitted ends true.
			// canRequestPermissions is then set again, and the onResume that follows the dialog
			// asks for storage.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (!shouldShowRequestPermissionRationale(permissions[i])) {
						deniedPermissions.add(permissions[i]);
					}
				} else {
					if (permissions[i].equals(Manifest.permission.CAMERA)) {
						isCameraPermitted = true;
					}
				}
			}
			updatePermissionContent();
			if (isCameraPermitted) {
				canRequestPermissions = true;
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		LogUtil.d("QrCodePermitFragment","onActivityResult:requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
		switch (requestCode) {
			// Coming back from settings needs no handling here. onResume re-checks and switches to
			// the reader if both permissions were granted there.
			case PERMIT_CAMERA_APP:
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick
	public void onBack() {
		requireActivity().finish();
	}

	@OnClick
	public void onPermit() {
		// Re-enables one request and runs the check at once.
		canRequestPermissions = true;
		checkPermissions();
	}
}
