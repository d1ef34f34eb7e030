/*
 * Hilt entry point installed in FragmentComponent; the generated fragment base casts its component
 * to this interface and calls injectTabByPurposeTopFragment to inject itself.
 */
package com.lanretix.smartpass.ui.purpose;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = TabByPurposeTopFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabByPurposeTopFragment_GeneratedInjector {
    void injectTabByPurposeTopFragment(TabByPurposeTopFragment fragment);
}
