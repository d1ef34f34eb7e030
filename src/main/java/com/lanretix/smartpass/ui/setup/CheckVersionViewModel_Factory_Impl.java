package com.lanretix.smartpass.ui.setup;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class CheckVersionViewModel_Factory_Impl implements CheckVersionViewModel.Factory {
    @Override // com.lanretix.smartpass.ui.setup.CheckVersionViewModel.Factory
    public final CheckVersionViewModel create(SavedStateHandle savedStateHandle, CheckVersionViewModel.Data data) {
        throw null;
    }
}
