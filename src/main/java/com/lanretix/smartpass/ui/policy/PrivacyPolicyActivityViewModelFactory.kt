/*
 * Builds PrivacyPolicyViewModel from policy info in the activity's intent, using an assisted
 * factory fetched from a Hilt entry point on the activity.
 */
package com.lanretix.smartpass.ui.policy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.di.findActivity
import dagger.hilt.android.EntryPointAccessors

class PrivacyPolicyActivityViewModelFactory(private val activity: PrivacyPolicyActivity) :
    ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        // A missing or differently typed "policies" extra yields null, and that null is passed on
        // to the view model.
        val policyInfo = activity.intent.getSerializableExtra("policies") as? PolicyContentInfo
        return EntryPointAccessors.fromActivity(
            activity,
            PrivacyPolicyViewModel.ActivityCreatorEntryPoint::class.java
        ).factory.create(policyContentInfo = policyInfo) as VM
    }
}
