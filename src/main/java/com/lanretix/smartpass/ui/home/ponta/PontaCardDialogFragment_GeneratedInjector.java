package com.lanretix.smartpass.ui.home.ponta;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point into the fragment component for <code>PontaCardDialogFragment</code>.
 */
@OriginatingElement(topLevelClass = PontaCardDialogFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PontaCardDialogFragment_GeneratedInjector {
}
