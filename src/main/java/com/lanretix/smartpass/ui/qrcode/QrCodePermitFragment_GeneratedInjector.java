package com.lanretix.smartpass.ui.qrcode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt entry point in the fragment component; Hilt_QrCodePermitFragment injects through it. */
@OriginatingElement(
    topLevelClass = QrCodePermitFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QrCodePermitFragment_GeneratedInjector {
  void injectQrCodePermitFragment(QrCodePermitFragment fragment);
}
